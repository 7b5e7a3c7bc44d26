/*
 * Walks the app from its launcher entry through at most five screens. Each screen is built and set
 * up with the intent that started it, then given up to 50 rounds of looper idling and 20 ms sleeps
 * to settle or finish. It is then captured from the latest showing dialog if there is one,
 * otherwise from the activity's window. The next screen is the next activity the current one
 * started; an intent without a component is printed and ends the walk, since the walk needs a
 * class name.
 */
package mobi.zenraria.ru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import gameserver.GameServer;

/**
 * The app's start as Android would run it, with Robolectric as the host: starts the stand-in
 * server, launches the manifest's launcher activity and follows each activity it starts, printing
 * each screen's texts and saving it as target/screens/N-Name.png. Not part of the test run:
 * `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer.start();
        // Set before any activity starts, so bindings that the screens make reach real services.
        System.setProperty("robolectric.bindRealServices", "true");
        final File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("zw.voice.pocket.game.en");
        // The launcher activity is the first match of a MAIN/LAUNCHER query for the package. Its
        // component is set explicitly because the loop reads the class name from it.
        intent.setComponent(AssistantApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.getComponentName());
        for (int n = 1; intent != null && n <= 5; n++) {
            final String name = intent.getComponent().getClassName();
            System.out.println("== screen " + n + ": " + name);
            final Class<?> type;
            try {
                // If a class named by an intent cannot be loaded, the walk ends and prints the
                // intent that class would have received.
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("   (" + name + " is not built yet) intent: " + intent);
                break;
            }
            @SuppressWarnings("unchecked")
            final Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
            // Waiter.await with a condition that already holds only idles the main looper once,
            // and the sleep gives worker threads time to post their results. The loop stops early
            // once the activity finishes itself.
            for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
                Waiter.await(() -> true);
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // A dialog shown over the screen has its own window, so that window is captured in
            // place of the activity's.
            final Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                root = dialog.getWindow().getDecorView();
            }
            printTexts(root);
            save(root, new File(screens, n + "-" + type.getSimpleName() + ".png"));
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("   starts " + intent);
                intent = null;
            }
        }
    }

    /**
     * Depth-first over visible views: a hidden group is skipped along with all its children, and
     * empty TextViews are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // The view is measured and laid out at a fixed 480 by 800 before drawing, so the picture
        // has a size whatever the host gave the window. The quality value 100 has no effect for
        // lossless PNG.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
