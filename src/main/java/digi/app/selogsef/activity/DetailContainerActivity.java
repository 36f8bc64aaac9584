/*
 * Builds a drawer-based container screen with a toolbar, a drawer toggle, and a navigation drawer
 * whose header shows the stored profile name and department. The toolbar, toggle and navigation
 * view are published to ToolbarSingleton. Any drawer choice other than the exit item loads a fresh
 * FragmentTest through ChangeActivityService. The exit item marks the session as ended in
 * preferences and switches to LoginActivity. A back press uses the stored currentFragment value to
 * choose between finishing and a service-driven back step.
 */
package digi.app.selogsef.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.DefaultMenu;
import digi.app.selogsef.fragment.FragmentTest;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.StringHelpers;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.service.common.ChangeActivityService;

public class DetailContainerActivity extends AppCompatActivity {
    /**
     * Created with the activity and reused by both selectDrawerItem and onBackPressed.
     */
    private ChangeActivityService cai = new ChangeActivityService();
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    private NavigationView nvDrawer;
    private ImageView profilePicture;
    private ActionBarDrawerToggle drawerToggle;
    private TextView profileNpk;
    private TextView outOfficeButton;
    private TextView profileDepartment;
    private TextView profileName;
    /**
     * Assigned in onCreate and read again by onBackPressed, so back handling depends on onCreate
     * having run.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Find our drawer view
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawerToggle passes mDrawer and toolbar to the toggle's constructor, so both must
        // be assigned first. Registering the toggle as a drawer listener lets it follow open and
        // close events.
        drawerToggle = setupDrawerToggle();
        mDrawer.addDrawerListener(drawerToggle);

        toolbar.setLogo(R.drawable.selog_logo);

        ToolbarSingleton toolbarSingleton = ToolbarSingleton.getInstance();

        toolbarSingleton.setmToolbar(toolbar);
        toolbarSingleton.setDrawerToggle(drawerToggle);

        // Find our navigation view
        nvDrawer = (NavigationView) findViewById(R.id.nvView);

        // Setup drawer view
        setupDrawerContent(nvDrawer);

        ToolbarSingleton.getInstance().setNavigationMenu(nvDrawer);

        MenuItem mni = new DefaultMenu();

        prefs = getSharedPreferences("appsPreferences", MODE_PRIVATE);
        // Missing profile keys fall back to empty strings, so the header shows blank text instead
        // of failing.
        String name = prefs.getString("profile_name", "");
        String npk = prefs.getString("profile_npk", "");
        String department = prefs.getString("profile_dept", "");
        View header = nvDrawer.getHeaderView(0);
        profileName = (TextView) header.findViewById(R.id.profile_name);
        profileDepartment = (TextView) header.findViewById(R.id.profile_department);

        Log.i("HOME", "Name: " + name);
        Log.i("HOME", "NPK: " + npk);
        Log.i("HOME", "Department: " + department);

        // The name is lowercased before capitalizeString, so the stored casing does not carry into
        // the header.
        profileName.setText(StringHelpers.capitalizeString(name.toLowerCase()));
        profileDepartment.setText(department);

        // Sends a DefaultMenu item through the same path as a drawer tap to load the first
        // fragment. This has to come last because selectDrawerItem closes mDrawer, which is
        // assigned above.
        selectDrawerItem(mni);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            // Reached when the toggle consumed the tap on the toolbar navigation button; the
            // toggle has already opened or closed the drawer.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity's state restoration has finished, so the toggle icon matches
        // whether the drawer is open.
        drawerToggle.syncState();
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);

                        // Returning true tells NavigationView that the item was handled, so it
                        // shows the item as selected.
                        return true;
                    }
                });
    }

    public void selectDrawerItem(MenuItem menuItem) {
        FragmentPage fragment = null;

        boolean logout = false;
        // Only nav_exit is recognised. Every other id falls to the default case and gets a new
        // FragmentTest.
        switch(menuItem.getItemId()) {
            case R.id.nav_exit:
                logout = true;
                break;
            default:
                fragment = new FragmentTest();
        }

        if(!logout) {
            cai.changeFragment(DetailContainerActivity.this, fragment);

            // Highlight the selected item has been done by NavigationView
            menuItem.setChecked(true);
            // Close the navigation drawer
            mDrawer.closeDrawers();
        } else {
            // LoginActivity is started before the preference write. commit writes synchronously,
            // so isSessionAlive is already false when finish ends this activity.
            Intent intent = new Intent(DetailContainerActivity.this, LoginActivity.class);
            startActivity(intent);

            SharedPreferences.Editor editor = getSharedPreferences("appsPreferences", MODE_PRIVATE).edit();
            editor.putBoolean("isSessionAlive", false);
            editor.commit();
            finish();
        }
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
            // The stored currentFragment value, or DEFAULT_FRAGMENT when none is stored, decides
            // the outcome: FRAGMENT_HOME finishes the activity, and any other value goes to
            // backActionForToolbar.
            int current = prefs.getInt("currentFragment", GlobalFragmentMap.DEFAULT_FRAGMENT);
            if(current == GlobalFragmentMap.FRAGMENT_HOME) {
                finish();
            } else {
                cai.backActionForToolbar(DetailContainerActivity.this);
            }
    }

}
