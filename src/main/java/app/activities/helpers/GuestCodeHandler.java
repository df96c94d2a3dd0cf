/*
 * Receives the server response to a guest code request and tells the guest screen the outcome,
 * choosing a message by HTTP status. Only the success status also clears the input and switches on
 * reviewMode.
 */
package app.activities.helpers;

import android.content.SharedPreferences;

import lib.common.core.base.ext.util.Extensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Response;
import prilerio.app.R;
import prilerio.app.activities.GuestActivity;

public final class GuestCodeHandler extends Lambda implements Function1 {

    public final GuestActivity activity;

    public GuestCodeHandler(GuestActivity guestActivity) {
        super(1);
        this.activity = guestActivity;
    }

    @Override
    public Object invoke(Object obj) {
        Response response = (Response) obj;
        // A null response fails at once through the Kotlin null-check helper.
        if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
        switch (response.code()) {
            // Status 219 is the only success path. It shows the applied message, clears the input
            // on the UI thread and stores reviewMode as true.
            case 219:
                GuestActivity guestActivity = this.activity;
                GuestActivity.showMessageFor(guestActivity, R.string.code_applied);
                this.activity.runOnUiThread(new ClearGuestInputTask(this));
                SharedPreferences preferences = prilerio.app.activities.App.INSTANCE.getPreferences();
                // Unlike the other helpers that skip the write when preferences are missing, this
                // one throws NullPointerException.
                if (preferences == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Extensions.putBoolean(preferences, "reviewMode", true);
                break;
            case 404:
                GuestActivity guestActivity2 = this.activity;
                GuestActivity.showMessageFor(guestActivity2, R.string.invalid_code);
                break;
            case 410:
                GuestActivity guestActivity3 = this.activity;
                GuestActivity.showMessageFor(guestActivity3, R.string.code_already_used);
                break;
            // Every other status goes to the generic error message, including 200 and 5xx.
            default:
                GuestActivity guestActivity4 = this.activity;
                GuestActivity.showMessageFor(guestActivity4, R.string.codes_error);
                break;
        }
        return Unit.INSTANCE;
    }
}
