/*
 * Checks whether the GPS location provider is on and returns that at once; when it is off, a
 * yes/no dialog is also shown. The dialog never changes the return value, which is false whenever
 * the provider was off at call time, even if the user then enables it. Choosing yes opens the
 * system location settings screen.
 */
package digi.app.selogsef.service.common;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;

public class MobileHardwareCheckingService {
    public static boolean checkGPSOnOff(AppCompatActivity activity) {
        boolean isGpsActive = false;
        final Context context = activity.getBaseContext();
        LocationManager manager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider counts; network location being on does not make this true.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .title("ACTIVATE GPS")
                    .titleColorRes(R.color.colorPrimary)
                    .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                    .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.monsoon))
                    .content("Your GPS seems to be disabled, do you want to enable it? ")
                    .positiveText(R.string.yes)
                    .positiveColor(ContextCompat.getColor(context, R.color.orange))
                    .negativeColor(ContextCompat.getColor(context, R.color.orange))
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                        }

                    }).onNegative((dialog, which) -> dialog.dismiss()).autoDismiss(false);
            builder.show();
        } else {
            isGpsActive = true;
        }
        return isGpsActive;
    }
}
