/*
 * The "ipServer" preference is written before the launcher activity is built, so that activity
 * sees the stub server's address from its first lifecycle call. The class to build is found at run
 * time from the package's launch intent, so whichever activity the manifest marks as launcher is
 * the one started. Once the looper is idle and the window has a size, print walks the view tree
 * depth-first, one line per visible view. That line carries the view's simple class name, its
 * resource entry name and its text or hint.
 */
package digi.app.selogsef;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CourierServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test: Surefire's default run skips this name). Starts the server replacement,
 * points the app's "ipServer" preference at it, launches the manifest's launcher activity under
 * Robolectric and prints what the screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CourierServer server = CourierServer.start();
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, unlike apply(), so the address is stored before the
            // activity below reads it.
            ctx.getSharedPreferences("appsPreferences", Context.MODE_PRIVATE).edit()
                    .putString("ipServer", server.baseUrl()).commit();
            // The component's class name is loaded reflectively and narrowed with asSubclass, so
            // any launcher activity can be built without naming it here.
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // Runs work that setup posted to the main looper, such as results delivered back from
            // background calls, before the tree is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Robolectric gives views no size until they are measured and laid out; the fixed
            // 1080x1920 exact spec matches the one AppHarness.layout uses.
            root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + activity.getClass().getName() + " (server " + server.baseUrl() + ")");
            print(root, "");
        } finally {
            // Runs on success and failure alike, so a launch that throws still shuts the server
            // down.
            server.stop();
        }
    }

    /**
     * Recursive printer: each level of depth adds two spaces to the indent, so the output shows
     * the nesting of the view tree.
     */
    private static void print(View view, String indent) {
        // Returning here for INVISIBLE or GONE skips the whole subtree below a hidden view, not
        // just the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up. getResourceEntryName throws a RuntimeException for an
        // id with no resource entry, for example one made at run time, and the catch below then
        // leaves the name out.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id with no resource name
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text falls back to the hint, so an empty input field prints its hint in
            // quotes; a null hint is appended as "null".
            line.append(" \"").append(text.length() > 0 ? text : ((TextView) view).getHint()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
