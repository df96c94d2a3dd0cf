package app.ui;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RangeComparator<T> implements Comparator<T> {

  /**
   * Compares ranges by selection location, selects the beginning location
   */
  @Override
  public final int compare(T o1, T o2) {
    // Orders by start only. Equal starts compare as equal whatever their ends, and
    // non-HighlightRange items throw ClassCastException.
    return ComparisonsKt.compareValues(Integer.valueOf(((HighlightRange) o1).start),
        Integer.valueOf(((HighlightRange) o2).start));
  }
}
