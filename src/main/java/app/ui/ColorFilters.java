/*
 * Chooses colour treatment for card images and text from a rotation value. At 180 no filter is set
 * and text keeps its colour, 0 to 2 turn colours grey, and any other value rotates the hue.
 * applyColorFilter sets a ColorMatrix filter on a drawable. computeTextColor derives an ARGB int
 * for text from a hex colour, the card's text intensity and its colour-correction pair. Static
 * members, Defaults and the companion's mask wrapper all forward to one shared companion.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import app.card.Card;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import lib.common.core.base.ext.util.Extensions;

public final class ColorFilters {

    public static final ColorFiltersCompanion instance = new ColorFiltersCompanion(null);
    public static final ColorFiltersCompanion INSTANCE = instance;

    /** The companion's members, called as statics. */
    public static void applyColorFilter(Drawable drawable, int rotation, float[] intensity) {
        instance.applyColorFilter(drawable, rotation, intensity);
    }

    /** The template's text colour: not spaced, and the first line (isPrimary) as the message. */
    public static int computeTextColor(String hexColor, int rotation, Card card, boolean isPrimary) {
        // Passes spaced as false and isPrimary as isMessage; the three-argument overload below
        // passes false for both.
        return instance.computeTextColor(hexColor, rotation, card, false, isPrimary);
    }

    public static int computeTextColor(String hexColor, int rotation, Card card) {
        return computeTextColor(hexColor, rotation, card, false);
    }

    /** The companion's static wrapper with its mask, under the name the callers use. */
    public static final class Defaults {
        public static int computeTextColor(ColorFiltersCompanion companion, String hexColor,
            int rotation, Card card, boolean spaced, boolean isMessage, int i) {
            return ColorFiltersCompanion.computeTextColor(companion, hexColor, rotation, card,
                spaced, isMessage, i);
        }
    }

    public static final class ColorFiltersCompanion {

        public ColorFiltersCompanion(DefaultConstructorMarker e) {
        }

        public final void applyColorFilter(@NonNull Drawable drawable, int rotation,
            float[] intensity) {

            if (drawable == null) {
                Intrinsics.checkNotNullParameter(null, "drawable");
                throw null;
            }

            // At 180 the method returns without touching the drawable, so any filter already on it
            // stays.
            if (rotation != 180) {
                if (0 <= rotation && 2 >= rotation) {
                    ColorMatrix matrix;

                    // Without intensity values the image is plainly desaturated. With them, a
                    // fixed 20-entry matrix is used in which intensity[0] and intensity[1] fill
                    // set positions, so the array needs at least two entries.
                    if (intensity == null) {
                        matrix = new ColorMatrix();
                        matrix.setSaturation(0F);
                    } else {
                        matrix = new ColorMatrix(new float[]{
                            2, 2, 2, intensity[0], -255,
                            2, 2, 2, intensity[0], -255,
                            2, 2, 2, intensity[0], -255, intensity[1],
                            intensity[1], intensity[1], 1, 0
                        });
                    }

                    drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
                } else {
                    // The hue angle is rotation minus 180, clamped to -180..180 degrees and turned
                    // into radians. Rotation 270 gives 90 degrees, cos 0 and sin 1, while -10
                    // clamps to -180.
                    float angleInRadians = (float)Math.min(180, Math.max(-180,
                        rotation - 180)) / 180F * (float) Math.PI;

                    float cosR = (float) Math.cos(angleInRadians);
                    float sinR = (float) Math.sin(angleInRadians);

                    float[] mat = new float[25];

                    // Rows 0 to 2 (indices 0-14) form the hue-rotation matrix built from the
                    // luminance weights 0.213, 0.715 and 0.072, with zero alpha and offset
                    // columns. Row 3 (indices 15-19) passes alpha through unchanged.
                    mat[0] = 0.213F + cosR * (1F - 0.213F)
                        + sinR * -0.213F;
                    mat[1] = 0.715F + cosR * -0.715F
                        + sinR * -0.715F;
                    mat[2] = 0.072F + cosR * -0.072F
                        + sinR * (1F - 0.072F);
                    mat[3] = 0F;
                    mat[4] = 0F;

                    mat[5] = 0.213F + cosR * -0.213F
                        + sinR * 0.143F;
                    mat[6] = 0.715F + cosR * (1F - 0.715F)
                        + sinR * 0.14F;
                    mat[7] = 0.072F + cosR * -0.072F
                        + sinR * -0.283F;
                    mat[8] = 0F;
                    mat[9] = 0F;

                    mat[10] = 0.213F + cosR * -0.213F
                        + sinR * -(1F - 0.213F);
                    mat[11] = 0.715F + cosR * -0.715F
                        + sinR * 0.715F;
                    mat[12] = 0.072F + cosR * (1F - 0.072F)
                        + sinR * 0.072F;
                    mat[13] = 0F;
                    mat[14] = 0F;

                    mat[15] = 0F;
                    mat[16] = 0F;
                    mat[17] = 0F;
                    mat[18] = 1F;
                    mat[19] = 0F;

                    mat[20] = 0F;
                    mat[21] = 0F;
                    mat[22] = 0F;
                    mat[23] = 0F;
                    mat[24] = 1F;

                    ColorMatrix matrix = new ColorMatrix();
                    matrix.postConcat(new ColorMatrix(mat));
                    drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            }
        }

        public final int computeTextColor(@NonNull String hexColor, int rotation, @NonNull Card card,
            boolean spaced, boolean isMessage) {
            if (hexColor == null) {
                Intrinsics.checkNotNullParameter(null, "hexColor");
                throw null;
            }

            if (card == null) {
                Intrinsics.checkNotNullParameter(null, "card");
                throw null;
            }

            String newHexColor;

            // Only the exact lower-case "#ffffff" with spaced set becomes the dark "#282828";
            // every other case follows the rotation rules.
            if (spaced && Intrinsics.areEqual((Object) hexColor, (Object) "#ffffff")) {
                newHexColor = "#282828";
            } else {
                if (rotation == 0 || rotation == 1 || rotation == 2) {
                    float[] hsv = new float[3];
                    // Replacing "#" with "#FF" adds full alpha, so "#3366cc" is parsed as
                    // "#FF3366cc"; the input must be a six-digit hex colour for this to parse.
                    Color.colorToHSV(Color.parseColor(hexColor.replace("#", "#FF")), hsv);
                    hsv[1] = 0F;

                    // A stored text intensity sets the grey's brightness directly. Otherwise
                    // brightness above 0.3 is capped at 0.3 unless the card's first colour is
                    // "#ffffff". For example, 0.9 on a card whose first colour is not white ends
                    // as 0.3.
                    Float bwIntensity = card.getBwTextIntensity();

                    if (bwIntensity != null) {
                        hsv[2] = bwIntensity;
                    } else if (hsv[2] > 0.3F
                        && !Intrinsics.areEqual((Object) card.color[0], (Object) "#ffffff")) {
                        hsv[2] = 0.3F;
                    }

                    return Color.HSVToColor(hsv);
                } else if (rotation == 180) {
                    return Color.parseColor(hexColor);
                } else {
                    float[] inc;
                    int[] corr = card.colorCorrection;

                    // corr[1] selects which text is corrected: 2 means both kinds, 0 only
                    // messages, 1 only other text. Any other value, or no array, means no
                    // correction. corr[0] and rotation go to Extensions.colorCorrection, whose
                    // three results are added to hue, saturation and value.
                    if (corr != null) {
                        if (corr[1] == 2) {
                            inc = Extensions.colorCorrection(corr[0], rotation);
                        } else if (isMessage) {
                            inc = corr[1] == 0
                                ? Extensions.colorCorrection(corr[0], rotation) : null;
                        } else {
                            inc = corr[1] == 1
                                ? Extensions.colorCorrection(corr[0], rotation) : null;
                        }
                    } else {
                        inc = null;
                    }

                    float[] hsv = new float[3];
                    Color.colorToHSV(Color.parseColor(hexColor.replace("#", "#FF")), hsv);

                    if (inc != null) {
                        hsv[0] = hsv[0] + inc[0];
                        hsv[1] = hsv[1] + inc[1];
                        hsv[2] = hsv[2] + inc[2];
                    }

                    // The hue is shifted by rotation plus 180 and wrapped when past 360. Hue 100
                    // with rotation 200 totals 480 and becomes 120; a total of exactly 360 is kept
                    // as is.
                    float total = hsv[0] + (float)rotation + (float)180;
                    if (total > (float)360) {
                        hsv[0] = total
                            - ((float)360
                            * (float) Math.floor(total / 360));

                    } else {
                        hsv[0] = total;
                    }

                    return Color.HSVToColor(hsv);
                }

            }

            return Color.parseColor(newHexColor);
        }


        // MARK - Wrapper
        public static int computeTextColor(ColorFiltersCompanion companion,
            String hexColor, int rotation, Card card, boolean spaced,
            boolean isMessage, int i) {

            // Mask bit 8 forces spaced to false and bit 16 forces isMessage to false; for example,
            // i = 24 resets both.
            return companion.computeTextColor(hexColor, rotation,
                card, (i & 8) != 0 ? false : spaced,
                (i & 16) != 0 ? false : isMessage);
        }
    }
}
