/*
 * Runs the screen where a courier confirms delivery of one task. The screen shows the receiver's
 * details, marks order items as checked through connote and MPS barcode scans, and takes a photo,
 * a signature, a recipient name and a recipient type. It then builds a DeliveryRequest. All screen
 * state lives in DeliverySuccessSingleton, not in this fragment, so it survives moves to the scan
 * and signature fragments and is read back in onCreateView. Each control that leaves the screen
 * also writes the recipient name and type to the singleton. Saving needs at least one checked
 * item, a signature and a chosen recipient type. It waits for a location, stores the request
 * through OfflineDeliveryRequest, clears the singleton and opens DeliveryHomeFragment. backAction
 * clears the singleton too.
 */
package digi.app.selogsef.fragment.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanDeliveryListAdapter;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.dto.request.DeliveryRequest;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.entity.dto.response.OrderItemResponse;
import digi.app.selogsef.entity.dto.singleton.DeliverySuccessSingleton;
import digi.app.selogsef.fragment.home.DeliveryHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.Base64Util;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineDeliveryRequest;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;
import digi.app.selogsef.service.sqllite.GlobalTypeSQLService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A page in the FragmentPage navigation scheme. Its fields mostly cache views and lookup data for
 * the listeners built in onCreateView.
 */
public class DeliveryFragment extends FragmentPage {



    private RecyclerView mRecyclerView;

    private DocumentScanDeliveryListAdapter mAdapter;
    /**
     * The getter returns this field, but setListOrderItem writes the singleton instead. The field
     * is never reassigned, so the getter returns the list created here.
     */
    private List<OrderItemResponse> listOrderItem = new ArrayList<>();

    /**
     * Request code for the camera intent, matched in onActivityResult to tell the photo result
     * apart from other results.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private ImageView captureImage;

    /**
     * Filled from the singleton in onCreateView. setSelectedDelivery writes only the singleton, so
     * a new value shows up at the next onCreateView.
     */
    private DeliveryTaskListResponse selectedDelivery;


    /**
     * Spinner labels. When recipient types exist, index 0 is a blank entry and index i holds the
     * name of listType entry i-1.
     */
    private List<String> reason = new ArrayList<>();
    /**
     * Recipient types loaded from local SQL storage. Listeners map a chosen label back to its type
     * id by comparing names in this list.
     */
    List<GlobalTypeEntity> listType = new ArrayList<>();

    /**
     * Last resolved recipient type id. It changes only when a spinner label matches a listType
     * name.
     */
    private String reasonId;

    /**
     * Local copy of the singleton's connote-scanned flag. It is re-read before each decision to
     * show the status icon.
     */
    boolean checkedSing = false;

