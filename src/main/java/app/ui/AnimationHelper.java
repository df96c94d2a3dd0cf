/*
 * Fades a view in or out with an alpha animation. The static animate and the shared companion
 * instance both end in fade, which builds the animation and starts it on the view.
 */
package app.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationHelper {

    public static final AnimationHelperCompanion instance = new AnimationHelperCompanion(null);

    /** The companion's fade, called as a static. */
    public static void animate(String pattern, View view, long length) {
        instance.fade(pattern, view, length);
    }

    public static final class AnimationHelperCompanion {

        public AnimationHelperCompanion(DefaultConstructorMarker e) {
        }

        public final void fade(String pattern, View view, long length) {
            // Only the exact string "fadeIn" animates alpha from 0 to 1; any other pattern, null
            // included, fades from 1 to 0.
            AlphaAnimation animation =
                Intrinsics.areEqual((Object) pattern, (Object) "fadeIn")
                    ? new AlphaAnimation(0F, 1F)
                    : new AlphaAnimation(1F, 0F);
            animation.setDuration(length);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Keeps the end alpha after the animation, so a faded-out view stays invisible instead
            // of snapping back.
            animation.setFillAfter(true);

            view.startAnimation(animation);
        }
    }
}
