/*
 * Turns card images into drawables and back. Resources or Base64 strings are decoded to bitmaps,
 * cropped to fixed pixel rectangles by trim mode, and wrapped as BitmapDrawable with a context's
 * resources. saveLayoutImage goes the other way: it sets a card's image and colour filter as a
 * layout's background, renders the layout into a bitmap, and stores it as a Base64 PNG in the
 * shared preferences from App.Companion. Static members and the companion aliases all reach one
 * shared companion; the $default methods take a bit mask that swaps chosen arguments for their
 * defaults.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import app.card.Card;
import lib.common.core.base.ext.util.Extensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.App;

public final class BitmapUtils {

    public static final BitmapUtilsCompanion instance = new BitmapUtilsCompanion(null);
    public static final BitmapUtilsCompanion Companion = instance;
    public static final BitmapUtilsCompanion INSTANCE = instance;

    /**
     * Decodes the card resource and crops it by trim, as the card layouts call it.
     */
    public static BitmapDrawable loadDrawable(int resource, @NonNull Context context,
        @NonNull TrimMode trim) {
        return instance.resourceToDrawable(resource, context, trim);
    }

    public static final class BitmapUtilsCompanion {

        public BitmapUtilsCompanion(DefaultConstructorMarker e) {
        }

        public final BitmapDrawable resourceToDrawable(int resource,
            @NonNull Context context, @NonNull TrimMode trim) {

            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }

            if (trim == null) {
                Intrinsics.checkNotNullParameter(null, "trim");
                throw null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the decoded size equal to the resource's own pixel size, with
            // no density scaling, which the fixed crop rectangles of trimBitmap depend on.
            options.inScaled = false;

            Resources resources = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                resource, options);

            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeReso\u2026urces, resource, options)");

            Bitmap bm = trimBitmap(bitmap, trim);

            return new BitmapDrawable(resources, bm);
        }

        public final @NonNull Drawable copyDrawable(Drawable drawable) {
            if (drawable == null) {
                Intrinsics.checkNotNullParameter(null, "drawable");
                throw null;
            }

            Drawable.ConstantState state = drawable.getConstantState();

            // A drawable without a constant state cannot be copied and ends here with a
            // null-pointer exception.
            if (state == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // newDrawable gives a separate drawable from the shared state and mutate detaches it,
            // so a colour filter set on the copy does not reach the original or other drawables of
            // the same resource.
            Drawable copy = state.newDrawable().mutate();

            Intrinsics.checkNotNullExpressionValue(copy, "drawable.constantState!!.newDrawable().mutate()");

            return copy;
        }

        public final Bitmap trimBitmap(@NonNull Bitmap bitmap, @NonNull TrimMode trim) {
            Bitmap b;

            // FULL takes the 1440x720 area starting at (20, 20), which needs a source of at least
            // 1460x740. NONE and TOP both take 1480x740 from (0, 20), which needs at least
            // 1480x760. A smaller source makes Bitmap.createBitmap throw IllegalArgumentException.
            if (trim == TrimMode.FULL) {
                b = Bitmap.createBitmap(bitmap, 20, 20, 1440, 720);
                Intrinsics.checkNotNullExpressionValue(b, "Bitmap.createBitmap(bitmap, 20, 20, 1440, 720)");
            } else {
                b = Bitmap.createBitmap(bitmap, 0, 20, 1480, 740);
                Intrinsics.checkNotNullExpressionValue(b, "Bitmap.createBitmap(bitmap, 0, 20, 1480, 740)");
            }

            return b;
        }

        public final @Nullable Bitmap decodeBase64(String input) {
            if (input == null) {
                Intrinsics.checkNotNullParameter(null, "input");
                throw null;
            }

            try {
                // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException,
                // returned below as null, and bytes that are not an image make decodeByteArray
                // return null too.
                byte[] decodedBytes = Base64.decode(input, 0);

                return BitmapFactory.decodeByteArray(decodedBytes, 0,
                    decodedBytes.length);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * Wrap the bitmap in a BitmapDrawable using the context's resources
         */
        public final BitmapDrawable toDrawable(Bitmap bitmap, @NonNull Context context) {
            if (bitmap == null) {
                Intrinsics.checkNotNullParameter(null, "bitmap");
                throw null;
            }

            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }

            return new BitmapDrawable(context.getResources(), bitmap);
        }

        /**
         * Generate a trimmed BitmapDrawable
         */
        public final BitmapDrawable toTrimmedDrawable(Bitmap bitmap, @NonNull Context context,
            @NonNull TrimMode trim) {
            if (bitmap == null) {
                Intrinsics.checkNotNullParameter(null, "bitmap");
                throw null;
            }

            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }

            if (trim == null) {
                Intrinsics.checkNotNullParameter(null, "trim");
                throw null;
            }

            // Same as toDrawable, but cropped first by trimBitmap, so its size rules apply.
            return new BitmapDrawable(context.getResources(),
                trimBitmap(bitmap, trim));
        }

        public final void saveLayoutImage(ConstraintLayout img, Card card, boolean alt,
            Function0<Unit> callback) {
            if (img == null) {
                Intrinsics.checkNotNullParameter(null, "img");
                throw null;
            }

            if (card == null) {
                Intrinsics.checkNotNullParameter(null, "card");
                throw null;
            }

            // alt selects altDrawable and stores it under "altImage"; otherwise drawable and
            // "image" are used.
            int resource = !alt ? card.drawable : card.altDrawable;
            img.setBackgroundResource(resource);

            // card.hue is passed as the rotation: 0 to 2 gives greyscale or the intensity matrix,
            // 180 sets no filter, and other values rotate the hue.
            ColorFilters.instance.applyColorFilter(
                img.getBackground(), card.hue, card.bwImageIntensity);

            SharedPreferences editor = App.Companion.getPreferences();

            // Without loaded preferences nothing is rendered or stored, but the callback below
            // still runs.
            if (editor != null) {
                String key = !alt ? "image" : "altImage";

                // The bitmap matches the layout's current size, so the layout must already be laid
                // out; a width or height of 0 makes createBitmap throw.
                Bitmap returnedBitmap =
                    Bitmap.createBitmap(img.getWidth(), img.getHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(returnedBitmap);
                Drawable bgDrawable = img.getBackground();

                // The background is painted first, or white when there is none, and then the view
                // draws itself onto the same canvas.
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas);
                } else {
                    canvas.drawColor(Color.WHITE);
                }

                img.draw(canvas);
                Intrinsics.checkNotNullExpressionValue(returnedBitmap, "returnedBitmap");

                ByteArrayOutputStream baos =
                    new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 has no effect. The bytes are then
                // Base64-encoded with default flags and saved under the key.
                returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                String encoded =
                    Base64.encodeToString(baos.toByteArray(), 0);

                Intrinsics.checkNotNullExpressionValue(encoded, "Base64.encodeToString(b, Base64.DEFAULT)");
                Extensions.putString(editor, key, encoded);
            }

            // The callback is optional and runs last, after the image is stored.
            if (callback != null) {
                callback.invoke();
            }
        }

        // Wrapper
        public static void saveLayoutImage(BitmapUtilsCompanion companion,
            ConstraintLayout img, Card card, boolean alt, Function0 callback,
            int i) {

            // Mask bit 4 replaces alt with false and bit 8 replaces callback with null. For
            // example, i = 12 saves the front image with no callback, whatever alt and callback
            // were passed.
            companion.saveLayoutImage(img, card, (i & 4) != 0 ? false : alt,
                (i & 8) != 0 ? null : callback);
        }

        public static void saveLayoutImage$default(BitmapUtilsCompanion companion,
            ConstraintLayout img, Card card, boolean alt, Function0 callback, int i) {
            saveLayoutImage(companion, img, card, alt, callback, i);
        }

        /**
         * Draws the card's image (the alternate one when alt is set) on img and stores it, the
         * same way saveLayoutImage does.
         */
        public final void drawCard(ConstraintLayout img, Card card, boolean alt,
            Function0<Unit> callback) {
            // drawCard and its $default form do exactly what saveLayoutImage does.
            saveLayoutImage(img, card, alt, callback);
        }

        public static void drawCard$default(BitmapUtilsCompanion companion,
            ConstraintLayout img, Card card, boolean alt, Function0 callback, int i) {
            saveLayoutImage(companion, img, card, alt, callback, i);
        }

        public final BitmapDrawable loadTrimmedDrawable(int resource, @NonNull Context context,
            @NonNull TrimMode trim) {
            return resourceToDrawable(resource, context, trim);
        }

        public final @Nullable Bitmap decodeBitmap(String input) {
            return decodeBase64(input);
        }

        /**
         * The back is an independent copy of the front, so the two can be drawn and filtered
         * separately.
         */
        public final @NonNull Drawable createBack(Drawable front) {
            return copyDrawable(front);
        }
    }
}
