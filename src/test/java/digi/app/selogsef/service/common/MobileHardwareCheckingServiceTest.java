/*
 * Checks that checkGPSOnOff returns true and shows nothing while the GPS provider is on. When the
 * provider is off, it must return false and show an "ACTIVATE GPS" dialog. The dialog's positive
 * button must close it and open the system location settings.
 */
package digi.app.selogsef.service.common;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MobileHardwareCheckingServiceTest extends AppHarness {

    @Test
    public void checkGPSOnOffAsksToActivateADisabledGps() {
        // A fully set-up LoginActivity serves as the host that the dialog and the settings intent
        // need.
        AppCompatActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The shadow LocationManager lets the test switch the GPS provider on and off without a
        // device.
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(MobileHardwareCheckingService.checkGPSOnOff(activity));
        // No dialog may appear while GPS is on.
        assertNull(ShadowDialog.getLatestDialog());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(MobileHardwareCheckingService.checkGPSOnOff(activity));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("ACTIVATE GPS", dialog.getTitleView().getText().toString());
        // The positive button must both dismiss the dialog and start an activity for
        // ACTION_LOCATION_SOURCE_SETTINGS, which the shadow activity records.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
