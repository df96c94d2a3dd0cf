package app.ui;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SelectionComparator<T> implements Comparator<T> {

  /**
   * Compares selections by their numerical location, selects the beginning location
   */
  @Override
  public final int compare(T a, T b) {
    // Orders by start only. Equal starts compare as equal whatever their ends, and non-Selection
    // items throw ClassCastException.
    return ComparisonsKt.compareValues(Integer.valueOf(((Selection) a).start),
        Integer.valueOf(((Selection) b).start));
  }
}
