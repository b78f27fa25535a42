/*
 * Checks WhiteListActivity opened from the main screen's drawer. It lists stored user and system
 * apps that are still installed, leaving out known games. Tapping a row toggles the app's
 * restricted state, read back through GbUtils.isRestrictedApp, and the row's checkbox follows. The
 * last step builds a second white list over the first and checks that the first keeps its own row
 * count.
 */
package arena.breakout.booster;

import static arena.breakout.booster.Fixture.context;
import static arena.breakout.booster.Fixture.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import arena.breakout.booster.utils.GbUtils;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    @Test
    public void listsUserAndSystemAppsAndTapsToggleIgnored() {
        Fixture.installApp("com.example.notes", "Notes", false);
        Fixture.installApp("com.tencent.mf.uam", "Arena Breakout", false);
        Fixture.installApp("com.android.dialer", "Phone", true);
        // The rows are, in order: a plain user app, a known game in boost, an app that is stored
        // but not installed, and a system app.
        Fixture.storeApp("com.example.notes", 0, 0, 0, 0);
        Fixture.storeApp("com.tencent.mf.uam", 0, 1, 1, 0);
        Fixture.storeApp("com.example.removed", 0, 0, 0, 0);
        Fixture.storeApp("com.android.dialer", 0, 0, 0, 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.white_list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class, opened).setup().get();
        // Lets the lists load before their adapters are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView userApps = whiteList.findViewById(R.id.recycleViewUserApps);
        RecyclerView systemApps = whiteList.findViewById(R.id.recycleViewSystemApps);
        // known games and apps no longer installed are not listed
        assertEquals(1, userApps.getAdapter().getItemCount());
        assertNull(findByText(userApps, "com.tencent.mf.uam"));
        assertEquals(1, systemApps.getAdapter().getItemCount());

        View notes = (View) findByText(userApps, "com.example.notes").getParent();
        // The first tap marks notes restricted and checks its box; the second clears it and hides
        // the checkbox instead of unchecking it.
        notes.performClick();
        assertTrue(GbUtils.isRestrictedApp("com.example.notes", context()));
        assertTrue(((CheckBox) notes.findViewById(R.id.appSelect)).isChecked());
        notes.performClick();
        assertFalse(GbUtils.isRestrictedApp("com.example.notes", context()));
        assertEquals(View.GONE, notes.findViewById(R.id.appSelect).getVisibility());

        ((View) findByText(systemApps, "com.android.dialer").getParent()).performClick();
        assertTrue(GbUtils.isRestrictedApp("com.android.dialer", context()));

        // a second white list, opened over the first, leaves the first its own rows
        Fixture.installApp("com.android.camera", "Camera", true);
        Fixture.storeApp("com.android.camera", 0, 0, 0, 1);
        Robolectric.buildActivity(WhiteListActivity.class, opened).setup();
        assertEquals(1, systemApps.getAdapter().getItemCount());
    }
}
