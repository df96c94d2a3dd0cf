/*
 * Handles a tap on the review button of the main screen. It opens the app's store listing with a
 * VIEW intent, hides the drawer 250 ms later and reports a REVIEW rate event.
 */
package app.activities.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import app.ResourceIds;
import app.analytics.AnalyticsLogger;
import app.analytics.FeedbackKind;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.MainActivity;

public final class ReviewClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ReviewClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity2 = this.activity;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=prilerio.app"));
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        activity2.startActivity(intent);
        // The drawer is hidden after a 250 ms delay. 4 is View.INVISIBLE, so the drawer keeps its
        // layout space.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ConstraintLayout constraintLayout = (ConstraintLayout) ReviewClickListener.this.activity.findViewCached(ResourceIds.drawer);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "drawer");
                constraintLayout.setVisibility(4);
            }
        }, 250L);
        AnalyticsLogger.EventReporter.sendRate$default(AnalyticsLogger.reporter, FeedbackKind.REVIEW, false, 2);
    }
}
