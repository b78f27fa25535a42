/*
 * Walks the first launch: the disclosure screen's Accept and Cancel buttons, the remembered
 * acceptance, and PermissionActivity's check, which passes only with usage access allowed and
 * usage events present to read.
 */
package arena.breakout.booster;

import static arena.breakout.booster.Fixture.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisclosureTest {

    /**
     * setup() runs through resume, so an activity that redirects at start has already finished
     * when it is returned.
     */
    private static Activity launch(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Null when the activity started nothing.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void acceptLeadsThroughUsageAccessToMainScreen() {
        Activity disclosure = launch(DiscluserActivity.class);
        findByText(disclosure.getWindow().getDecorView(), "Accept").performClick();
        Intent permission = next(disclosure);
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertTrue(disclosure.isFinishing());

        // Both are needed before PermissionActivity is built, since its onResume runs the check
        // during setup.
        Fixture.addUsage("com.example.notes", System.currentTimeMillis());
        Fixture.allowUsageAccess();
        Activity permissionScreen = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        assertEquals(MainActivity.class.getName(), next(permissionScreen).getComponent().getClassName());
        assertTrue(permissionScreen.isFinishing());
    }

    @Test
    public void laterLaunchSkipsAcceptedDisclosure() {
        // Acceptance is stored, so the second launch goes straight on to PermissionActivity and
        // finishes.
        findByText(launch(DiscluserActivity.class).getWindow().getDecorView(), "Accept").performClick();
        Activity again = launch(DiscluserActivity.class);
        assertEquals(PermissionActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancelClosesWithoutGoingOn() {
        Activity disclosure = launch(DiscluserActivity.class);
        findByText(disclosure.getWindow().getDecorView(), "Cancel").performClick();
        assertTrue(disclosure.isFinishing());
        // Cancel starts nothing and stores nothing, so the next launch stays on the disclosure
        // screen.
        assertNull(next(disclosure));
        assertFalse(launch(DiscluserActivity.class).isFinishing());
    }

    @Test
    public void withoutUsageAccessTheScreenStaysAndOpensSettings() {
        Activity permissionScreen = launch(PermissionActivity.class);
        assertFalse(permissionScreen.isFinishing());
        findByText(permissionScreen.getWindow().getDecorView(), "Allow Usage Access").performClick();
        // The button opens the system usage access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next(permissionScreen).getAction());
    }

    @Test
    public void accessAllowedButNoUsageStatsReadableIsNotEnough() {
        // With access allowed but no usage events, the check still fails: the screen stays and
        // starts nothing.
        Fixture.allowUsageAccess();
        Activity permissionScreen = launch(PermissionActivity.class);
        assertFalse(permissionScreen.isFinishing());
        assertNull(next(permissionScreen));
    }
}
