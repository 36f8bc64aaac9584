/*
 * Robolectric test of the settings screen opened from the home drawer. It logs in as the courier
 * through the shared harness and seeds one cached master row and one queued request. It then
 * checks the profile fields, the server address and the offline dump shown on the detail screen.
 * Finally it edits the address through the input dialog and checks that the new value lands in
 * preferences and on screen.
 */
package digi.app.selogsef.fragment.settings;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.DetailActivity;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsFragmentTest extends AppHarness {

    @Test
    public void drawerOpensAboutAppsWithProfileDumpAndServerAddress() throws Exception {
        HomeActivity home = loginCourier();
        // One row goes into each offline table so that the dump must render both of them, each in
        // its own format.
        OfflineMasterData master = new OfflineMasterData();
        master.setDataId("PA-1001");
        master.setStatus("ON PROGRESS");
        master.setType("106");
        master.save();
        OfflinePendingRequest pending = new OfflinePendingRequest();
        pending.setDataId("PA-1002");
        pending.setType("102");
        pending.save();

        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // follow takes the activity that home started, which lets the test check its type and
        // title.
        AppCompatActivity detail = follow(home);
        assertTrue(detail instanceof DetailActivity);
        assertEquals("About Apps", detail.getSupportActionBar().getTitle());
        assertEquals("courier1", text(detail, R.id.settings_account_user_id));
        assertEquals("Budi Santoso", text(detail, R.id.settings_profile_name));
        // The address shown must equal the harness server's base URL, which is the value stored at
        // login.
        assertEquals(server.baseUrl(), text(detail, R.id.settings_ip));
        String dump = text(detail, R.id.offline_text);
        // Pending requests show up as JSON fields, while master rows show up as id, status and
        // type joined by hyphens; the dump is passed as the assertion message so that a failure
        // prints it.
        assertTrue(dump, dump.contains("\"dataId\":\"PA-1002\",\"type\":\"102\""));
        assertTrue(dump, dump.contains("PA-1001-ON PROGRESS-106"));

        detail.findViewById(R.id.settings_ip_server_layout).performClick();
        // ShadowDialog hands back the last dialog shown, which here is the address editor that the
        // click opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.baseUrl(), dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("http://10.0.0.9/mobile_courier/rest/");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming must both store the typed URL under ipServer and refresh the label, without
        // reopening the screen.
        assertEquals("http://10.0.0.9/mobile_courier/rest/", prefs().getString("ipServer", ""));
        assertEquals("http://10.0.0.9/mobile_courier/rest/", text(detail, R.id.settings_ip));
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
