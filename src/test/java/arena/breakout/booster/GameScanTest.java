/*
 * Tests the game scan MainActivity runs at start-up, using a lookup server that runs as a python3
 * process for the whole class. The lookup URL is stored under the default shared preference
 * "gameLookupUrl" before the activity is built. The first test checks how installed apps are
 * classified and stored through BoosterDbHelper, how the two game lists fill, and how the
 * selection panel adds apps to boost. The second points the URL at a closed port and checks that a
 * failed lookup stores the app as no game and leaves existing rows as they were.
 */
package arena.breakout.booster;

import static arena.breakout.booster.Fixture.context;
import static arena.breakout.booster.Fixture.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arena.breakout.booster.model.AppInfo;
import arena.breakout.booster.utils.BoosterDbHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScanTest {
    /**
     * One server process serves every test in the class and is stopped in stopLookupServer.
     */
    private static Process lookupServer;
    private static String lookupUrl;

    @BeforeClass
    public static void startLookupServer() throws Exception {
        lookupServer = new ProcessBuilder("python3", "stubs/gamelookup/server.py", "0").start();
        String banner = new BufferedReader(new InputStreamReader(lookupServer.getInputStream())).readLine();
        lookupUrl = banner.substring(banner.indexOf("http://"));
    }

    @AfterClass
    public static void stopLookupServer() {
        lookupServer.destroy();
    }

    private static MainActivity scan(String url) throws InterruptedException {
        // commit writes synchronously, so the URL is stored before the activity reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("gameLookupUrl", url).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The scan is done when the progress view is gone; lookups go over HTTP on the app's
        // threads, hence the 15 s limit.
        Fixture.waitFor("the scan", 15000,
                () -> main.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        // Runs tasks the screen posts with a delay after the scan, so the lists are filled before
        // they are checked.
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    private static View row(RecyclerView list, String packageName) {
        TextView name = (TextView) findByText(list, packageName);
        assertNotNull(packageName + " listed", name);
        // The row is the parent of the text view showing the exact package name.
        return (View) name.getParent();
    }

    @Test
    public void scanStoresAppsFillsListsAndSelectionChangesBoost() throws Exception {
        Fixture.installApp("com.tencent.mf.uam", "Arena Breakout", false);
        Fixture.installApp("com.example.racinggame", "Racing", false);
        Fixture.installApp("com.example.notes", "Notes", false);
        Fixture.installApp("com.android.dialer", "Phone", true);
        MainActivity main = scan(lookupUrl);
        // The progress text keeps its "Loading Games.. " prefix after the scan.
        assertTrue(((TextView) main.findViewById(R.id.txt_progress)).getText().toString().startsWith("Loading Games.. "));

        BoosterDbHelper db = new BoosterDbHelper(context());
        assertEquals(List.of("com.android.dialer"), packages(db.getSystemApps(context())));
        assertFalse(db.isInBoost("com.android.dialer"));
        // The lookup server's answers make the racing app a game and the notes app not, so only
        // the known game and racing, in that order, are in boost.
        assertEquals(List.of("com.tencent.mf.uam", "com.example.racinggame"), db.getBoostPackages());
        List<AppInfo> userApps = db.getNonSystemApps(context());
        // The non-system list leaves out the known game; racing is stored with game 1 and notes
        // with game 0.
        assertEquals(List.of("com.example.racinggame", "com.example.notes"), packages(userApps));
        assertEquals(1, userApps.get(0).getGame());
        assertEquals(0, userApps.get(1).getGame());
        // The booster's own package is never stored during the scan.
        assertFalse(db.hasPackage(context().getPackageName()));

        RecyclerView knownGames = main.findViewById(R.id.recycleViewPUBGInBoost);
        RecyclerView games = main.findViewById(R.id.recycleViewGamesInBoost);
        assertEquals(1, knownGames.getAdapter().getItemCount());
        row(knownGames, "com.tencent.mf.uam");
        // The games list holds two items, one of which is the racing row; the first child carries
        // the addGame control used below.
        assertEquals(2, games.getAdapter().getItemCount());
        row(games, "com.example.racinggame");

        View panel = main.findViewById(R.id.content_HidingRecyclerView);
        View fab = main.findViewById(R.id.fab);
        // Tapping addGame opens the hiding panel and takes the floating button away.
        games.getChildAt(0).findViewById(R.id.addGame).performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(fab.getVisibility() != View.VISIBLE);
        RecyclerView selection = main.findViewById(R.id.recycleViewNoSystemApps);
        assertEquals(2, selection.getAdapter().getItemCount());
        // Picking notes in the selection list puts it in boost in the database at once, before OK
        // is pressed.
        row(selection, "com.example.notes").performClick();
        assertTrue(db.isInBoost("com.example.notes"));

        // OK closes the panel, restores the button, and the games list grows to three items with
        // notes included.
        main.findViewById(R.id.containerOkBtn).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(3, games.getAdapter().getItemCount());

        // Tapping a game row starts an activity aimed at that package.
        row(games, "com.example.notes").performClick();
        assertEquals("com.example.notes",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }

    @Test
    public void onlyNewPackagesAreStoredAndAFailedLookupIsNoGame() throws Exception {
        // Notes is stored beforehand as in boost and not a game, so the scan must leave that row
        // alone.
        Fixture.storeApp("com.example.notes", 0, 0, 1, 0);
        Fixture.installApp("com.example.notes", "Notes", false);
        Fixture.installApp("com.example.racinggame", "Racing", false);
        int closedPort;
        // A free port is taken and the socket closed, so nothing listens there and the lookup
        // connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        scan("http://127.0.0.1:" + closedPort + "/isGame.php?id=");

        BoosterDbHelper db = new BoosterDbHelper(context());
        assertTrue(db.hasPackage("com.example.racinggame"));
        // The failed lookup makes racing count as no game, so it is stored but not put in boost.
        assertFalse(db.isInBoost("com.example.racinggame"));
        assertTrue("a stored row stays as it is", db.isInBoost("com.example.notes"));
    }
}
