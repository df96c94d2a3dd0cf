/*
 * Computes layout, thumbnail and print scale factors for drawing a card in a given role, from the
 * screen width in pixels and two flags. The roles preview and template divide the width by fixed
 * reference widths, and any other role, print included, starts from 1. The flags can be passed in
 * directly, or taken through mask bits from a PrintActivity's crop-marks and flat-cards settings,
 * and they shrink the layout and print scales slightly.
 */
package app.card;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

import prilerio.app.activities.PrintActivity;

public final class CardMetrics {
    public final String role;
    public final Activity activity;
    public final boolean orientationLandscape;
    public final boolean tripleUp;
    public final int widthPixels;
    public float layoutScale;
    public float thumbScale;
    public float printScale;

    /** The flags taken from the activity's settings (mask bits 4 and 8). */
    public CardMetrics(String role, Activity activity) {
        this(role, activity, false, false, 12);
    }

    // The values under the names their readers use: the role, the text scale (layout), the
    // scale of offsets and padding (thumbnail) and that of table numbers (print).
    public String getId() {
        return role;
    }

    public float getScale() {
        return layoutScale;
    }

    public float getVScale() {
        return thumbScale;
    }

    public float getRatio() {
        return thumbScale;
    }

    public float getTextSize() {
        return printScale;
    }

    public float getTranslationScale() {
        return printScale;
    }

    public CardMetrics(String role, Activity activity, boolean orientationLandscape, boolean tripleUp,
            int mask) {
        // bits 4 and 8 of the mask take the flags from the print activity's settings
        if ((mask & 4) != 0) {
            // For a PrintActivity, bit 4 sets landscape exactly when crop marks are off; any other
            // activity gets false.
            orientationLandscape =
                activity instanceof PrintActivity && !((PrintActivity) activity).isCropMarks();
        }
        if ((mask & 8) != 0) {
            if (activity instanceof PrintActivity) {
                PrintActivity printActivity = (PrintActivity) activity;
                // tripleUp is true only when crop marks are on and flat cards are off.
                tripleUp = printActivity.isCropMarks() && !printActivity.isFlatCards();
            } else {
                tripleUp = false;
            }
        }
        if (role == null) {
            Intrinsics.checkNotNullParameter(null, "role");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        this.role = role;
        this.activity = activity;
        this.orientationLandscape = orientationLandscape;
        this.tripleUp = tripleUp;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = this.activity.getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(windowManager, "activity.windowManager");
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The width comes from the default display in pixels, so the scales follow the width at
        // the moment of construction.
        this.widthPixels = displayMetrics.widthPixels;

        float layout;
        switch (this.role) {
            case "preview":
                // For example, a screen 1440 pixels wide gives 2.0 for preview and about 5.14 for
                // template.
                layout = this.widthPixels / 720.0F;
                break;
            case "template":
                layout = this.widthPixels / 280.0F;
                break;
            default:
                layout = 1.0F;
                break;
        }
        // Non-print roles with tripleUp shrink by 3 percent. Print with tripleUp, or preview in
        // landscape without tripleUp, shrinks by 2 percent. The two reductions never stack, so
        // preview at 1440 pixels with tripleUp gives 2.0 * 0.97 = 1.94.
        if (!this.role.equals("print") && this.tripleUp) {
            layout *= 0.97F;
        } else if (this.role.equals("print") && this.tripleUp
                || this.role.equals("preview") && this.orientationLandscape) {
            layout *= 0.98F;
        }
        this.layoutScale = layout;

        float thumb;
        switch (this.role) {
            case "preview":
                thumb = this.widthPixels / 700.0F;
                break;
            case "template":
                thumb = this.widthPixels / 285.0F;
                break;
            default:
                thumb = 1.0F;
                break;
        }
        // The thumbnail scale never takes either flag reduction.
        this.thumbScale = thumb;

        float print;
        switch (this.role) {
            case "preview":
                print = this.widthPixels / 650.0F;
                break;
            case "template":
                print = this.widthPixels / 285.0F;
                break;
            default:
                print = 1.0F;
                break;
        }
        // In every role tripleUp cuts the print scale by 3 percent, so print goes from 1.0 to 0.97
        // and preview at 1440 pixels goes from about 2.215 to about 2.149.
        this.printScale = this.tripleUp ? print * 0.97F : print;
    }
}
