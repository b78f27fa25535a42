/*
 * Drives MainActivity through its dashboard readings, drawer and options-menu links, info dialogs,
 * back-press handling and periodic feedback dialog. start() builds a fresh activity and keeps its
 * controller so stop() can tear it down after each test. Started intents are read from the
 * activity's shadow, dialogs from ShadowDialog and toasts from ShadowToast, and settle() steps the
 * drawer's slide frame by frame.
 */
package arena.breakout.booster;

import static arena.breakout.booster.Fixture.context;
import static arena.breakout.booster.Fixture.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;

import feedback.rating.dialog.FeedbackDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Stays null when a test never calls start, so stop() has nothing to tear down.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The temperature is in tenths of a degree. The looper is idled so the broadcast receiver has
     * run before anything is asserted.
     */
    private static void sendBattery(int tenthsOfDegrees, int level, int scale, int health) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegrees);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, health);
        context().sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsRamAndBattery() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 4 GiB total and 1 GiB free, the used share is 3/4, shown as 75%.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(context().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        MainActivity main = start();
        // The package check closes the screen, as no key is here; the screen still works behind it.
        assertTrue(main.isFinishing());
        // The reading is polled because it comes from a background monitor, not from setup itself.
        Fixture.waitFor("RAM reading", 5000, () -> text(main, R.id.txtRamPercent).equals("75%"));
        // leaving and coming back while the monitor sleeps keeps the reading going
        controller.pause().stop().start().resume();
        memory.availMem = 2L << 30;
        shadowOf(context().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Fixture.waitFor("RAM reading after return", 5000, () -> text(main, R.id.txtRamPercent).equals("50%"));

        sendBattery(315, 80, 100, BatteryManager.BATTERY_HEALTH_GOOD);
        // 315 tenths are shown as "31.5° C".
        assertEquals("31.5\u00B0 C", text(main, R.id.txtDeviceValue));
        assertEquals("80%", text(main, R.id.txtBatteryLevelValue));
        assertEquals("Good", text(main, R.id.txtBatteryHealthValue));
        // the level is a share of the scale; the health is named
        sendBattery(452, 30, 50, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        // A level of 30 on a scale of 50 is 60%.
        assertEquals("60%", text(main, R.id.txtBatteryLevelValue));
        assertEquals("Overheat", text(main, R.id.txtBatteryHealthValue));
    }

    @Test
    public void drawerAndMenuItemsFireTheirIntents() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // Each pair is an assertion message and the expected intent data.
        String[][] expected = {
                {"rate", "market://details?id=arena.breakout.booster"},
                {"more_apps", "https://play.google.com/store/apps/developer?id=Sample+Studio"},
                {"contact_us", "http://instagram.com/_u/sample.studio"},
        };
        int[] ids = {R.id.rate, R.id.more_apps, R.id.contact_us};
        for (int i = 0; i < ids.length; i++) {
            // The drawer is opened without animation on each pass, because every item closes it.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(ids[i], 0);
            assertEquals(expected[i][0], expected[i][1], next(main).getDataString());
            // The close is animated, so the drawer reports closed only after its slide has been
            // stepped.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        navigation.getMenu().performIdentifierAction(R.id.share_it, 0);
        Intent share = next(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=arena.breakout.booster"));
        navigation.getMenu().performIdentifierAction(R.id.white_list, 0);
        assertEquals(WhiteListActivity.class.getName(), next(main).getComponent().getClassName());

        // The options menu items open the privacy policy and terms pages.
        shadowOf(main).clickMenuItem(R.id.action_privacy_policy);
        assertTrue(next(main).getDataString().endsWith("ABBooster_PP.html"));
        shadowOf(main).clickMenuItem(R.id.action_licenses);
        assertTrue(next(main).getDataString().endsWith("ABBooster_ToS.html"));
    }

    @Test
    public void infoDialogsAndCallsToAction() {
        MainActivity main = start();
        View screen = main.getWindow().getDecorView();
        // Each pair is the visible text to tap and the title of the dialog it must show.
        String[][] dialogs = {
                {"Auto Boost (?)", "What is Auto Boost?"},
                {"Boost Games (?)", "Boost Games"},
                {"FPS Monitor (?)", "FPS Monitor?"},
                {"Use GFX Tool", "GFX Tool Pro"},
        };
        for (String[] dialog : dialogs) {
            findByText(screen, dialog[0]).performClick();
            SweetAlertDialog shown = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertEquals(dialog[1], shown.getTitleText());
        }
        // "Got it!" of the GFX dialog opens the tool's store page
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("market://details?id=tool.pubg.gfx", next(main).getDataString());

        // Once the tool is installed, the same text launches its package instead of opening the
        // store.
        Fixture.installApp("tool.pubg.gfx", "GFX Tool", false);
        findByText(screen, "Use GFX Tool").performClick();
        assertEquals("tool.pubg.gfx", next(main).getPackage());
        findByText(screen, "Install Game Booster").performClick();
        assertEquals("market://details?id=samplestudio.game.booster", next(main).getDataString());
        findByText(screen, "Follow us").performClick();
        // The follow button starts an activity for the named app package.
        assertEquals("com.instagram.android", next(main).getPackage());
    }

    @Test
    public void backClosesTheDrawerFirstThenNeedsTwoPressesWithinTwoSeconds() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it, and no toast is shown.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, ShadowToast.shownToastCount());

        // The first press shows the toast, and a second press within 2 s exits without a new
        // toast.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // the second press within 2 s exits instead of asking again
        assertEquals(1, ShadowToast.shownToastCount());
        // After 2.1 s the window has passed, so a press asks again and the count becomes 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void feedbackDialogOnEverySeventhResumeSendsFeedback() {
        // Setup counts as the first resume; the loop adds resumes 2 to 7 and checks that no
        // feedback dialog shows before the seventh.
        start();
        for (int resume = 2; resume <= 7; resume++) {
            assertFalse(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
            controller.pause().resume();
        }
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog && feedback.isShowing());
        View form = feedback.getWindow().getDecorView();
        ((RatingBar) Fixture.find(form, v -> v instanceof RatingBar)).setRating(2);
        findByText(form, "Submit").performClick();
        ((EditText) Fixture.find(form, v -> v instanceof EditText)).setText("More games please");
        findByText(form, "Submit").performClick();
        assertFalse(feedback.isShowing());
        assertEquals("Feedback Sent Successfully \ud83d\ude0a", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps cover about 0.96 s; computeScroll moves the slide forward once per
        // step, as drawing would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

}
