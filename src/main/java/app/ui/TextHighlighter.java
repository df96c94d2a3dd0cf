/*
 * Applies size spans to a message's Spannable. highlightSpans reads stored ranges from the shared
 * preferences and sizes each one, and highlightBreaks shrinks runs of blank lines to the small
 * size. Sizes come from a TextSizer; highlightRanges and underlineRanges take it from a Highlight
 * instead. The static methods forward to one shared companion, which keeps no state between calls.
 */
package app.ui;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import lib.common.core.base.ext.util.Extensions;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.App;

public final class TextHighlighter {

    public static final TextHighlighterCompanion instance = new TextHighlighterCompanion(null);

    public static final class TextHighlighterCompanion {

        public TextHighlighterCompanion(DefaultConstructorMarker e) {
        }

        public final void highlightSpans(@NonNull Spannable text, @NonNull TextSizer messageSize) {
            if (text == null) {
                Intrinsics.checkNotNullParameter(null, "text");
                throw null;
            }

            if (messageSize == null) {
                Intrinsics.checkNotNullParameter(null, "messageSize");
                throw null;
            }

            // Without loaded preferences the list stays null and no span is applied.
            SharedPreferences pref = App.Companion.getPreferences();
            ArrayList list =
                pref != null ? new ArrayList() : null;

            if (list != null) {
                // Ranges under "large" are read at the sizer's regularSize and those under "small"
                // at its largeSize; both sets are applied in that order.
                String regularKey = "large";
                Collection highlights =
                    Extensions.readRanges(pref, regularKey, messageSize.regularSize);
                list.addAll(highlights);

                String smallKey = "small";
                Collection smallHighlights =
                    Extensions.readRanges(pref, smallKey,
                        messageSize.getLargeSize());
                list.addAll(smallHighlights);
            }

            if (list != null) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    HighlightRange range = (HighlightRange) next;

                    Extensions.setSizeSpan(text, range.size,
                        range.start,
                        range.end);
                }
            }

        }

        public final void highlightBreaks(@NonNull Spannable text,
            @NonNull TextSizer messageSize) {

            if (text == null) {
                Intrinsics.checkNotNullParameter(null, "text");
                throw null;
            }

            if (messageSize == null) {
                Intrinsics.checkNotNullParameter(null, "messageSize");
                throw null;
            }

            ArrayList breakRanges = new ArrayList();
            // Positions of double line breaks; those belonging to triple breaks are removed below
            List pocks = Extensions.indicesOf(text, "\n\n");
            // Each triple break becomes a three-character range and its start is dropped from the
            // double-break list, so that position is not also added as a two-character range.
            Iterator iterator = Extensions.indicesOf(text, "\n\n\n"
            ).iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    iterator = pocks.iterator();

                    while (iterator.hasNext()) {
                        Number element = (Number) iterator.next();
                        int pockStart = element.intValue();
                        // Each remaining double break becomes a two-character range; "a\n\nb" has
                        // a double at 1 and gives the range 1 to 3.
                        breakRanges.add(new Selection(pockStart,
                            pockStart + 2));
                    }

                    // Ranges are sorted by start with SelectionComparator only when there are at
                    // least two, so spans are applied from the start of the text onward.
                    if (breakRanges.size() > 1) {
                        CollectionsKt.sortWith((List) breakRanges,
                            (Comparator) (new SelectionComparator()));
                    }

                    iterator = ((Iterable) breakRanges).iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        Object next = iterator.next();
                        Selection range = (Selection) next;

                        // Every break range, double or triple, is set to the sizer's smallSize.
                        Extensions.setSizeSpan(text, messageSize.smallSize, range.start,
                            range.end);
                    }

                    return;
                }

                // For "a\n\n\nb" the triple starts at 1 and yields the range 1 to 4.
                Number element = (Number) iterator.next();
                int value = element.intValue();

                if (pocks.contains(value)) {
                    // Boxing to Integer makes remove delete the matching value rather than the
                    // element at that index; only the first occurrence is removed.
                    pocks.remove(Integer.valueOf(value));
                }

                breakRanges.add(new Selection(value,
                    value + 3));
            }
        }

        /**
         * Applies the stored size ranges of the message at the card's sizes, as highlightSpans
         * does on the message screen.
         */
        public final void highlightRanges(@NonNull Spannable text, @NonNull Highlight highlight) {
            highlightSpans(text, highlight.getSizer());
        }

        /**
         * Shrinks the message's blank-line runs at the card's sizes, as highlightBreaks does on the
         * message screen.
         */
        public final void underlineRanges(@NonNull Spannable text, @NonNull Highlight highlight) {
            highlightBreaks(text, highlight.getSizer());
        }

    }

    /**
     * These statics forward to the shared companion for callers that don't hold it.
     */
    public static void highlightSpans(@NonNull Spannable text, @NonNull TextSizer messageSize) {
        instance.highlightSpans(text, messageSize);
    }

    public static void highlightBreaks(@NonNull Spannable text, @NonNull TextSizer messageSize) {
        instance.highlightBreaks(text, messageSize);
    }

    public static void highlightRanges(@NonNull Spannable text, @NonNull Highlight highlight) {
        instance.highlightRanges(text, highlight);
    }

    public static void underlineRanges(@NonNull Spannable text, @NonNull Highlight highlight) {
        instance.underlineRanges(text, highlight);
    }
}
