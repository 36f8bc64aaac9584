/*
 * Records a failed delivery for one assignment. The reasons come from the local type table
 * (category UNDELIVERY_REASON) and are shown in a spinner as "name - description". The receiver's
 * details are taken from the delivery passed to setSelectedDelivery, which must be called before
 * the view is created. Save maps the chosen label back to its type id and builds a
 * DeliveryRequest. It then waits for a location fix, stores the request through
 * OfflineDeliveryRequest.saveFailedData, clears DeliverySuccessSingleton and returns to
 * DeliveryHomeFragment.
 */
package digi.app.selogsef.fragment.delivery;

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
import digi.app.selogsef.entity.dto.request.DeliveryRequest;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.entity.dto.singleton.DeliverySuccessSingleton;
import digi.app.selogsef.fragment.home.DeliveryHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineDeliveryRequest;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;
import digi.app.selogsef.service.retrofit.DeliveryServiceInterfaceImpl;
import digi.app.selogsef.service.sqllite.GlobalTypeSQLService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UndeliveryFragment extends FragmentPage {

    /**
     * Time stamp of the last save, formatted as "dd MM yy HH:mm" with the device's default time
     * zone.
     */
    private String createdDate;
    /**
     * The assignment being marked as undelivered; onCreateView reads it directly, so it has to be
     * set first.
     */
    private DeliveryTaskListResponse selectedDelivery;
    /**
     * Spinner labels, built in the same order as listReason so each label can be matched back to
     * its entity.
     */
    private List<String> reason = new ArrayList<>();
    /**
     * Reason entities loaded in onCreateView; the save handler searches them to turn the selected
     * label into a type id.
     */
    List<GlobalTypeEntity> listReason = new ArrayList<>();

    /**
     * Sets the page identity for the fragment host: the undelivery id, a back arrow, the page
     * title, and DeliveryHomeFragment as the back target.
     */
    public UndeliveryFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_UNDELIVERY);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Undelivery");
        super.setBackFragment(new DeliveryHomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_delivery_undelivery, container, false);
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_undelivery_reason);
        getResources().getStringArray(R.array.month);
        // Starts with a fresh label list, so labels from an earlier view creation are not shown
        // twice.
        reason = new ArrayList<String>();

        GlobalTypeSQLService globalTypeSQLService = new GlobalTypeSQLService();
        listReason = globalTypeSQLService.getDataPerCategory("UNDELIVERY_REASON");
        Log.d("DEBUG","LIST REASON : "+listReason);
        // A null or empty result leaves the spinner with no entries; the save handler then reads
        // no selection and asks for a reason.
        if(listReason != null) {
            if(listReason.size() > 0) {
                for (GlobalTypeEntity ent : listReason) {
                    // The label joins name and description with " - "; the save handler rebuilds
                    // exactly this string to find the matching entity.
                    reason.add(ent.getName()+" - "+ent.getDescription());
                }
            } else {
                reason = new ArrayList<String>();
            }
        } else {
            reason = new ArrayList<String>();
        }
        // The adapter wraps the reason list directly, so the labels it shows are the ones built
        // above.
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, reason);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        TextView receiverName = (TextView) rootView.findViewById(R.id.delivery_failed_name);
        // The receiver details are copied once at view creation; later changes to selectedDelivery
        // do not reach these views.
        receiverName.setText(selectedDelivery.getReceiverName());

        TextView address = (TextView) rootView.findViewById(R.id.delivery_failed_address);
        address.setText(selectedDelivery.getAddress());

        TextView contactPerson = (TextView) rootView.findViewById(R.id.delivery_failed_pic);
        contactPerson.setText(selectedDelivery.getContactPerson());

        TextView mobilePhone = (TextView) rootView.findViewById(R.id.delivery_failed_mobile);
        mobilePhone.setText(selectedDelivery.getMobilePhone());

        TextView phone = (TextView) rootView.findViewById(R.id.delivery_failed_phone);
        phone.setText(selectedDelivery.getPhone());

        spinner.setAdapter(adapterSpinner);
        // Preselects the first reason, so a reason is chosen whenever the list is not empty.
        spinner.setSelection(0);

        final EditText remark = (EditText) rootView.findViewById(R.id.input_delivery_failed_remark);

        final Button save = (Button) rootView.findViewById(R.id.button_delivery_failed_save);

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String status = "";
                // no reasons loaded means nothing is selected
                Object selected = spinner.getSelectedItem();
                String stat = selected != null ? selected.toString() : "";
                DeliveryRequest request = new DeliveryRequest();
                // Compares the selected label with each entity's rebuilt label, ignoring case. If
                // two entities give the same label, the later one's type id wins. When nothing
                // matches, status keeps its empty starting value.
                for(GlobalTypeEntity ent : listReason){
                    if(stat.equalsIgnoreCase(ent.getName()+" - "+ent.getDescription())){
                        status = ent.getTypeId();
                    }
                }
                if (status != null && status != "") {
                    // The courier id comes from the app's private preferences; a missing staff_id
                    // is sent as an empty string.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

                    String staffid = sharedPreferences.getString("staff_id", "");
                    request.setStatus(status);
                    request.setCourierId(staffid);
                    request.setAssignmentId(selectedDelivery.getId());
                    request.setOrderHeaderId(selectedDelivery.getConsignmentId());
                    request.setRemark(remark.getText().toString());
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MM yy HH:mm");
                    createdDate = formatter.format(new Date());
                    request.setCreatedDate(createdDate);
                    new DeliveryServiceInterfaceImpl(UndeliveryFragment.this);
                    final OfflineDeliveryRequest offline = new OfflineDeliveryRequest();
                    final GoogleLocationService locationService = new GoogleLocationService(getContext());
                    // Nothing is saved until the location observable emits. The lookup runs on a
                    // new thread, and the result is delivered on the main thread so the Toast and
                    // fragment change below run on the UI thread. Errors go to onLocationError().
                    setLocationSubscription(locationService.getLocation().subscribeOn(Schedulers.newThread()).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(
                            new Action1<Location>() {
                                @Override
                                public void call(Location location) {
                                    // Both branches save the request locally through
                                    // saveFailedData. Only the connected branch adds latitude and
                                    // longitude, so a request saved offline has no coordinates
                                    // from this code.
                                    if (ConnectionUtil.checkConnection(getContext())) {
                                        request.setLatitude(location.getLatitude());
                                        request.setLongitude(location.getLongitude());
                                        offline.saveFailedData(request);
                                        // Clears the shared delivery-success state after saving,
                                        // so the next delivery starts empty.
                                        DeliverySuccessSingleton.getInstance().clear();
                                        Toast.makeText(getContext(), "Data has been saved", Toast.LENGTH_SHORT).show();
                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new DeliveryHomeFragment());
                                    } else {
                                        offline.saveFailedData(request);
                                        DeliverySuccessSingleton.getInstance().clear();
                                        Toast.makeText(getContext(), "==Offline Mode== Data has been saved", Toast.LENGTH_SHORT).show();
                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new DeliveryHomeFragment());
                                    }
                                }
                            }, onLocationError()));
                }else{
                    // Reached when no reason list was loaded or the selected label matched no
                    // entity.
                    Toast.makeText(getContext(), "Reason is required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;

    }

    /**
     * Back navigation resets nothing on this screen.
     */
    @Override
    public void backAction() {

    }

    /**
     * Must be called before the fragment's view is created, because onCreateView fills the
     * receiver fields from this object.
     */
    public void setSelectedDelivery(DeliveryTaskListResponse selectedDelivery){
        this.selectedDelivery = selectedDelivery;
    }
}
