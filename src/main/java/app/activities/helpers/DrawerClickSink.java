/*
 * Shared, stateless click listener whose handler does nothing when the view is clicked.
 */
package app.activities.helpers;

import android.view.View;

public final class DrawerClickSink implements View.OnClickListener {
    public static final DrawerClickSink INSTANCE = new DrawerClickSink();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
