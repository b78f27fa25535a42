/*
 * Checks the manual boost under Robolectric with three installed apps last used one, two and three
 * seconds ago, chat being the one stored in the apps table. The KillRecorder shadow stands in for
 * ActivityManager.killBackgroundProcesses, so each test can see which packages the boost asked to
 * kill.
 */
package arena.breakout.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shadow is installed for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.KillRecorder.class)
public class BoostTest {

    /** Keeps every package whose background processes the app asked to kill. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static so the tests can read it after the boost; a concurrent set because the kill calls
         * may come from a thread other than the test's. Cleared before each test.
         */
        static final Set<String> killed = ConcurrentHashMap.newKeySet();

        /**
         * Records the package and does nothing else; no real process is touched.
         */
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    @Before
    public void apps() {
        KillRecorder.killed.clear();
        Fixture.installApp("com.example.racinggame", "Racing", false);
        Fixture.installApp("com.example.notes", "Notes", false);
        Fixture.installApp("com.example.chat", "Chat", false);
        // Chat is the whitelisted app: the first test expects its stored row to keep it off the
        // kill list.
        Fixture.storeApp("com.example.chat", 1, 0, 0, 0);
        long now = System.currentTimeMillis();
        Fixture.addUsage("com.example.racinggame", now - 3000);
        Fixture.addUsage("com.example.notes", now - 2000);
        Fixture.addUsage("com.example.chat", now - 1000);
    }

    private static String status(BoostActivity boost) {
        return ((TextView) boost.findViewById(R.id.txtBoostStatus)).getText().toString();
    }

    @Test
    public void deviceBoostKillsAllButWhitelistedApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The icon opens BoostActivity; its intent is taken from the main activity's shadow and
        // used to build it.
        main.findViewById(R.id.startBoostingIcon).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, opened).setup().get();

        // The boost runs asynchronously; the status text is polled for up to 20 s.
        Fixture.waitFor("the boost", 20000, () -> status(boost).equals("Device Boosted"));
        // A device boost hides the action buttons, while an app boost shows them.
        assertEquals(View.GONE, boost.findViewById(R.id.actionBtns).getVisibility());
        assertEquals(View.VISIBLE, boost.findViewById(R.id.boostedContainerView).getVisibility());
        // containsAll lets the set hold other packages too; only the two unmarked apps are
        // required.
        assertTrue(KillRecorder.killed.containsAll(Set.of("com.example.racinggame", "com.example.notes")));
        assertFalse(KillRecorder.killed.contains("com.example.chat"));
    }

    @Test
    public void boostEndsWhenUsageStatsComeBackEmpty() throws Exception {
        // without usage access the query finds nothing to kill
        ShadowUsageStatsManager.reset();
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class,
                new Intent(Fixture.context(), BoostActivity.class)).setup().get();
        Fixture.waitFor("the boost", 20000, () -> status(boost).equals("Device Boosted"));
        assertTrue(KillRecorder.killed.isEmpty());
    }

    @Test
    public void appBoostShowsTheAppAndStartsIt() throws Exception {
        // The AppPackage extra turns this into an app boost that shows the app's label.
        Intent intent = new Intent(Fixture.context(), BoostActivity.class).putExtra("AppPackage", "com.example.racinggame");
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        TextView name = boost.findViewById(R.id.txtApplicationName);
        assertEquals("Racing", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        Fixture.waitFor("the boost", 20000, () -> status(boost).equals("Boosted"));
        assertEquals(View.VISIBLE, boost.findViewById(R.id.actionBtns).getVisibility());
        boost.findViewById(R.id.btnStartNormal).performClick();
        assertEquals("com.example.racinggame", shadowOf(boost).getNextStartedActivity().getPackage());
        boost.findViewById(R.id.btnStartwithGfx).performClick();
        // The GFX button opens a dialog rather than an activity, so the latest dialog's title is
        // checked.
        assertEquals("GFX Tool Pro", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // The first back press does not finish the screen; only the second one does.
        boost.onBackPressed();
        assertFalse(boost.isFinishing());
        boost.onBackPressed();
        assertTrue(boost.isFinishing());
    }
}
