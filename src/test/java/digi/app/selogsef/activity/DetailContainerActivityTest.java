/*
 * The container activity is reached through an explicit intent, and the test checks it first shows
 * FragmentTest under the title "Test". It then checks the drawer header shows the stored profile
 * name, that the pick-up item leaves FragmentTest in place, and that the exit item ends the
 * session and hands over to LoginActivity. All steps run on the main looper through Robolectric,
 * idling it after actions that post work.
 */
package digi.app.selogsef.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.fragment.FragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailContainerActivityTest extends AppHarness {

    @Test
    public void explicitIntentShowsDrawerAndTestPageThenExits() {
        // Stored in upper case; the header check below expects "Budi Santoso", so the activity
        // re-cases the name for display.
        prefs().edit().putString("profile_name", "BUDI SANTOSO").commit();
        Intent intent = new Intent(context, DetailContainerActivity.class);
        // A non-null resolution shows the manifest declares the activity for an explicit intent.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
        DetailContainerActivity activity = Robolectric.buildActivity(DetailContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentTest);
        assertEquals("Test", activity.getSupportActionBar().getTitle());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so isDrawerOpen is true at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nvView);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Budi Santoso",
                ((TextView) nav.getHeaderView(0).findViewById(R.id.profile_name)).getText().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_pickup, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the pick-up item, FragmentTest is still the page, so in this activity that item
        // does not replace the body.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentTest);

        nav.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertTrue(activity.isFinishing());
        // The default of true means this passes only if exit actually wrote false.
        assertFalse(prefs().getBoolean("isSessionAlive", true));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
