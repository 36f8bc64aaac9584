/*
 * Collects M-Bag barcodes for a GLO hand-off in the shared GatewaySingleton list, shows them in a
 * list and saves them as an offline gateway request. Barcodes come in through a text field that a
 * scanner fills one line at a time. Every change to the list ends in generateData, which rebuilds
 * the adapter from the singleton. Saving waits for a location fix, stores the request, drops the
 * record named by redoId if one is set, clears the list and returns to GatewayHome. backAction
 * empties the singleton, so scans survive moving between pages but not leaving by back.
 */
package digi.app.selogsef.fragment.gateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayGLOListAdapter;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.singleton.GatewaySingleton;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineGatewayRequest;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewayToShuttleFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private DocumentScanGatewayGLOListAdapter mAdapter;
    /**
     * Id of a stored sync record that this save replaces; null or empty means a fresh entry. It
     * comes in through setRedoId and is reset to null after each save and in backAction.
     */
    private String redoId = null;

    /**
     * Registers the page id, shows a back arrow with the title GLO, and names GatewayHome as the
     * page that back leads to.
     */
    public GatewayToShuttleFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_TO_SHUTTLE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("GLO");
        super.setBackFragment(new GatewayHome());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflating through an inflater cloned onto this theme gives the layout the application
        // style, whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        final View rootView = localInflater.inflate(R.layout.fragment_gateway_glo, container, false);

        CardView scan = (CardView)rootView.findViewById(R.id.gateway_to_shuttle_scan_barcode_button);
        // The scan card swaps in the barcode scanning page; barcodes already scanned stay in the
        // singleton meanwhile.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(),new GatewayToShuttleScanBarcodeFragment());
            }
        });


        Button save = (Button)rootView.findViewById(R.id.button_save_glo);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request takes the courier id from preferences (an empty string if none is
                // stored), the singleton's current barcode list and the remark text as typed.
                final GatewayRequest request = new GatewayRequest();
                SharedPreferences prefs = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

                String staffid = prefs.getString("staff_id", "");
                request.setCourierId(staffid);
                request.setListMbag(GatewaySingleton.getInstance().getListDocument());
                TextView remark = (TextView) rootView.findViewById(R.id.input_glo_remark);
                request.setRemark(String.valueOf(remark.getText()));

                GoogleLocationService locationService = new GoogleLocationService(getContext());
                final OfflineGatewayRequest offline = new OfflineGatewayRequest();
                // Nothing is saved until a location is delivered. The lookup runs on a new thread,
                // but the result is observed on the main thread, so the toast and the page change
                // below run on the UI thread. Errors go to onLocationError() instead.
                setLocationSubscription(locationService.getLocation().subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Location>() {
                            @Override
                            public void call(Location location) {

                                // Latitude and longitude are copied into the request only when a
                                // connection is reported. Both branches then store the request
                                // locally under the GLO offline type and finish the same way.
                                if (ConnectionUtil.checkConnection(getContext())) {

                                    request.setLatitude(location.getLatitude());
                                    request.setLongitude(location.getLongitude());
                                    offline.saveData(request, String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO));

                                    // The replaced record is removed only after the new request
                                    // has been written.
                                    if (redoId != null && !redoId.isEmpty()) {
                                        OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                        offlineMobileSyncMasterData.removeData(redoId);
                                    }

                                    redoId = null;

                                    // Clearing happens after saveData, so the next GLO session
                                    // starts with an empty list before GatewayHome is shown.
                                    GatewaySingleton.getInstance().getListDocument().clear();
                                    Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                    ChangeActivityService cai = new ChangeActivityService();
                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                } else {

                                    offline.saveData(request, String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO));

                                    if (redoId != null && !redoId.isEmpty()) {
                                        OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                        offlineMobileSyncMasterData.removeData(redoId);
                                    }

                                    redoId = null;

                                    GatewaySingleton.getInstance().getListDocument().clear();
                                    Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                    ChangeActivityService cai = new ChangeActivityService();
                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                }

                            }
                        }, onLocationError()));

            }
        });
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.list_gateway_glo);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // With reverseLayout the list is drawn from the bottom up, so the entry added last sits
        // above the earlier ones.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty list; generateData fills it from the singleton. The
        // adapter also gets this fragment.
        mAdapter = new DocumentScanGatewayGLOListAdapter(new ArrayList<String>(), R.layout.recyclerview_for_document_scan, this);
        mRecyclerView.setAdapter(mAdapter);

        // A scanner typing into this field feeds the list; no button press is needed per barcode.
        final EditText scanBar = (EditText) rootView.findViewById(R.id.scan_barcode_mode);
        scanBar.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A scanner terminates each barcode with a newline
                if(s.length() > 0) {
                    // Only text ending in a newline counts as a finished scan. For example,
                    // "mb01\n" gives the barcode "MB01". Partial input stays in the field until
                    // the newline arrives.
                    if (s.charAt(s.length() - 1) == '\n') {
                        String barcode = s.subSequence(0, s.length() - 1).toString().toUpperCase();
                        // Clearing the field calls afterTextChanged again with empty text, which
                        // the length check above ignores.
                        scanBar.setText("");
                        if (barcode != null && !barcode.isEmpty()){
                            // A false return from addData brings up the toast; the list is redrawn
                            // in either case.
                            boolean result = GatewaySingleton.getInstance().addData(barcode);
                            if (result == false)
                                Toast.makeText(getActivity(), "M-Bag ID has ben added", Toast.LENGTH_SHORT).show();
                            generateData();
                        }
                        scanBar.setText("");
                        scanBar.setFocusable(true);
                    }
                }
            }
        });



        // The first fill shows barcodes already in the singleton from earlier visits to this page
        // or the scan page.
        generateData();


        return rootView;
    }

    @Override
    public void backAction() {
        // Clean data from singleton
        GatewaySingleton.getInstance().clear();
        redoId = null;

    }

    /**
     * Rebuilds the adapter from the singleton each time: the view is hidden, the old rows are
     * cleared, the full list is added and the change is announced. The view is then shown again.
     */
    private void generateData(){
        try {
            Log.d("DEBUG", "GENERATE DATA: " + GatewaySingleton.getInstance().getListDocument().size());
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.clearApplications();
            mAdapter.addListData(GatewaySingleton.getInstance().getListDocument());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            // Any failure is only logged. If it comes after GONE was set, the list stays hidden.
            Log.d("DEBUG", ex.getMessage(), ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return, picking up changes made to the singleton while this page was not in
        // front.
        generateData();
    }

    /**
     * Removes the first entry equal to id from the shared list, or nothing if it is absent, stores
     * the list back and redraws. A barcode held twice needs two calls.
     */
    public void deleteConsignment(String id){
        List<String> list = GatewaySingleton.getInstance().getListDocument();

        list.remove(id);
        GatewaySingleton.getInstance().setListDocument(list);
        generateData();
    }

    public String getRedoId() {
        return redoId;
    }

    /**
     * Set this before saving to make the save replace that stored record.
     */
    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
