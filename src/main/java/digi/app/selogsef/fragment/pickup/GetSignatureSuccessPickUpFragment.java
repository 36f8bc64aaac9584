/*
 * Final step of a successful pickup: collects a remark, checks the consignments gathered in
 * PickUpSuccessSingleton and saves a PickUpSuccessRequest for them. The remark survives back
 * navigation because backAction writes it into the singleton and onCreateView reads it back. On
 * save, every consignment must have a positive MPS; the request is then filled from the booking,
 * staff id, remark and consignment list. Once a location update arrives, it is stored through
 * OfflinePickupSuccessRequest, the singleton is cleared and the app returns to PickUpHomeFragment.
 */
package digi.app.selogsef.fragment.pickup;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;
import digi.app.selogsef.entity.dto.request.DetailConnote;
import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.offline.OfflinePickupSuccessRequest;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GetSignatureSuccessPickUpFragment extends FragmentPage {

    /**
     * Bound in onCreateView; backAction and the save handler both read it, so neither may run
     * before the view exists.
     */
    private EditText remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Back navigation leads to SuccessPickUpFragment, with a back arrow shown in the toolbar.
     */
    public GetSignatureSuccessPickUpFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_PICK_UP_SUCCESS_GET_SIGNATURE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Pick Up");
        super.setBackFragment(new SuccessPickUpFragment());
    }


    /**
     * Copies the typed remark into the singleton so that onCreateView can put it back when this
     * page is opened again.
     */
    @Override
    public void backAction() {
        String remarkVal = this.remark.getText().toString();
        PickUpSuccessSingleton.getInstance().setRemark(remarkVal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_pickup_success_get_signature, container,false);

        remark = (EditText)rootView.findViewById(R.id.input_pickup_remark);

        remark.setText(PickUpSuccessSingleton.getInstance().getRemark());

        Button save = (Button)rootView.findViewById(R.id.button_save_pick_up_success);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = true;

                // The list must be non-empty, and the scan stops at the first consignment whose
                // MPS is zero or negative: for MPS values 2, 0, 1 the second consignment is
                // reported by its id and nothing is saved; an empty list gets its own toast
                // instead.
                if(PickUpSuccessSingleton.getInstance().getListDocument().size()>0){
                    // Placeholder that is read only when isValid is false, and by then the loop
                    // has replaced it with the failing consignment.
                    ConsignmentBooking consignmentBookingSelected = new ConsignmentBooking();

                    for(ConsignmentBooking consignmentBooking : PickUpSuccessSingleton.getInstance().getListDocument()){
                        if(consignmentBooking.getMps()<=0){
                            isValid = false;
                            consignmentBookingSelected = consignmentBooking;
                            break;
                        }
                    }

                    if(!isValid){
                        Toast.makeText(getContext(), "MPS for consignment id: "+consignmentBookingSelected.getConsignmentId()+" is 0", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isValid = false;
                    Toast.makeText(getContext(), "Consignment is required", Toast.LENGTH_SHORT).show();
                }

                if(isValid){
                    try {
                        final PickUpSuccessRequest pickUpSuccessRequest =
                                new PickUpSuccessRequest();
                        final BookingResponse bookingResponse = PickUpSuccessSingleton.getInstance().getBooking();
                        pickUpSuccessRequest.setAssignmentId(bookingResponse.getId());
                        pickUpSuccessRequest.setBookingId(bookingResponse.getBookingId());
                        // The request gets only the number of consignments here; the full details
                        // go into listConnote below.
                        pickUpSuccessRequest.setList(PickUpSuccessSingleton.getInstance().getListDocument().size());

                        Gson gson = new Gson();
                        // The whole booking is serialized with Gson and kept as a JSON string
                        // inside the request.
                        String val = gson.toJson(bookingResponse);
                        pickUpSuccessRequest.setBookingResponse(val);

                        SharedPreferences settings = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                        String staffid = settings.getString("staff_id", "");
                        pickUpSuccessRequest.setCourierId(staffid);

                        pickUpSuccessRequest.setCustomerId(bookingResponse.getCustomerId());
                        pickUpSuccessRequest.setRemark(remark.getText().toString());
                        // Both status fields are set to empty strings rather than left null.
                        pickUpSuccessRequest.setStatus("");
                        pickUpSuccessRequest.setStatusDetail("");

                        // Appends one DetailConnote per consignment, in list order, to the
                        // request's list.
                        for(ConsignmentBooking consignmentBooking : PickUpSuccessSingleton.getInstance().getListDocument()){
                            pickUpSuccessRequest.getListConnote().add(new DetailConnote(consignmentBooking));
                        }

                        // GET Location
                        GoogleLocationService googleLocationService = new GoogleLocationService(getContext());
                        final OfflinePickupSuccessRequest serviceOffline = new OfflinePickupSuccessRequest();

                        setLocationSubscription(googleLocationService.getLocation().subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Location>() {
                                    @Override
                                    public void call(Location location) {
                                        // When the singleton holds a non-empty redo id, the
                                        // matching entry is removed from
                                        // OfflineMobileSyncMasterData first, whatever the
                                        // connection state.
                                        String redoId = PickUpSuccessSingleton.getInstance().getRedoId();
                                        if (redoId != null && !redoId.isEmpty()) {
                                            new OfflineMobileSyncMasterData(getActivity()).removeData(redoId);
                                        }
                                        // Both branches store the request locally, clear the
                                        // singleton and go home; only the connected branch
                                        // attaches coordinates, and the toast text differs.
                                        if (ConnectionUtil.checkConnection(getContext())) {
                                            pickUpSuccessRequest.setLatitude(location.getLatitude());
                                            pickUpSuccessRequest.setLongitude(location.getLongitude());
                                            serviceOffline.saveData(pickUpSuccessRequest);
                                            // Cleared only after saveData, because the request was
                                            // built from the singleton's booking and document
                                            // list.
                                            PickUpSuccessSingleton.getInstance().clear();
                                            ChangeActivityService cai = new ChangeActivityService();
                                            cai.changeFragment((AppCompatActivity) getActivity(), new PickUpHomeFragment());
                                            Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                        } else {
                                            serviceOffline.saveData(pickUpSuccessRequest);
                                            PickUpSuccessSingleton.getInstance().clear();
                                            ChangeActivityService cai = new ChangeActivityService();
                                            cai.changeFragment((AppCompatActivity) getActivity(), new PickUpHomeFragment());
                                            Toast.makeText(getContext(), "==Offline Mode== Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, onLocationError()));
                    } catch (Exception e){
                        // Failures while building the request or subscribing are shown as a toast
                        // with the exception message; errors inside the location callback happen
                        // later and are not caught here.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return rootView;
    }

}
