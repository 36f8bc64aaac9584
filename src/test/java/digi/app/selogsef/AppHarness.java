package digi.app.selogsef;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import digi.app.selogsef.activity.DetailActivity;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.activity.LoginActivity;
import digi.app.selogsef.entity.dto.singleton.DeliverySuccessSingleton;
import digi.app.selogsef.entity.dto.singleton.ExceptionSingleton;
import digi.app.selogsef.entity.dto.singleton.GatewaySingleton;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.FragmentParseSingleton;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.service.common.ChangeActivityService;
import stubserver.CourierServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the job tests: the server replacement on 127.0.0.1 reached through the app's
 * own "ipServer" preference, a GPS fix, fresh process-wide singletons, and helpers that drive the
 * app the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected CourierServer server;
    protected Context context;
    /** The last DetailActivity that follow created, to end it as the system does. */
    protected ActivityController<DetailActivity> detailController;

    @Before
    public void startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[]{FragmentParseSingleton.class, ToolbarSingleton.class,
                PickUpSuccessSingleton.class, DeliverySuccessSingleton.class, GatewaySingleton.class,
                ExceptionSingleton.class, TakeoutSingleton.class}) {
            Constructor<?> constructor = singleton.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field field = singleton.getDeclaredField("ourInstance");
            field.setAccessible(true);
            field.set(null, constructor.newInstance());
        }
        // An error that reaches no handler crashes the app on a device; here it fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
            throw new AssertionError(error);
        });
        server = CourierServer.start();
        context = RuntimeEnvironment.getApplication();
        prefs().edit().putString("ipServer", server.baseUrl()).commit();
        setLocation(-6.2, 106.8);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
    }

    protected void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Takes the last fix away, so that a save waits for the next one; returns the GPS that plays it. */
    protected ShadowLocationManager withoutFix() {
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        return gps;
    }

    /** Waits until a save asks the GPS for a fix. */
    protected void waitForFixRequest(ShadowLocationManager gps) throws Exception {
        waitFor(() -> !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** Plays the next fix, as the GPS does once it finds one. */
    protected static void sendFix(ShadowLocationManager gps) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.9);
        fix.setLongitude(107.6);
        gps.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (what Rx posted back lands there). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void layout(View view) {
        view.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The last fragment of the given type that the activity or its pages hold, after a layout pass. */
    protected static Fragment page(AppCompatActivity activity, Class<?> type) {
        layout(activity.getWindow().getDecorView());
        return page(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment page(List<Fragment> fragments, Class<?> type) {
        Fragment page = null;
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                page = fragment;
            }
            Fragment inner = fragment.isAdded() ? page(fragment.getChildFragmentManager().getFragments(), type) : null;
            page = inner != null ? inner : page;
        }
        return page;
    }


    /** Logs in through the login screen against the server and opens the home screen. */
    protected HomeActivity login(String username, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_login_username, username);
        type(login, R.id.input_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    protected HomeActivity loginCourier() throws Exception {
        return login("courier1", "courier123");
    }

    /**
     * Opens a page the way the app does; a page with a back arrow starts DetailActivity, which is
     * then created from the started intent. Returns the activity that shows the page.
     */
    protected AppCompatActivity open(AppCompatActivity from, FragmentPage page) {
        new ChangeActivityService().changeFragment(from, page);
        return follow(from);
    }

    /** Leaves a detail page by back, and ends its activity as the system does after that. */
    protected void leave(AppCompatActivity detail) {
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        if (detail.isFinishing()) {
            detailController.pause().stop().destroy();
        }
    }

    /** Creates the activity that the given one started, if any, else returns the given one. */
    protected AppCompatActivity follow(AppCompatActivity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && DetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            detailController = Robolectric.buildActivity(DetailActivity.class, next).setup();
            from = detailController.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return from;
    }
}
