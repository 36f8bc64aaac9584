/*
 * Runs the main drawer-based screen. It wires the toolbar, drawer toggle, navigation view,
 * connection icon and bottom sheet into ToolbarSingleton and registers itself with
 * FragmentParseSingleton. It fills the drawer header from stored profile preferences and loads a
 * first fragment through selectDrawerItem. Drawer choices swap in home, pickup, gateway, delivery,
 * offline or settings fragments via ChangeActivityService. The exit item clears the session and
 * returns to LoginActivity, but only when a connection is present. A header tap counter opens a
 * dialog for editing the stored server address or deleting offline data, and PushService is
 * started on each creation.
 */
package digi.app.selogsef.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.DefaultMenu;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.fragment.home.DeliveryHomeFragment;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.fragment.home.HomeFragment;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.fragment.offline.OfflineContainerFragment;
import digi.app.selogsef.fragment.settings.SettingsFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.FragmentParseSingleton;
import digi.app.selogsef.helper.StringHelpers;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.intentservice.PushService;

public class HomeActivity extends AppCompatActivity {
    private ChangeActivityService cai = new ChangeActivityService();
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    /**
     * Tap counter shared by the clear-data card listener and the profile picture listener. Both
     * increment it, and both reset it to zero at ten.
     */
    private int number=0;
    private NavigationView nvDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private TextView profileDepartment;
    private TextView profileName;
    /**
     * Assigned in onCreate and used later by the dialog callback and by onBackPressed.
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

        // Registers this activity with FragmentParseSingleton before any fragment is loaded
        // further down.
        FragmentParseSingleton.getInstance().setMainActivity(HomeActivity.this);

        // Find our drawer view
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawerToggle reads mDrawer and toolbar, so both must already be assigned when it is
        // called.
        drawerToggle = setupDrawerToggle();
        mDrawer.addDrawerListener(drawerToggle);

        // Find our drawer view
        nvDrawer = (NavigationView) findViewById(R.id.nvView);

        toolbar.setLogo(R.drawable.selog_logo);

        ToolbarSingleton toolbarSingleton = ToolbarSingleton.getInstance();

        // Publishing the toolbar, toggle, menu, icon and bottom sheet makes them available through
        // ToolbarSingleton getters, as getNetworkMain shows below.
        toolbarSingleton.setmToolbar(toolbar);
        toolbarSingleton.setDrawerToggle(drawerToggle);

        // Setup drawer view
        setupDrawerContent(nvDrawer);

        ToolbarSingleton.getInstance().setNavigationMenu(nvDrawer);

        // A stand-alone menu item that lets the first fragment be chosen by the same switch a
        // drawer tap uses.
        MenuItem mni = new DefaultMenu();

        prefs = getSharedPreferences("appsPreferences", MODE_PRIVATE);
        String name = prefs.getString("profile_name", "");
        prefs.getString("profile_npk", "");
        String department = prefs.getString("profile_dept", "");
        ImageView image = (ImageView)findViewById(R.id.connection_notification);
        ToolbarSingleton.getInstance().setNetworkMain(image);

        View header = nvDrawer.getHeaderView(0);
        profileName = (TextView) header.findViewById(R.id.profile_name);
        profileDepartment = (TextView) header.findViewById(R.id.profile_department);
        LinearLayout cardView = (LinearLayout)header.findViewById(R.id.clear_data_offline_button);
        // Ten taps open a hidden menu for the server address and clearing offline data
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number++;
                // The menu opens only when the count reaches exactly ten, and the count then
                // resets. Because the picture shares the counter, seven picture taps followed by
                // three card taps also open it. If the tenth tap lands on the picture, the count
                // resets to zero with no dialog.
                if(number == 10 ) {
                    number = 0;
                    new MaterialDialog.Builder(HomeActivity.this)
                            .title("Choose Menu")
                            .items(R.array.secret_dialog_menu)
                            .itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // which is the chosen index, with index 2 preselected. Index 0
                                    // opens the server-address editor, and any other index
                                    // triggers the offline-data wipe.
                                    if(which == 0) {
                                        // The editor is prefilled with the stored ipServer value,
                                        // or with a built-in default if none has been saved.
                                        String ipServerCLick = prefs.getString("ipServer", "https://server.example/mobile_courier/rest/");
                                        // The false argument to input disallows empty text, so
                                        // SAVE cannot store a blank address.
                                        new MaterialDialog.Builder(HomeActivity.this)
                                                .title("Set IP Server")
                                                .content("Insert IP address")
                                                .positiveText("SAVE")
                                                .inputType(InputType.TYPE_CLASS_TEXT)
                                                .positiveColor(ContextCompat.getColor(getBaseContext(), R.color.color_icon))
                                                .input("IP Server", ipServerCLick, false, new MaterialDialog.InputCallback() {
                                                    @Override
                                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                                        SharedPreferences.Editor editor = getSharedPreferences("appsPreferences", MODE_PRIVATE).edit();
                                                        // Prepending an empty string turns the CharSequence
                                                        // into the String that putString needs.
                                                        editor.putString("ipServer", "" + input);
                                                        editor.commit();
                                                    }
                                                } ).show();
                                    } else {
                                        // Calls deleteAll on both offline entity types, master
                                        // data and then pending requests, with no confirmation
                                        // step.
                                        OfflineMasterData.deleteAll(OfflineMasterData.class);
                                        OfflinePendingRequest.deleteAll(OfflinePendingRequest.class);
                                    }
                                    return false;
                                }
                            })
                            .show();

                }
            }
        });

        ImageView profilePicture = (ImageView)header.findViewById(R.id.profile_picture);

        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number++;
                if(number == 10 ) {
                    number = 0;
                }
            }
        });
        // Lowercasing first gives capitalizeString a uniform case to work from. Empty preference
        // defaults give empty header text.
        profileName.setText(StringHelpers.capitalizeString(name.toLowerCase()));
        profileDepartment.setText(department);

        BottomSheetLayout bottomSheetLayout = (BottomSheetLayout)findViewById(R.id.bottomsheet);
        ToolbarSingleton.getInstance().setBottomSheetLayout(bottomSheetLayout);

        // Loads the first fragment only after mDrawer and the singleton fields are set, because
        // selectDrawerItem closes the drawer and changes fragments.
        selectDrawerItem(mni);

        // The icon is tinted once here, green when connected and red otherwise. The null check
        // skips tinting if the singleton holds no icon.
        boolean status = ConnectionUtil.checkConnection(getBaseContext());
        ImageView main = ToolbarSingleton.getInstance().getNetworkMain();
        if(main != null )
        {
            if(status) {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.green));
            } else {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.red));
            }
        }

        SharedPreferences prefs = getSharedPreferences("appsPreferences", MODE_PRIVATE);
        prefs.getString("staff_roles", "");

        Menu nav_Menu = nvDrawer.getMenu();

        // Pickup, gateway and delivery entries are always shown and the sync entry is always
        // hidden, whatever roles are stored.
        nav_Menu.findItem(R.id.nav_pickup).setVisible( true );
        nav_Menu.findItem(R.id.gateway).setVisible( true );
        nav_Menu.findItem(R.id.nav_delivery).setVisible( true );
        nav_Menu.findItem(R.id.nav_sync).setVisible( false );

        // PushService is started every time onCreate runs.
        Intent service = new Intent(this, PushService.class);
        startService(service);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle icon in line with the drawer's open state once restored state has been
        // applied.
        drawerToggle.syncState();
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);

                        return true;
                    }
                });
    }

    public void selectDrawerItem(MenuItem menuItem) {
        FragmentPage fragment = null;

        boolean logout = false;
        // Each listed id maps to its own fragment, and nav_exit sets logout instead. Any unlisted
        // id falls back to HomeFragment, so fragment is never null on the non-exit path.
        switch(menuItem.getItemId()) {
            case R.id.nav_first_fragment:
                fragment = new HomeFragment();
                break;
            case R.id.nav_pickup:
                fragment = new PickUpHomeFragment();
                break;
            case R.id.gateway:
                fragment = new GatewayHome();
                break;
            case R.id.nav_delivery:
                fragment = new DeliveryHomeFragment();
                break;
            case R.id.nav_exit:
                logout = true;
                break;
            case R.id.nav_sync:
                fragment = new OfflineContainerFragment();
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            default:
                fragment = new HomeFragment();
        }

        if(logout) {
            // Without a connection the exit tap does nothing at all: no preference change, no
            // navigation, and the drawer stays open.
            if (ConnectionUtil.checkConnection(getBaseContext())) {
                SharedPreferences.Editor editor = getSharedPreferences("appsPreferences", MODE_PRIVATE).edit();
                editor.putBoolean("isRegistered", true);
                editor.putBoolean("isSessionAlive", false);
                // The stored token is overwritten with a fixed value and its status is cleared,
                // alongside isRegistered true and isSessionAlive false. commit writes all of these
                // before LoginActivity starts.
                editor.putString("user_token", "000");
                editor.putString("user_token_status", "");
                editor.commit();
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // The fragment swap happens before the item is checked and the drawer is closed.
            cai.changeFragment(HomeActivity.this, fragment);

            // Highlight the selected item has been done by NavigationView
            menuItem.setChecked(true);
            // Close the navigation drawer
            mDrawer.closeDrawers();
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
            // The stored currentFragment value, or DEFAULT_FRAGMENT when absent, decides the
            // outcome: FRAGMENT_HOME finishes the activity, and every other value goes to
            // backActionForToolbar.
            int current = prefs.getInt("currentFragment", GlobalFragmentMap.DEFAULT_FRAGMENT);
            if(current == GlobalFragmentMap.FRAGMENT_HOME) {
                finish();
            } else {
                cai.backActionForToolbar(HomeActivity.this);
            }
    }
}
