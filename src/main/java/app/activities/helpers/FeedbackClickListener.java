/*
 * Handles the send button of the feedback drawer on the main screen. When the typed text is at
 * least two characters long, it sends that text, closes the drawer and records feedbackSent in
 * preferences. A thank-you Snackbar then appears 400 ms later, anchored to the toolbar. A FEEDBACK
 * rate event is reported on every click, whether or not any text was sent.
 */
package app.activities.helpers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import app.ResourceIds;
import app.analytics.AnalyticsLogger;
import app.analytics.FeedbackKind;
import lib.common.core.base.ext.util.Extensions;
import kotlin.jvm.internal.Intrinsics;
import prilerio.app.R;
import prilerio.app.activities.MainActivity;

public final class FeedbackClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FeedbackClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText editText = (EditText) this.activity.findViewCached(ResourceIds.feedbackText);
        Intrinsics.checkNotNullExpressionValue(editText, "feedbackText");
        String feedback = editText.getText().toString();
        // Text of zero or one character is ignored: nothing is sent, the drawer stays open and no
        // flag is stored. The rate event at the end still fires.
        if (feedback.length() > 1) {
            AnalyticsLogger.reporter.sendFeedback(feedback);
            // The delayed runnable runs after the drawer dismissal below has already happened, so
            // the thanks shows on the uncovered screen.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    Toolbar toolbar = (Toolbar) FeedbackClickListener.this.activity.findViewCached(ResourceIds.toolbar);
                    Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                    String string = FeedbackClickListener.this.activity.getString(R.string.feedback_thanks);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.feedback_thanks)");
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    Snackbar snackbar = Snackbar.make(toolbar, string, 0);
                    snackbar.show();
                    Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar\n        .make(t\u2026        .apply { show() }");
                }
            }, 400L);
            MainActivity.dismissDrawer(this.activity);
            SharedPreferences preferences = prilerio.app.activities.App.INSTANCE.getPreferences();
            // When the app has no preferences object, the feedbackSent write is skipped silently.
            if (preferences != null) {
                Extensions.putBoolean(preferences, "feedbackSent", true);
            }
        }
        AnalyticsLogger.EventReporter.sendRate$default(AnalyticsLogger.reporter, FeedbackKind.FEEDBACK, false, 2);
    }
}