    /**
     * Registers the page id, back arrow, title and back target that FragmentPage uses for
     * navigation.
     */
    public DeliveryFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_SUCCESS);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Delivery");
        super.setBackFragment(new DeliveryHomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a fixed app theme, whatever the host activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_delivery_success,container,false);

        // The singleton must already hold a response, because the next calls read its fields.
        // Calling them on a null response throws a NullPointerException.
        selectedDelivery = DeliverySuccessSingleton.getInstance().getResponse();

        TextView receiverName = (TextView) rootView.findViewById(R.id.delivery_success_receiver_name);

        receiverName.setText(selectedDelivery.getReceiverName());

        TextView address = (TextView) rootView.findViewById(R.id.delivery_success_receiver_address);

        address.setText(selectedDelivery.getAddress());

        TextView contactPerson = (TextView) rootView.findViewById(R.id.delivery_success_receiver_contact_person);

        contactPerson.setText(selectedDelivery.getContactPerson());

        TextView mobilePhone = (TextView) rootView.findViewById(R.id.delivery_success_receiver_mobile_number);

        mobilePhone.setText(selectedDelivery.getMobilePhone());

        TextView phone = (TextView) rootView.findViewById(R.id.delivery_success_receiver_phone);
        phone.setText(selectedDelivery.getPhone());

        TextView conotId = (TextView) rootView.findViewById(R.id.view_conot);
        conotId.setText(selectedDelivery.getConsignmentId());

        final EditText recipientName = (EditText) rootView.findViewById(R.id.delivery_recipient_name);

        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_list_delivery_recipient_type);

        // Example: stored types A and B give labels ["", A, B]. With no types the list stays
        // empty, the spinner has no selection and getSelectedItemPosition returns -1, so the save
        // check below rejects it.
        reason= new ArrayList<>();
        GlobalTypeSQLService sqlService = new GlobalTypeSQLService();
        listType = sqlService.getDataPerCategory("RECIPIENT_TYPE");
        if (listType!=null){
            if (listType.size()>0){
                reason.add("");
                for (GlobalTypeEntity ent : listType){
                    reason.add(ent.getName());
                }
            }else {
                reason= new ArrayList<>();
            }
        }else {
            reason= new ArrayList<>();
        }

        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, reason);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterSpinner);
        spinner.setSelection(0);

        // The status icon starts hidden and is shown only when the singleton reports that the
        // connote was scanned.
        final ImageView status = (ImageView) rootView.findViewById(R.id.status_conot);
        status.setVisibility(View.GONE);


        List<OrderItemResponse> connote = DeliverySuccessSingleton.getInstance().getList();
        if (connote != null && connote.size() > 0){
            checkedSing = DeliverySuccessSingleton.getInstance().isCheckedSing();
            if (checkedSing){
                status.setVisibility(View.VISIBLE);
            }
        }

        // Handles keyboard-wedge style scanner input for the connote barcode. A code counts as
        // complete only when a newline arrives.
        final EditText scanBarcode = (EditText) rootView.findViewById(R.id.scan_barcode_mode_conot);
        scanBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // the scanner ends each code with a newline
                if( s.length() > 0 && s.charAt(s.length()-1)=='\n') {
                    // Drops the trailing newline. Upper-casing has no effect on matching because
                    // the comparisons ignore case.
                    String value = s.subSequence(0,s.length()-1).toString().toUpperCase();

                    // Clearing the field triggers afterTextChanged again with empty text, which
                    // the length check skips.
                    scanBarcode.setText("");

                    List<OrderItemResponse> listItem = new ArrayList<>();
                    List<OrderItemResponse> listHeader = DeliverySuccessSingleton.getInstance().getList();
                    boolean found = false;
                    if (listHeader != null){
                        // With a single item, a matching connote also marks that item checked, so
                        // one connote scan is enough for it to be sent on save.
                        if (listHeader.size() == 1) {
                            for (OrderItemResponse item : listHeader){
                                if (item.getConotId().equalsIgnoreCase(value)){

                                    found = true;
                                    item.setChecked(true);

                                    DeliverySuccessSingleton.getInstance().setCheckedSing(true);

                                    status.setVisibility(View.VISIBLE);

                                    break;
                                }
                            }
                            // The same list object is written back and redrawn, hit or miss, so
                            // the display always follows the singleton.
                            DeliverySuccessSingleton.getInstance().setList(listHeader);
                            showMPSData();
                        }else {

                            // With several items, a connote match only sets the scanned flag and
                            // shows the icon. No item is checked here, so each item still needs
                            // its MPS scan before save counts it.
                            for (OrderItemResponse item : listHeader){
                                if (item.getConotId().equalsIgnoreCase(value)){

                                    found = true;

                                    DeliverySuccessSingleton.getInstance().setCheckedSing(true);

                                    status.setVisibility(View.VISIBLE);

                                    break;
                                }
                            }
                            DeliverySuccessSingleton.getInstance().setList(listHeader);
                            showMPSData();

                        }
                    }

                    // Also shown when the singleton list is null, because found stays false.
                    if (!found){
                        Toast.makeText(getActivity(), "Conot with ID"+value+" not found", Toast.LENGTH_SHORT).show();
                    }
                    scanBarcode.setText("");
                    scanBarcode.setFocusable(true);
                }

            }
        });

        // MPS barcode input, again ended by a newline. It marks only the first item whose MPS id
        // matches, because of the break, and it does not touch the connote flag.
        final EditText scanBar = (EditText) rootView.findViewById(R.id.scan_barcode_mode_mps);
        scanBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // the scanner ends each code with a newline
                if( s.length() > 0 && s.charAt(s.length()-1)=='\n') {
                    String value = s.subSequence(0,s.length()-1).toString().toUpperCase();

                    scanBar.setText("");

                    List<OrderItemResponse> listItem = new ArrayList<>();
                    List<OrderItemResponse> listHeader = DeliverySuccessSingleton.getInstance().getList();
                    boolean found = false;
                    // A null or empty list skips matching entirely and falls through to the
                    // not-found toast.
                    if (listHeader != null && listHeader.size() > 0) {

                        for (OrderItemResponse item : listHeader){
                            if (item.getMpsId().equalsIgnoreCase(value)){
                                found = true;
                                item.setChecked(true);
                                break;
                            }
                        }
                        DeliverySuccessSingleton.getInstance().setList(listHeader);
                        showMPSData();
                    }

                    if (!found){
                        Toast.makeText(getActivity(), "MPS with ID"+value+" not found", Toast.LENGTH_SHORT).show();
                    }
                    scanBar.setText("");
                    scanBar.setFocusable(true);
                }

            }
        });

        // Opens the system camera. The thumbnail comes back in onActivityResult under
        // CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
        CardView capture = (CardView) rootView.findViewById(R.id.delivery_get_picture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityFromFragment(DeliveryFragment.this, intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        // Opens the connote scan screen and saves the typed name and the chosen type to the
        // singleton, so onCreateView can restore them on return.
        LinearLayout scanConot = (LinearLayout) rootView.findViewById(R.id.delivery_scan_barcode_conot);
        scanConot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new DeliveryScanBarcodeConotFragment());

                String recipient = String.valueOf(recipientName.getText());
                DeliverySuccessSingleton.getInstance().setRecipientName(recipient);

                String value = String.valueOf(spinner.getSelectedItem());

                // Matching is by name, and if several types share a name the last one wins. The
                // blank label matches none, so the stored type keeps its previous value.
                for (GlobalTypeEntity a : listType){
                    if (value.equalsIgnoreCase(a.getName())){
                        reasonId = a.getTypeId();
                        DeliverySuccessSingleton.getInstance().setRecipientType(reasonId);
                    }
                }
            }
        });


        // Same state hand-off as the connote scan control, but it opens the MPS scan screen
        // instead.
        LinearLayout scanMps = (LinearLayout) rootView.findViewById(R.id.delivery_scan_barcode);
        scanMps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new DeliveryScanBarcodeFragment());

                String recipient = String.valueOf(recipientName.getText());
                DeliverySuccessSingleton.getInstance().setRecipientName(recipient);

                String value = String.valueOf(spinner.getSelectedItem());

                for (GlobalTypeEntity a : listType){
                    if (value.equalsIgnoreCase(a.getName())){
                        reasonId = a.getTypeId();
                        DeliverySuccessSingleton.getInstance().setRecipientType(reasonId);
                    }
                }
            }
        });


        captureImage = (ImageView) rootView.findViewById(R.id.delivery_capture_image);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.delivery_signature_image);

        // Restores the images captured on earlier visits. The signature is set by the signature
        // screen and the photo by onActivityResult.
        if (DeliverySuccessSingleton.getInstance().getSignature() != null){
            imageView.setImageBitmap(DeliverySuccessSingleton.getInstance().getSignature());
        }
        if (DeliverySuccessSingleton.getInstance().getPhoto()!= null){
            captureImage.setImageBitmap(DeliverySuccessSingleton.getInstance().getPhoto());

        }

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view_mps);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and is filled from the singleton by showMPSData at the end of
        // onCreateView and after each scan. The fragment is passed in, presumably so rows can
        // reach it.
        mAdapter = new DocumentScanDeliveryListAdapter(new ArrayList<>(), R.layout.recyclerview_for_document_scan_delivery, DeliveryFragment.this);
        mRecyclerView.setAdapter(mAdapter);

        // Opens the signature screen after saving the name and type, as the scan controls do. It
        // also refreshes the status icon from the flag.
        TextView getSignature = (TextView) rootView.findViewById(R.id.delivery_get_signature_button);
        getSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity)getActivity(), new GetSignatureSuccessDeliveryFragment());

                String recipient = String.valueOf(recipientName.getText());
                DeliverySuccessSingleton.getInstance().setRecipientName(recipient);

                checkedSing = DeliverySuccessSingleton.getInstance().isCheckedSing();
                if (checkedSing){
                    status.setVisibility(View.VISIBLE);
                }

                String value = String.valueOf(spinner.getSelectedItem());

                for (GlobalTypeEntity a : listType){
                    if (value.equalsIgnoreCase(a.getName())){
                        reasonId = a.getTypeId();
                        DeliverySuccessSingleton.getInstance().setRecipientType(reasonId);
                    }
                }
            }
        });

        // Re-reads the flag, so the icon also reflects scans made while the list was empty.
        checkedSing = DeliverySuccessSingleton.getInstance().isCheckedSing();
        if (checkedSing){
            status.setVisibility(View.VISIBLE);
        }

        // Restores the typed name from the singleton, whose value was written by the controls
        // above before they left the screen.
        recipientName.setText(DeliverySuccessSingleton.getInstance().getRecipientName());
        if (DeliverySuccessSingleton.getInstance().getRecipientType() != null){
            reasonId = DeliverySuccessSingleton.getInstance().getRecipientType();
            // Maps stored type ids to fixed spinner positions. For example "20030" selects
            // position 4. An empty or unlisted id leaves position 0, which was selected earlier.
            if (reasonId.equalsIgnoreCase("")){
                spinner.setSelection(0);
            }else if (reasonId.equalsIgnoreCase("20027")){
                spinner.setSelection(1);
            }else if (reasonId.equalsIgnoreCase("20028")){
                spinner.setSelection(2);
            }else if (reasonId.equalsIgnoreCase("20029")){
                spinner.setSelection(3);
            }else if (reasonId.equalsIgnoreCase("20030")){
                spinner.setSelection(4);
            }else if (reasonId.equalsIgnoreCase("20031")){
                spinner.setSelection(5);
            }else if (reasonId.equalsIgnoreCase("20032")){
                spinner.setSelection(6);
            }else if (reasonId.equalsIgnoreCase("20033")){
                spinner.setSelection(7);
            }
        }

        final EditText remark = (EditText) rootView.findViewById(R.id.input_delivery_remark);

        Button save = (Button) rootView.findViewById(R.id.button_delivery_save);

        // Validates, builds and stores the delivery. Order items are collected before the try, so
        // only failures after that point are caught.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DeliveryRequest request = new DeliveryRequest();
                status.setVisibility(View.INVISIBLE);
                status.setVisibility(View.GONE);

                // Counts checked items. Zero items means nothing was scanned, and the save is
                // refused below.
                int checkedCount = 0;

                List<String> data = new ArrayList<>();
                List<String> dataConot = new ArrayList<>();
                // Only the items scanned (checked) are counted. data and dataConot stay parallel
                // by index: three checked items give three MPS ids and three connote ids in list
                // order.
                for (OrderItemResponse item : DeliverySuccessSingleton.getInstance().getList()){
                    if (item.isChecked()){

                        data.add(item.getMpsId());
                        dataConot.add(item.getConotId());
                        checkedCount ++;
                    }

                }

                try {

                    // Checks run in a fixed order: scanned items, then signature, then recipient
                    // type. Only the first failing check shows its toast.
                    if (checkedCount > 0){
                        if (DeliverySuccessSingleton.getInstance().getSignature() != null){
                            if(spinner.getSelectedItemPosition() > 0){
                                // The courier id comes from app preferences and is an empty string
                                // if none is stored.
                                SharedPreferences shp =getActivity().getSharedPreferences("appsPreferences",Context.MODE_PRIVATE);
                                String staffid = shp.getString("staff_id","");
                                request.setCourierId(staffid);
                                // Both ids come from the task held in the singleton: its id as the
                                // assignment and its consignment id as the order header.
                                request.setAssignmentId(DeliverySuccessSingleton.getInstance().getResponse().getId());
                                request.setOrderHeaderId(DeliverySuccessSingleton.getInstance().getResponse().getConsignmentId());
                                request.setRemark(remark.getText().toString());
                                request.setSignature(Base64Util.convertBitmapToBase64(DeliverySuccessSingleton.getInstance().getSignature()));
                                request.setListMPS(data);
                                request.setListConot(dataConot);


                                String recipient = String.valueOf(recipientName.getText());
                                DeliverySuccessSingleton.getInstance().setRecipientName(recipient);

                                request.setRecipientName(DeliverySuccessSingleton.getInstance().getRecipientName());

                                // Resolves the type again at save time, so the request carries the
                                // current spinner choice rather than a value stored earlier.
                                String value = spinner.getSelectedItem().toString();

                                for (GlobalTypeEntity a : listType){
                                    if (value.equalsIgnoreCase(a.getName())){
                                        reasonId = a.getTypeId();
                                        DeliverySuccessSingleton.getInstance().setRecipientType(reasonId);
                                    }
                                }

                                request.setRecipientType(DeliverySuccessSingleton.getInstance().getRecipientType());

                                // The photo is optional. Without one, the request's photo is left
                                // unset.
                                if (DeliverySuccessSingleton.getInstance().getPhoto() != null){
                                    request.setPhoto(Base64Util.convertBitmapToBase64(DeliverySuccessSingleton.getInstance().getPhoto()));
                                }


                                final OfflineDeliveryRequest offline = new OfflineDeliveryRequest(getActivity());

                                GoogleLocationService locationService = new GoogleLocationService(getContext());

                                // Completing the request is deferred until a location is emitted.
                                // The lookup runs on a new thread and the callback runs on the
                                // main thread, where the views are touched. Until a location
                                // arrives, nothing is saved and the screen stays open. The
                                // subscription is handed to the base page.
                                setLocationSubscription(locationService.getLocation()
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Location>() {
                                    @Override
                                    public void call(Location location) {
                                        // Both branches store the request through the same offline
                                        // store. Only the connected branch adds coordinates, and
                                        // the toast says whether the save was offline.
                                        if(ConnectionUtil.checkConnection(getContext())){
                                            request.setLatitude(location.getLatitude());
                                            request.setLongitude(location.getLongitude());
                                            offline.saveData(request);

                                            // Resets the scan flag and the stored screen data, so
                                            // the next delivery starts empty before the app
                                            // returns home.
                                            DeliverySuccessSingleton.getInstance().setCheckedSing(false);
                                            DeliverySuccessSingleton.getInstance().clear();
                                            status.setVisibility(View.GONE);
                                            status.setVisibility(View.INVISIBLE);

                                            Toast.makeText(getContext(), "Data has been saved", Toast.LENGTH_SHORT).show();

                                            ChangeActivityService cai = new ChangeActivityService();
                                            cai.changeFragment((AppCompatActivity)getActivity(), new DeliveryHomeFragment());
                                        }else{
                                            offline.saveData(request);
                                            DeliverySuccessSingleton.getInstance().setCheckedSing(false);
                                            DeliverySuccessSingleton.getInstance().clear();
                                            status.setVisibility(View.GONE);
                                            status.setVisibility(View.INVISIBLE);

                                            Toast.makeText(getContext(), "==Offline Mode== Data has been saved.", Toast.LENGTH_SHORT).show();

                                            ChangeActivityService cai = new ChangeActivityService();
                                            cai.changeFragment((AppCompatActivity)getActivity(), new DeliveryHomeFragment());
                                        }
                                    }
                                }, onLocationError()));


                            }else {
                                Toast.makeText(getActivity(), "Recipient type can't empty", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(getActivity(), "Signature can't empty", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(getActivity(), "MPS must be scanned", Toast.LENGTH_SHORT).show();
                    }
                    // Runs right after validation, whatever the outcome, and before any location
                    // callback.
                    status.setVisibility(View.GONE);
                    status.setVisibility(View.INVISIBLE);

                }catch (Exception e){
                    // Any failure while building the request is logged and reported; nothing is
                    // saved.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Failed to save data", Toast.LENGTH_SHORT).show();
                }

                // Hides the icon again after the try block, including after a caught exception.
                status.setVisibility(View.GONE);
                status.setVisibility(View.INVISIBLE);

            }
        });

        showMPSData();

        return rootView;
    }

    @Override
    public void backAction(){
        DeliverySuccessSingleton.getInstance().setCheckedSing(false);
        DeliverySuccessSingleton.getInstance().clear();
    }

    public DeliveryTaskListResponse getSelectedDelivery() {
        return selectedDelivery;
    }

    /**
     * Writes only the singleton. The field returned by getSelectedDelivery is refreshed at the
     * next onCreateView.
     */
    public void setSelectedDelivery(DeliveryTaskListResponse selectedDelivery) {
        DeliverySuccessSingleton.getInstance().setResponse(selectedDelivery);
    }

    public List<OrderItemResponse> getListOrderItem() {
        return listOrderItem;
    }

    /**
     * Stores the items in the singleton, which showMPSData and the save handler read. The local
     * field is left as it is.
     */
    public void setListOrderItem(List<OrderItemResponse> listOrderItem) {
        DeliverySuccessSingleton.getInstance().setList(listOrderItem);
    }

    /**
     * Rebuilds the adapter from the singleton list. Hiding the view while it is refilled avoids
     * drawing a half-updated list. This must run after onCreateView has created the view and
     * adapter.
     */
    public void showMPSData(){
        mRecyclerView.setVisibility(View.GONE);
        mAdapter.clearApplications();
        mAdapter.addListData(DeliverySuccessSingleton.getInstance().getList());
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");

            DeliverySuccessSingleton.getInstance().setPhoto(photo);
            captureImage.setImageBitmap(photo);
        }
    }


}
