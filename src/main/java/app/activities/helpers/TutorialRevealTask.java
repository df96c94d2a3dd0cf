/*
 * Ends the hue slider tutorial overlay of the main screen. The container is set to 8, View.GONE,
 * so it leaves the layout entirely, and the toolbar's alpha returns to fully opaque.
 */
package app.activities.helpers;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;

import app.ResourceIds;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.MainActivity;

public final class TutorialRevealTask implements Runnable {

    public final MainActivity activity;

    public TutorialRevealTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findViewCached(ResourceIds.hueSliderTutorialContainer);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "hueSliderTutorialContainer");
        constraintLayout.setVisibility(8);
        Toolbar toolbar = (Toolbar) this.activity.findViewCached(ResourceIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setAlpha(1.0f);
    }
}
