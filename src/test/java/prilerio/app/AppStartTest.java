/*
 * Robolectric check that starting the app the way a launcher does ends on the card list, with one
 * row for each catalogue card.
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ResourceIds;
import lib.common.core.base.ext.util.Extensions;
import prilerio.app.activities.App;

/** The app starts as the host starts it: the manifest's launcher activity, through App. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityShowsTheCardList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The application Robolectric builds must be App, the class the manifest names.
        assertTrue(context instanceof App);
        // The launcher activity is resolved from the manifest rather than named here, so the test
        // follows whichever activity is declared as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // Stored before setup() so that the first onCreate already reads it; ExportTest sets the
        // same flag before it builds the main screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hueTutorial", true).apply();
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView list = activity.findViewById(ResourceIds.recyclerView);
        // The adapter holds one item for each card that loadCards returns, and at least one row
        // must also be laid out.
        assertEquals(Extensions.loadCards().size(), list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
    }
}
