/*
 * Shared, stateless callback that stores editTooltipShown as true in the app preferences. It does
 * nothing when no preferences object exists, and calling it again just rewrites the same value.
 */
package app.activities.helpers;

import android.content.SharedPreferences;

import lib.common.core.base.ext.util.Extensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MarkEditTooltipShown extends Lambda implements Function0 {
    public static final MarkEditTooltipShown INSTANCE = new MarkEditTooltipShown();

    public MarkEditTooltipShown() {
        super(0);
    }

    @Override
    public Object invoke() {
        SharedPreferences preferences = prilerio.app.activities.App.INSTANCE.getPreferences();
        if (preferences == null) {
            return Unit.INSTANCE;
        }
        Extensions.putBoolean(preferences, "editTooltipShown", true);
        return Unit.INSTANCE;
    }
}
