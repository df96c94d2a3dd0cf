/*
 * Holds a text item's optional limits and scale, a flag and its lines of content, and measures the
 * first line once it is split in two. Only the content list is required; the other values may be
 * null.
 */
package app.card;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class CharLimit {
    public final Integer first;
    public final Integer second;
    public final Float scale;
    public final boolean flagged;
    public final List<String> content;

    public CharLimit(Integer first, Integer second, Float scale, boolean flagged, List<String> content) {
        if (content != null) {
            this.first = first;
            this.second = second;
            this.scale = scale;
            this.flagged = flagged;
            this.content = content;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "content");
        throw null;
    }

    // The values under the names their readers use.
    public Integer getMaxPrimary() {
        return first;
    }

    public Integer getMaxOverall() {
        return second;
    }

    public Float getReduceFactor() {
        return scale;
    }

    public boolean getForceSingle() {
        return flagged;
    }

    public List<String> getLines() {
        return content;
    }

    public int totalLength() {
        return splitIndex();
    }

    // length of the longer half when the first line is split at the space nearest its middle
    public final int splitIndex() {
        CharSequence charSequence = this.content.get(0);
        // Underscores and newlines become spaces, so they can serve as split points while the
        // length stays the same.
        String replaceAll = new Regex("[_\n]").replace(charSequence, " ");
        int floor = (int) Math.floor(replaceAll.length() * 0.5);
        int before = replaceAll.lastIndexOf(' ', floor);
        int split = replaceAll.indexOf(' ', floor + 1);
        // A result of -1 means there is no candidate on that side. The earlier space wins only
        // when it is strictly closer to the midpoint, so on a tie the later space is kept.
        if (before != -1 && (split == -1 || floor - before < split - floor)) {
            split = before;
        }
        int length = replaceAll.length();
        if (split == -1) {
            // When there is no candidate space at all, the whole line length is returned.
            return length;
        }
        // The split space itself is not counted, so the right half is length - split - 1
        // characters long.
        return Math.max(split, (length - split) - 1);
    }
}
