/*
 * Keeps one shared set of references to the toolbar, drawer, navigation, bottom sheet and status
 * image widgets, plus a first-show flag, so any screen can reach them through getInstance. It has
 * no logic: each field is set from outside and stays until a setter replaces it. The static
 * instance therefore keeps those widgets referenced for as long as the class stays loaded.
 */
package digi.app.selogsef.helper;

import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

public class ToolbarSingleton {

    /**
     * Each getter returns null until its setter has run, for example getmToolbar before
     * setmToolbar.
     */
    private Toolbar mToolbar;
    private ActionBarDrawerToggle drawerToggle;

    private TextView o3Button;
    /**
     * Starts false, and only setFirstShow changes it.
     */
    private boolean firstShow = false;
    private NavigationView navigationMenu;
    private Toolbar mDetailToolbar;

    private BottomSheetLayout bottomSheetLayout;

    private ImageView networkMain;
    private ImageView networkDetail;

    //Init Singleton
    private static ToolbarSingleton ourInstance;

    /**
     * Created on the first call rather than at class load; later calls return the same object with
     * its fields intact.
     */
    public static ToolbarSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new ToolbarSingleton();
        }
        return ourInstance;
    }

    private ToolbarSingleton() {
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public void setmToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
    }

    public TextView getO3Button() {
        return o3Button;
    }

    public void setO3Button(TextView o3Button) {
        this.o3Button = o3Button;
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public NavigationView getNavigationMenu() {
        return navigationMenu;
    }

    public void setNavigationMenu(NavigationView navigationMenu) {
        this.navigationMenu = navigationMenu;
    }

    public Toolbar getmDetailToolbar() {
        return mDetailToolbar;
    }

    public void setmDetailToolbar(Toolbar mDetailToolbar) {
        this.mDetailToolbar = mDetailToolbar;
    }

    public BottomSheetLayout getBottomSheetLayout() {
        return bottomSheetLayout;
    }

    public void setBottomSheetLayout(BottomSheetLayout bottomSheetLayout) {
        this.bottomSheetLayout = bottomSheetLayout;
    }

    public ImageView getNetworkMain() {
        return networkMain;
    }

    public void setNetworkMain(ImageView networkMain) {
        this.networkMain = networkMain;
    }

    public ImageView getNetworkDetail() {
        return networkDetail;
    }

    public void setNetworkDetail(ImageView networkDetail) {
        this.networkDetail = networkDetail;
    }

}
