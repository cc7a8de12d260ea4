/*
 * Runs the launch path under Robolectric with native graphics on a 360 by 640 dp xhdpi screen. It
 * builds SplashActivity, runs the main looper, and takes the intent the splash started. It then
 * builds the activity class named in that intent with that same intent. The screen's title, its
 * visible texts and those of any showing dialog are printed by walking the view tree. The decor
 * view is drawn into a bitmap and written as a PNG.
 */
package sr.daiv.alls;

import android.app.Activity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import sr.daiv.alls.activity.SplashActivity;

/**
 * Starts the app as the Android launcher would (README): builds the launcher activity, follows the
 * activity it starts, and shows that screen: its title and visible texts on stdout, and a picture
 * in target/main-screen.png. Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs work the splash posted, so an activity it starts is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The splash must have started an activity by this point. Otherwise next is null and the
        // lines below throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher started " + splash.getLocalClassName() + ", which started "
                + next.getComponent().getClassName());
        // The class is looked up from the intent's name, so the test follows whichever screen the
        // splash chooses.
        Class<? extends Activity> type =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next gives the screen the same extras the splash put in.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("Title: " + screen.getTitle());
        printTexts(screen.getWindow().getDecorView());
        // Dialogs live in their own windows, outside the activity's decor view, so they are walked
        // separately.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        View root = screen.getWindow().getDecorView();
        // The size comes from Robolectric's layout under the qualifiers of the Config annotation.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A view that is hidden, or has no visible area on screen, is skipped together with its
        // whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
