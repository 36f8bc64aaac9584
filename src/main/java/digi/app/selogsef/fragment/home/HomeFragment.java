/*
 * Builds the dashboard home page from saved login data and local offline stores. It reads the
 * staff id, name and role code from the "appsPreferences" preferences. The role is shown as
 * Courier or Gateway next to the id, along with the app version text and counts of in-progress
 * pick-ups and deliveries. All values are read inside onCreateView, so they change only when the
 * view is rebuilt.
 */
package digi.app.selogsef.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;

public class HomeFragment extends FragmentPage {

    private LinearLayout informationLinearLayout;
    private LinearLayout bookingLinearLayout;
    private LinearLayout serviceLinearLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Shown on the dashboard as "Version : " followed by this text.
     */
    String versionRelease = "1.13.1";

    /**
     * Registers the page id and title. Unlike the other home pages, no back fragment is set here.
     */
    public HomeFragment(){
        setFragmentId(GlobalFragmentMap.FRAGMENT_HOME);
        super.setTitlePage("Home");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_home, container, false);
        // Missing keys read as empty strings, so an unset name shows blank.
        SharedPreferences prefs = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

        String staffIds = prefs.getString("staff_id", "");
        String staffName = prefs.getString("profile_name", "");
        String roles = prefs.getString("staff_roles", "");

        TextView name = (TextView) rootView.findViewById(R.id.home_dashboard_name);
        TextView staffId = (TextView) rootView.findViewById(R.id.home_dashboard_staff_id);
        TextView offlinePickupData = (TextView) rootView.findViewById(R.id.home_dashboard_offline_pickup_data);
        TextView offlineDeliveryData = (TextView) rootView.findViewById(R.id.home_dashboard_offline_delivery_data);

        TextView version = (TextView) rootView.findViewById(R.id.dashboard_version);

        version.setText("Version : " + versionRelease);
        Log.d("MRP", "VERSION : " + version);

        // Only the code STFG0029 maps to Courier; any other value, including an empty one, shows
        // as Gateway.
        if(roles.equalsIgnoreCase("STFG0029")){
            roles = "Courier";
        }else{
            roles = "Gateway";
        }

        name.setText(staffName);
        // Shown as id, slash, role; for example, id A1 with code STFG0029 gives "A1/Courier".
        staffId.setText(staffIds + "/" + roles);


        OfflineBookingMasterData bookingMasterData = new OfflineBookingMasterData(getActivity());
        // The pick-up figure is the number of entries getProgressBooking returns from the offline
        // store at the time the view is built.
        offlinePickupData.setText(String.valueOf(bookingMasterData.getProgressBooking().size()));

        OfflineDeliveryAssignmentMasterData deliveryAssignmentMasterData = new OfflineDeliveryAssignmentMasterData(getActivity());
        // The delivery figure likewise counts the entries getProgressDelivery returns.
        offlineDeliveryData.setText(String.valueOf(deliveryAssignmentMasterData.getProgressDelivery().size()));

        OfflinePendingRequest.listAll(OfflinePendingRequest.class);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void backAction() {

    }
}
