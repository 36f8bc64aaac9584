/*
 * On each broadcast, checks connectivity through ConnectionUtil and tints the main and detail
 * network icons held by ToolbarSingleton: green when connected, red otherwise. An icon reference
 * that is null is skipped.
 */
package digi.app.selogsef.service.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import digi.app.selogsef.R;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.ToolbarSingleton;

public class CheckConnectionService extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    // The check runs once, and its result is applied to both icons so they always show the same
    // state.
    boolean status = ConnectionUtil.checkConnection(context);
    ImageView main =ToolbarSingleton.getInstance().getNetworkMain();
    ImageView detail =ToolbarSingleton.getInstance().getNetworkDetail();

    if(main != null) {
      if (status) {
        main.setColorFilter( ContextCompat.getColor(context, R.color.green));
      } else {
        main.setColorFilter( ContextCompat.getColor(context, R.color.red));
      }
    }

    if(detail != null) {
      if (status) {
        detail.setColorFilter( ContextCompat.getColor(context, R.color.green));
      } else {
        detail.setColorFilter( ContextCompat.getColor(context, R.color.red));
      }
    }

  }

}
