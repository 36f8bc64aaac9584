/*
 * Records a successful pick-up: it shows the chosen booking's details and collects scanned
 * consignment IDs before moving on to the signature screen. PickUpSuccessSingleton holds both the
 * booking and the scanned list. Because of that, the screen can be rebuilt or revisited without
 * losing scans until backAction clears them. IDs arrive from a text field fed by a scanner, from
 * ScanBarcodeFragment behind the floating button, and may be removed through deleteConsignment.
 * Every change ends in generateData, which redraws the list from the singleton. The Next button
 * writes the adapter's list back to the singleton before leaving, so the signature screen sees the
 * final set.
 */
package digi.app.selogsef.fragment.pickup;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.PickUpSuccessDocumentScanListAdapter;
import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuccessPickUpFragment extends FragmentPage{

    private RecyclerView mRecyclerView;
    private PickUpSuccessDocumentScanListAdapter mAdapter;

    /**
     * Local copy of the booking; onCreateView reloads it from the singleton, which is the copy
     * that survives across screens.
     */
    private BookingResponse selectedBooking;

    public SuccessPickUpFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_PICK_UP_SUCCESS);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Pick Up");
        super.setBackFragment(new PickUpHomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState){

        // Reads the booking from the singleton rather than the field, so setSelectedBooking must
        // have been called before this view is built or the lookups below get no booking.
        selectedBooking = PickUpSuccessSingleton.getInstance().getBooking();

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater inflaterR = inflater.cloneInContext(contextThemeWrapper);
        View view = inflaterR.inflate(R.layout.fragment_pickup_success, container, false);

        FloatingActionButton floating = (FloatingActionButton) view.findViewById(R.id.fab_add_consignment);
        TextView name = (TextView) view.findViewById(R.id.pickup_success_name);

        name.setText(selectedBooking.getCustomerName());

        TextView address = (TextView) view.findViewById(R.id.pickup_success_address);
        address.setText(selectedBooking.getAddress());

        // Pickup date and time are converted through the Date constructor and formatted
        // separately: day, month and two-digit year separated by spaces, then 24-hour hours and
        // minutes.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd MM yy");
        TextView schedule = (TextView) view.findViewById(R.id.pickup_success_schedule);
        schedule.setText(sdfDate.format(new Date(selectedBooking.getPickupDate())));

        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        TextView scheduleTime = (TextView) view.findViewById(R.id.pickup_success_schedule_time);
        scheduleTime.setText(sdfTime.format(new Date(selectedBooking.getPickupTime())));

        TextView PIC = (TextView) view.findViewById(R.id.pickup_success_pic);
        PIC.setText(selectedBooking.getContactPerson());

        TextView phone = (TextView) view.findViewById(R.id.pickup_success_phone);
        phone.setText(selectedBooking.getPhone());

        final EditText scanBar = (EditText) view.findViewById(R.id.scan_barcode_mode);

       scanBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A scanner ends each barcode with a newline
                if(editable.length()>0 && editable.charAt(editable.length()-1)=='\n'){

                    // Drops the trailing newline and upper-cases the rest, so scanning "abc12"
                    // followed by a newline stores "ABC12".
                    String barcodeResult = editable.subSequence(0,editable.length()-1).toString().toUpperCase();

                    // Clearing the field fires afterTextChanged again with length 0, which fails
                    // the check above and so does not loop.
                    scanBar.setText("");

                    if(barcodeResult != null && !barcodeResult.isEmpty()){
                        // A false result means the singleton did not add the ID; the user is only
                        // told by the toast, and the list is redrawn either way.
                        boolean result = PickUpSuccessSingleton.getInstance().addData(barcodeResult);

                        if(!result){
                            Toast.makeText(getActivity(), "Consignment ID has ben added", Toast.LENGTH_SHORT).show();
                        }

                        generateData();
                    }

                    scanBar.setText("");
                    scanBar.setFocusable(true);
                }
            }
        });

        floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ScanBarcodeFragment());
            }
        });

        Button nextButton = (Button) view.findViewById(R.id.button_pickup_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copies the adapter's current rows into the singleton so the signature screen
                // works from what is on screen.
                PickUpSuccessSingleton.getInstance().setListDocument(mAdapter.getListData());

                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new GetSignatureSuccessPickUpFragment());
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_pick_up_success_consignment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        // Reversed layout puts the highest-index item at the top, so the latest entries show
        // first.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created after the scan listener is attached but before any scan can arrive, since
        // generateData needs both mAdapter and mRecyclerView.
        mAdapter = new PickUpSuccessDocumentScanListAdapter(new ArrayList<ConsignmentBooking>(), R.layout.recyclerview_for_consignment_booking, this);
        mRecyclerView.setAdapter(mAdapter);

        generateData();

        return view;
    }

    /**
     * Rebuilds the whole list from the singleton each time instead of applying single changes; the
     * view is hidden during the swap.
     */
    private void generateData(){

        mRecyclerView.setVisibility(View.GONE);
        mAdapter.clearApplications();
        mAdapter.addListData(PickUpSuccessSingleton.getInstance().getListDocument());
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Leaving backwards discards the booking and all scanned IDs held in the singleton.
     */
    @Override
    public void backAction(){

        PickUpSuccessSingleton.getInstance().clear();

    }

   /**
    * Public entry point that only redraws the list from the singleton's current contents.
    */
   public void mpsChangeValue(){
       generateData();
   }

    public void deleteConsignment(String consignmentId){

        // Works on the singleton's list, then stores it back, so the removal persists beyond this
        // screen.
        List<ConsignmentBooking> consignmentBookings = PickUpSuccessSingleton.getInstance().getListDocument();

        boolean deleted = false;
        // Placeholder that is removed only when a match sets deleted; otherwise nothing changes.
        ConsignmentBooking temp = new ConsignmentBooking();

        if(consignmentBookings.size()>0){
            for(ConsignmentBooking consignmentBooking : consignmentBookings){
                // Stops at the first matching ID, so with duplicates only one entry is removed per
                // call.
                if(consignmentBooking.getConsignmentId().equals(consignmentId)){
                    deleted = true;
                    temp = consignmentBooking;
                    break;
                }
            }
        }

        if(deleted){
            consignmentBookings.remove(temp);
            PickUpSuccessSingleton.getInstance().setListDocument(consignmentBookings);
            generateData();
        }

    }

    /**
     * Stores the booking both locally and in the singleton; the singleton copy is what
     * onCreateView later uses.
     */
    public void setSelectedBooking(BookingResponse selectedBooking) {
        this.selectedBooking = selectedBooking;
        PickUpSuccessSingleton.getInstance().setBooking(selectedBooking);
    }
}
