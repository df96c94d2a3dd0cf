/*
 * Produces the front drawable for one card side and a back drawable derived from it. A user image
 * saved in preferences as a string takes priority: it is read under altImage for the alternate
 * side and under image otherwise. Without one, the card's drawable resource is loaded and
 * recolored with the card's hue and black-and-white intensity. Either source is trimmed by the
 * trim mode unless the mode is NONE.
 */
package app.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import prilerio.app.activities.App;

import app.ui.BitmapUtils;
import app.ui.ColorFilters;
import app.ui.TrimMode;

public final class ImagePair {
    public final Drawable front;
    public final Drawable back;

    public final Drawable getFront() {
        return this.front;
    }

    public final Drawable getBack() {
        return this.back;
    }

    // Card views drawn for the printed pages take the front drawable, those of the preview the
    // drawable derived from it.
    public final Drawable getPrint() {
        return this.front;
    }

    public final Drawable getPreview() {
        return this.back;
    }

    public ImagePair(Card card, Context context, TrimMode trimMode, boolean alt) {
        if (card == null) {
            Intrinsics.checkNotNullParameter(null, "card");
            throw null;
        } else if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (trimMode != null) {
            SharedPreferences preferences = App.INSTANCE.getPreferences();
            String string = preferences != null ? preferences.getString(alt ? "altImage" : "image", null) : null;
            // A missing string, or one that decodes to no bitmap, falls through to the card's
            // resource.
            Bitmap bitmap = string != null ? BitmapUtils.instance.decodeBitmap(string) : null;
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable;
                switch (trimMode) {
                    case NONE:
                        bitmapDrawable = BitmapUtils.instance.toDrawable(bitmap, context);
                        break;
                    default:
                        bitmapDrawable = BitmapUtils.instance.toTrimmedDrawable(bitmap, context, trimMode);
                        break;
                }
                // A user image keeps its own colors, because the hue filter is applied only on the
                // resource path.
                this.front = bitmapDrawable;
            } else {
                int resId;
                if (alt) {
                    // For the alternate side, a card without altDrawable throws here; ColorPicker
                    // builds that side only when altDrawable is set.
                    Integer num = card.altDrawable;
                    if (num != null) {
                        resId = num;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    resId = card.drawable;
                }
                Drawable drawable;
                switch (trimMode) {
                    case NONE:
                        drawable = ContextCompat.getDrawable(context, resId);
                        // When getDrawable gives no drawable for the resource id, the constructor
                        // throws rather than leaving front null.
                        if (drawable != null) {
                            Intrinsics.checkExpressionValueIsNotNull(drawable, "ContextCompat.getDrawable(context, drawable)!!");
                            break;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    default:
                        drawable = BitmapUtils.instance.loadTrimmedDrawable(resId, context, trimMode);
                        break;
                }
                this.front = drawable;
                // The filter is applied to the drawable stored as front after any trimming, so the
                // back made from it below starts from the recolored image.
                ColorFilters.INSTANCE.applyColorFilter(this.front, card.hue, card.bwImageIntensity);
            }
            // The back is always made from the front that was chosen, whichever source supplied
            // it.
            this.back = BitmapUtils.instance.createBack(this.front);
        } else {
            Intrinsics.checkNotNullParameter(null, "trim");
            throw null;
        }
    }
}
