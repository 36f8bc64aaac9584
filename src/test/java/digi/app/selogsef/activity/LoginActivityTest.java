/*
 * The login screen is covered in its online, offline and launcher-resume paths. Online login goes
 * through AppHarness.login against the stub server, and the test checks what it stores:
 * preferences, 15 global types and a local user row. Offline login then checks input against that
 * stored user. The form's validation order is checked through the latest toast. Ten logo taps open
 * an input dialog that edits the "ipServer" preference.
 */
package digi.app.selogsef.activity;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppHarness {

    @Test
    public void onlineLoginStoresProfileTypesAndUserThenOpensHome() throws Exception {
        HomeActivity home = loginCourier();
        assertNotNull(home);
        assertEquals("STF-1001", prefs().getString("staff_id", ""));
        assertEquals("Budi Santoso", prefs().getString("profile_name", ""));
        assertTrue(prefs().getBoolean("isSessionAlive", false));
        List<GlobalTypeEntity> types = GlobalTypeEntity.listAll(GlobalTypeEntity.class);
        // Login stores the global types from the server's answer as 15 local rows.
        assertEquals(15, types.size());
        List<User> users = User.find(User.class, "USERNAME = ?", "courier1");
        assertEquals(1, users.size());
        // The stored password is this hex value rather than the typed "courier123"; offline login
        // below checks input against it.
        assertEquals("1ec65ab445a28e69a44ba00eb14676bf", users.get(0).getPassword());
    }

    @Test
    public void launchShowsTheFormUntilASessionIsStored() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher is LoginActivity, so the launch intent is the one the device
        // uses at start.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // Registered but without a live session, the form stays open with its button shown.
        prefs().edit().putBoolean("isRegistered", true).putBoolean("isSessionAlive", false).commit();
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.btn_login).isShown());

        prefs().edit().putBoolean("isSessionAlive", true).commit();
        // With isSessionAlive true, the same launch finishes at once and starts HomeActivity
        // without showing the form.
        LoginActivity resumed = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(resumed.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(resumed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesMissingFieldsBadAddressAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        // Checks run in order: username, then password, then the server address, and only then the
        // request.
        button.performClick();
        assertEquals("Username is required", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_login_username, "courier1");
        button.performClick();
        assertEquals("Password is required", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_login_password, "wrong");
        // An address that cannot form a URL is refused with the "Ilegal URL" toast before any
        // request is sent.
        prefs().edit().putString("ipServer", "not a server").commit();
        button.performClick();
        assertEquals("Ilegal URL", ShadowToast.getTextOfLatestToast());

        prefs().edit().putString("ipServer", server.baseUrl()).commit();
        button.performClick();
        // The server's refusal arrives asynchronously, so the latest toast is polled; "Failed to
        // login" must also have been shown.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Wrong username or password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(ShadowToast.showedToast("Failed to login"));
        assertFalse(login.isFinishing());
        // A refused login leaves the session flag false and the activity open.
        assertFalse(prefs().getBoolean("isSessionAlive", false));
    }

    @Test
    public void offlineLoginComparesTheStoredPassword() throws Exception {
        // A first online login stores courier1 locally; dropping the session and the network then
        // forces the offline path.
        loginCourier();
        prefs().edit().putBoolean("isSessionAlive", false).commit();
        setOnline(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);

        // courier2 has no local record, so offline mode cannot check it and asks for a connection
        // instead.
        type(login, R.id.input_login_username, "courier2");
        type(login, R.id.input_login_password, "courier456");
        button.performClick();
        assertTrue(ShadowToast.showedToast("You are in offline mode"));
        assertEquals("Please check yout connection, to login as this user", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_login_username, "courier1");
        type(login, R.id.input_login_password, "courier456");
        button.performClick();
        assertEquals("Password is not matched", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // An empty password is refused by the field check before any comparison with the stored
        // one.
        type(login, R.id.input_login_password, "");
        button.performClick();
        assertEquals("Password is required", ShadowToast.getTextOfLatestToast());

        // The matching password logs in without the server: the session is marked alive and
        // HomeActivity is started.
        type(login, R.id.input_login_password, "courier123");
        button.performClick();
        assertTrue(login.isFinishing());
        assertTrue(prefs().getBoolean("isSessionAlive", false));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenLogoTapsSaveTheServerAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View logo = login.findViewById(R.id.logo_mobile_apps);
        // Nine taps open nothing; the tenth opens an input dialog prefilled with the current
        // address, whose positive button stores the new one.
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());

        logo.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.baseUrl(), dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("http://10.0.0.7:8080/mobile_courier/rest/");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://10.0.0.7:8080/mobile_courier/rest/", prefs().getString("ipServer", ""));
    }
}
