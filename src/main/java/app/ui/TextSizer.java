package app.ui;

import kotlin.collections.CollectionsKt;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class TextSizer {

  public final int smallSize;
  public final int largeSize;
  public final int regularSize;
  public final float baseSize;

  /**
   * All sizes scale with width * height and are truncated to int. For example, width 10 and height
   * 2 give base 20, small 6, regular 26 and large 16.
   */
  public TextSizer(float width, float height) {
    super();
    this.baseSize = width * height;
    this.smallSize = (int) (this.baseSize * 0.3);
    this.regularSize = (int) (this.baseSize * 1.3);
    this.largeSize = (int) (this.baseSize * 0.8);
  }

  public final int getSmallSize() {
    return this.smallSize;
  }

  public final int getLargeSize() {
    return this.largeSize;
  }

  /**
   * Returns the font size that belongs to the given size type
   *
   * @param currentType The size type to look up
   * @return The font size, or null for SMALL and MIXED
   */
  public final Integer sizeFor(@NonNull CardSize currentType) {
    if (currentType == null) {
      Intrinsics.checkNotNullParameter(null, "currentType");
      throw null;
    }

    // SMALL and MIXED have no single size, so they yield null. Callers must handle null.
    switch (currentType) {
      case SMALL:
        return null;

      case REGULAR:
        return regularSize;

      case MIXED:
        return null;

      case LARGE:
        return largeSize;

      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Checks the ranges within a selection to determine the font sizes contained within the
   * selected text.
   *
   * @param ranges Ranges to check
   * @param selection The selected text range
   * @return REGULAR when no range has a size other than the small size, SMALL or LARGE when the
   * selection lies within contiguous ranges of one size, MIXED otherwise
   */
  @NonNull
  public final CardSize classifyRanges(@NonNull List<HighlightRange> ranges,
      @NonNull Selection selection) {

    if (ranges == null) {
      Intrinsics.checkNotNullParameter(null, "ranges");
      throw null;
    }

    if (selection == null) {
      Intrinsics.checkNotNullParameter(null, "selection");
      throw null;
    }

    List<HighlightRange> fontSizeRanges =
        new ArrayList();

    for (Object element : ranges) {
      HighlightRange it = (HighlightRange) element;

      // Ranges at smallSize are ignored, so text made only of them classifies as REGULAR.
      boolean notSmall = it.size != this.smallSize;
      if (notSmall) {
        fontSizeRanges.add(it);
      }
    }

    CardSize result;
    if (fontSizeRanges.size() != 0) {
      if (fontSizeRanges.size() == 1) {
        HighlightRange onlyRange = fontSizeRanges.get(0);

        // A single range must cover the whole selection. Otherwise the result falls through to
        // MIXED.
        if (onlyRange.start <= selection.start && onlyRange.end >= selection.end) {
          // A size other than largeSize gives LARGE, and largeSize itself gives SMALL.
          if (onlyRange.size != this.largeSize) {
            return CardSize.LARGE;
          }

          return CardSize.SMALL;
        }
      } else {
        // Only the number of distinct sizes matters here. More than one size means MIXED.
        Collection uniqueFontSizes = new LinkedHashSet();

        Iterator iterator = fontSizeRanges.iterator();
        while (iterator.hasNext()) {
          uniqueFontSizes.add(((HighlightRange) iterator.next()).size);
        }

        if (uniqueFontSizes.size() == 1
            && ((HighlightRange) CollectionsKt.first(fontSizeRanges)).start <= selection.start
            && ((HighlightRange) CollectionsKt.last(fontSizeRanges)).end >= selection.end) {

          int index = 0;
          Iterator rangeIterator = fontSizeRanges.iterator();

          // True when every range ends where the next one starts
          boolean allSequential;
          sequenceCheck: {
            HighlightRange range;
            HighlightRange nextRange;
            // Consecutive list entries are compared, so the ranges must be in text order. Any gap
            // or overlap sets allSequential to false and gives MIXED.
            do {
              if (!rangeIterator.hasNext()) {
                allSequential = true;
                break sequenceCheck;
              }

              range = (HighlightRange) rangeIterator.next();
              if (index == CollectionsKt.getLastIndex(fontSizeRanges)) {
                allSequential = true;
                break sequenceCheck;
              }

              index++;
              nextRange = fontSizeRanges.get(index);
            } while (range.end == nextRange.start);

            allSequential = false;
          }

          if (allSequential) {
            // The same size mapping as the single-range case: largeSize gives SMALL, any other
            // size gives LARGE.
            if (((Number) CollectionsKt.first((Iterable) uniqueFontSizes)).intValue() == this.largeSize) {
              return CardSize.SMALL;
            }

            return CardSize.LARGE;
          }
        }
      }

      result = CardSize.MIXED;
    } else {
      result = CardSize.REGULAR;
    }

    return result;
  }
}
