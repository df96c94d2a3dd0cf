package app.ui;

import java.util.Comparator;

import i.c.a.a.d.n.p;

public final class SelectionComparator<T> implements Comparator<T> {

  /**
   * Compares selections by their numerical location, selects the beginning location
   */
  @Override
  public final int compare(T a, T b) {
    // Orders by start only. Equal starts compare as equal whatever their ends, and non-Selection
    // items throw ClassCastException.
    return p.a(Integer.valueOf(((Selection) a).start),
        Integer.valueOf(((Selection) b).start));
  }
}
