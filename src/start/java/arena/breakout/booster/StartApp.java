/*
 * Takes the launcher activity's class name from the package manager's launch intent, drives that
 * activity through Robolectric's lifecycle, and drains the main looper so posted work runs. It
 * then walks the decor view tree for visible text and draws the same tree into a bitmap written as
 * PNG.
 */
package arena.breakout.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, its host here: launches the activity that the manifest
 * names as the launcher, prints which activity shows and the texts on its screen, and saves the
 * screen to target/screen.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent's component names the launcher activity; its class is loaded by name,
        // hence the unchecked cast.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, so an activity that
        // redirects in onResume, as PermissionActivity does, has already finished here.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Robolectric does not start the next activity by itself, so a finishing launcher is
        // reported with the intent it started.
        System.out.println("Showing: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing, next: " + shadowOf(activity).getNextStartedActivity() + ")" : ""));
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        // The decor size comes from the layout pass run during setup; createBitmap rejects a zero
        // width or height. NATIVE graphics mode makes draw render real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
