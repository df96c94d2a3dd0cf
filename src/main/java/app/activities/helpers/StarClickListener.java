/*
 * Click listener for one star in a rating row. It applies the rating from this star's position
 * within the row and reports the star count to analytics.
 */
package app.activities.helpers;

import android.view.View;
import android.widget.LinearLayout;

import app.analytics.AnalyticsLogger;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.activities.MainActivity;

public final class StarClickListener implements View.OnClickListener {
    public final MainActivity activity;

    /**
     * Index passed to applyRatingFrom. The reported count adds 1, so position 2 reports 3 stars.
     */
    public final int position;

    public final LinearLayout stars;

    public StarClickListener(MainActivity mainActivity, int i, LinearLayout linearLayout) {
        this.activity = mainActivity;
        this.position = i;
        this.stars = linearLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        int i = this.position;
        LinearLayout linearLayout = this.stars;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "stars");
        MainActivity.applyRatingFrom(mainActivity, i, linearLayout);
        AnalyticsLogger.reporter.setStars(this.position + 1);
    }
}
