/*
 * Gathers what is needed to draw one card in a given trim mode. It holds a front image pair, an
 * optional back image pair built only when the card has an alternate drawable, and four text
 * colors computed from the card's two base colors and hue. The colors come from the static
 * factory, so they can be computed without building any images.
 */
package app.card;

import android.content.Context;

import java.util.ArrayList;

import app.ui.ColorFilters;
import app.ui.TrimMode;

import java.util.Arrays;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ColorPicker {
    /**
     * A single shared factory serves every constructor call.
     */
    public static final Factory factory = new Factory(null);
    public final ImagePair front;
    public ImagePair back;
    public ArrayList<Integer> layoutIds;

    public ColorPicker(Card card, Context context, TrimMode trimMode) {
        if (card == null) {
            Intrinsics.checkNotNullParameter(null, "card");
            throw null;
        } else if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (trimMode != null) {
            this.front = new ImagePair(card, context, trimMode, false);
            // When altDrawable is null, back stays null and getBack returns null, so callers must
            // handle a card with no back image pair.
            if (card.altDrawable != null) {
                this.back = new ImagePair(card, context, trimMode, true);
            }
            this.layoutIds = factory.buildLayoutIds(card);
        } else {
            Intrinsics.checkNotNullParameter(null, "trim");
            throw null;
        }
    }

    public final ImagePair getBack() {
        return this.back;
    }

    public final ImagePair getFront() {
        return this.front;
    }

    // The print screen reads the two image pairs as its card backgrounds, the back pair as the
    // alternate backgrounds, and the four text colors as hexColors.
    public final ImagePair getBackgrounds() {
        return this.front;
    }

    public final ImagePair getAltBackgrounds() {
        return this.back;
    }

    public final ArrayList<Integer> getHexColors() {
        return this.layoutIds;
    }

    // The four text colors of a card, without building its images (the message screen's form).
    public static ArrayList<Integer> buildHexColorsForCard(Card card) {
        return factory.buildLayoutIds(card);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        public final ArrayList<Integer> buildLayoutIds(Card card) {
            if (card != null) {
                // The order is color[0], color[1], color[0], color[1]. The first two pass false as
                // the fourth argument and the last two pass true, while the fifth argument
                // alternates between true and false.
                Integer[] colors = {ColorFilters.Defaults.computeTextColor(ColorFilters.INSTANCE, card.color[0], card.hue, card, false, true, 8),
                        ColorFilters.Defaults.computeTextColor(ColorFilters.INSTANCE, card.color[1], card.hue, card, false, false, 24),
                        ColorFilters.INSTANCE.computeTextColor(card.color[0], card.hue, card, true, true),
                        ColorFilters.Defaults.computeTextColor(ColorFilters.INSTANCE, card.color[1], card.hue, card, true, false, 16)};
                // The array always has four entries, so the result is a mutable ArrayList holding
                // those four colors in that order.
                return colors.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(colors));
            }
            Intrinsics.checkNotNullParameter(null, "card");
            throw null;
        }
    }
}
