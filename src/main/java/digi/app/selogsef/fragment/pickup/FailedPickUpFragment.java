/*
 * Shows the booking held in PickUpSuccessSingleton for a pickup that failed on arrival and records
 * the courier's failure report. onCreateView loads the failure reasons from the local
 * GlobalTypeSQLService table into a spinner, fills in the booking details and wires up the save
 * button. On save, it builds a PickUpFailedRequest from the booking ids, the staff id in shared
 * preferences, the remark and the chosen reason. It then waits for one location update, checks the
 * remark and stores the request through OfflinePickupFailedRequest. The booking must be in the
 * singleton, as setSelectedBooking puts it there, before the view is created.
 */
package digi.app.selogsef.fragment.pickup;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.dto.request.PickUpFailedRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflinePickupFailedRequest;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;
import digi.app.selogsef.service.retrofit.PickupServiceInterfaceImpl;
import digi.app.selogsef.service.sqllite.GlobalTypeSQLService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FailedPickUpFragment extends FragmentPage {
    /**
     * Spinner labels, built in onCreateView so that label i always describes listReason entry i;
     * the save handler relies on that alignment to turn a spinner position into a reason type.
     */
    private List<String> reason = new ArrayList<>();
    private BookingResponse selectedBooking;
    /**
     * Reason types read from local storage under the category PICKUP_FAILED_REASON; when the query
     * gives null or an empty list, the spinner is left with no entries.
     */
    List<GlobalTypeEntity> listReason = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the page identity and navigation: a back arrow in the toolbar, and PickUpHomeFragment
     * as the page to return to, created once when this fragment is constructed.
     */
    public FailedPickUpFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_PICK_UP_FAILED);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Cancel on Arrival");
        super.setBackFragment(new PickUpHomeFragment());
    }

    /**
     * This page keeps no state that must be saved before going back, so nothing happens here.
     */
    @Override
    public void backAction() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read from the singleton rather than the field, so the page shows the booking that
        // setSelectedBooking last stored there, even on an instance whose own field was never set.
        selectedBooking = PickUpSuccessSingleton.getInstance().getBooking();
        Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_pickup_failed, container,false);
        getResources().getStringArray(R.array.month);
        reason = new ArrayList<>();
        GlobalTypeSQLService sqlService = new GlobalTypeSQLService();
        listReason = sqlService.getDataPerCategory("PICKUP_FAILED_REASON");
        // Labels are built only from a non-null, non-empty list, and each joins name and
        // description, so name A with description B gives "A - B"; both other cases leave an empty
        // adapter and the spinner has no selection.
        if (listReason != null) {
            if (listReason.size() > 0) {
                for (GlobalTypeEntity ent : listReason) {
                    reason.add(ent.getName() + " - " + ent.getDescription());
                }
            } else {
                reason = new ArrayList<>();
            }
        } else {
            reason = new ArrayList<>();
        }
        ArrayAdapter<String> adapterSpinner =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, reason);
        adapterSpinner
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_pickup_failed_reason);
        spinner.setAdapter(adapterSpinner);

        TextView name = (TextView) rootView.findViewById(R.id.pickup_failed_name);
        name.setText(selectedBooking.getCustomerName());

        TextView address = (TextView) rootView.findViewById(R.id.pickup_failed_address);
        address.setText(selectedBooking.getAddress());

        SimpleDateFormat sdfDate = new SimpleDateFormat("dd MM yyyy");
        TextView schedule = (TextView) rootView.findViewById(R.id.pickup_failed_schedule);
        // Pickup date and time are each passed to a Date constructor and formatted separately:
        // day, month number and four-digit year separated by spaces, then the hour on a 24-hour
        // clock and the minutes.
        schedule.setText(sdfDate.format(new Date(selectedBooking.getPickupDate())));

        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        TextView scheduleTime = (TextView) rootView.findViewById(R.id.pickup_failed_schedule_time);
        scheduleTime.setText(sdfTime.format(new Date(selectedBooking.getPickupTime())));

        TextView pic = (TextView) rootView.findViewById(R.id.pickup_failed_pic);
        pic.setText(selectedBooking.getContactPerson());

        TextView phone = (TextView) rootView.findViewById(R.id.pickup_failed_mobile);
        phone.setText(selectedBooking.getPhone());

        final EditText remark = (EditText)rootView.findViewById(R.id.input_pickup_failed_remark);
        Button nextButton = (Button) rootView.findViewById(R.id.button_pickup_failed_save);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    PickUpFailedRequest pickUpFailedRequest =
                            new PickUpFailedRequest();
                    new PickupServiceInterfaceImpl(FailedPickUpFragment.this);
                    pickUpFailedRequest.setBookingId(selectedBooking.getBookingId());
                    pickUpFailedRequest.setAssignmentId(selectedBooking.getId());

                    // Courier id comes from the appsPreferences store; a missing key gives an
                    // empty string rather than null, and that empty id is put into the request as
                    // it is.
                    SharedPreferences settings = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                    String staffid = settings.getString("staff_id", "");

                    pickUpFailedRequest.setCourierId(staffid);
                    pickUpFailedRequest.setRemark(remark.getText().toString());
                    // reason holds listReason's labels in order, so the position names the type.
                    int position = spinner.getSelectedItemPosition();
                    // With an empty spinner the selected position is -1, meaning no selection, so
                    // the status stays unset instead of indexing listReason.
                    if (position >= 0) {
                        pickUpFailedRequest.setStatus(listReason.get(position).getTypeId());
                    }

                    OfflinePickupFailedRequest offline = new OfflinePickupFailedRequest();

                    GoogleLocationService googleLocationService = new GoogleLocationService(getContext());
                    // The location stream is subscribed to on a new thread but delivered on the
                    // main thread, so the callback can show toasts and swap fragments; the
                    // subscription is handed to the base class through setLocationSubscription,
                    // and location failures go to onLocationError.
                    setLocationSubscription(googleLocationService.getLocation().subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Location>() {
                                @Override
                                public void call(Location location) {
                                    // Connectivity only decides whether coordinates are attached
                                    // and which toast is shown; both branches store the request
                                    // locally through OfflinePickupFailedRequest and then return
                                    // to PickUpHomeFragment.
                                    if (ConnectionUtil.checkConnection(getContext())) {
                                        pickUpFailedRequest.setLatitude(location.getLatitude());
                                        pickUpFailedRequest.setLongitude(location.getLongitude());
                                        // The remark is checked only here, after a location fix
                                        // arrives, so an empty remark is reported late, and in
                                        // that case nothing is stored and the page does not
                                        // change.
                                        if (pickUpFailedRequest.getRemark() != null && pickUpFailedRequest.getRemark() != "" && !pickUpFailedRequest.getRemark().isEmpty()) {
                                            offline.saveData(pickUpFailedRequest);
                                            Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                            ChangeActivityService cai = new ChangeActivityService();
                                            cai.changeFragment((AppCompatActivity) getActivity(), new PickUpHomeFragment());
                                        } else {
                                            Toast.makeText(getContext(), "Remark can not null", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (pickUpFailedRequest.getRemark() != null && pickUpFailedRequest.getRemark() != "" && !pickUpFailedRequest.getRemark().isEmpty()) {
                                            offline.saveData(pickUpFailedRequest);
                                            Toast.makeText(getContext(), "==Offline Mode== Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                            ChangeActivityService cai = new ChangeActivityService();
                                            cai.changeFragment((AppCompatActivity) getActivity(), new PickUpHomeFragment());
                                        } else {
                                            Toast.makeText(getContext(), "Remark can not null", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, onLocationError()));
                } catch (Throwable throwable){
                    // The try block covers building the request and subscribing; errors raised
                    // later inside the location callback happen after onClick returns and are not
                    // caught here.
                    Log.d("DEBUG", "ERROR WHEN SAVE UNPICKUP: ", throwable);
                    Log.e("ERROR", throwable.getMessage() + "");
                }
            }
        });
        return rootView;
    }

    /**
     * Stores the booking both on this instance and in PickUpSuccessSingleton; onCreateView reads
     * only the singleton copy, so this must be called before the view is created.
     */
    public void setSelectedBooking(BookingResponse selectedBooking) {
        this.selectedBooking = selectedBooking;
        PickUpSuccessSingleton.getInstance().setBooking(selectedBooking);
    }

}
