/*
 * Callback that shows the codes-unavailable message on the guest screen. It takes no input, so it
 * fits any place that expects a no-argument function.
 */
package app.activities.helpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import prilerio.app.R;
import prilerio.app.activities.GuestActivity;

public final class ShowCodesUnavailable extends Lambda implements Function0 {

    public final GuestActivity activity;

    public ShowCodesUnavailable(GuestActivity guestActivity) {
        super(0);
        this.activity = guestActivity;
    }

    @Override
    public Object invoke() {
        GuestActivity guestActivity = this.activity;
        GuestActivity.showMessageFor(guestActivity, R.string.codes_unavailable);
        return Unit.INSTANCE;
    }
}
