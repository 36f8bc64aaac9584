/*
 * Collects scanned M-bag IDs for a gateway-in hand-over and saves them as an offline gateway
 * request. Scanned IDs live in GatewaySingleton, which this fragment and the barcode-scan screen
 * both read and change; generateData redraws the list from it on creation, after each scan, after
 * a delete and on every resume. Saving waits for a location fix, stores the request tagged as
 * gateway-in, clears the singleton's list and returns to GatewayHome. The back action discards the
 * list and any pending redo record.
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

import com.google.android.gms.common.api.GoogleApiClient;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayInListAdapter;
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

public class GatewayInFragment extends FragmentPage {

    private RecyclerView mRecyclerView;

    private DocumentScanGatewayInListAdapter mAdapter;

    private GoogleApiClient googleApiClient;

    /**
     * Id of a pending offline sync record that a successful save should remove; set through
     * setRedoId and reset to null after each save and on back.
     */
    private String redoId =  null;

    /**
     * Page settings for the host: a back arrow titled "Gateway In" that returns to GatewayHome.
     */
    public GatewayInFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_IN);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Gateway In");
        super.setBackFragment(new GatewayHome());


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_gateway_in, container, false);

        CardView scan = (CardView)rootView.findViewById(R.id.gateway_in_scan_barcode_button);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChangeActivityService cai = new ChangeActivityService();

                // No status is chosen on this screen, so the scan button only switches fragment.
                cai.changeFragment((AppCompatActivity) getActivity(), new GatewayInScanBarcodeFragment());

            }
        });


        Button save = (Button) rootView.findViewById(R.id.button_save_gateway_in);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final GatewayRequest request = new GatewayRequest();

                GatewayRequest cmd = new GatewayRequest();

                SharedPreferences sharedPref = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

                String staffid = sharedPref.getString("staff_id", "");

                request.setCourierId(staffid);

                // The request holds the singleton's list itself, which is cleared right after
                // saveData.
                request.setListMbag(GatewaySingleton.getInstance().getListDocument());

                TextView remark =(TextView) rootView.findViewById(R.id.input_gti_remark);

                request.setRemark(String.valueOf(remark.getText()));


                final GoogleLocationService locationService = new GoogleLocationService(getContext());

                final OfflineGatewayRequest offline = new OfflineGatewayRequest();

                // The save runs only after the location observable emits, on the main thread
                // because it shows a toast and navigates; a location error goes to onLocationError
                // and nothing is stored.
                setLocationSubscription(locationService.getLocation()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Location>() {
                            @Override
                            public void call(Location location) {

                                // Both branches save the request locally; only the connected one
                                // first sets latitude and longitude on it.
                                if(ConnectionUtil.checkConnection(getContext()))
                                {
                                    request.setLatitude(location.getLatitude());
                                    request.setLongitude(location.getLongitude());

                                    // The gateway-in type constant, turned into a string, is
                                    // stored with the request.
                                    offline.saveData(request, String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN));

                                    // Drops the sync record being redone, if one was set, once its
                                    // replacement is saved.
                                    if(redoId != null && !redoId.isEmpty())
                                    {
                                        OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());

                                        offlineMobileSyncMasterData.removeData(redoId);
                                    }

                                    redoId = null;

                                    GatewaySingleton.getInstance().getListDocument().clear();

                                    Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();

                                    ChangeActivityService cai = new ChangeActivityService();

                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                }else
                                {
                                    offline.saveData(request, String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN) );

                                    if(redoId != null && !redoId.isEmpty())
                                    {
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


        final EditText scanBar = (EditText) rootView.findViewById(R.id.scan_barcode_mode);
        scanBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Waits for a trailing newline, which marks one complete barcode; text without it
                // stays in the field.
                if(s.length() > 0  && s.charAt(s.length()-1)=='\n'){

                    // Strips the newline and upper-cases the rest, so "mb77\n" is stored as
                    // "MB77".
                    String barcode = s.subSequence(0, s.length()-1).toString().toUpperCase();

                    // Clearing re-triggers afterTextChanged with empty text, which the length
                    // check stops.
                    scanBar.setText("");

                    if(barcode != null && !barcode.isEmpty())
                    {
                        // When addData returns false the "has ben added" toast is shown, and the
                        // list is redrawn anyway.
                        boolean result = GatewaySingleton.getInstance().addData(barcode);

                        if(!result)
                        {
                            Toast.makeText(getActivity(), "M-Bag ID has ben added", Toast.LENGTH_SHORT).show();
                        }

                        generateData();
                    }

                    scanBar.setText("");
                    scanBar.setFocusable(true);

                }

            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_gateway_in_mbag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);
        // With reverse layout position 0 is drawn at the bottom, so the newest ID shows at the
        // top.
        linearLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());



        // Starts empty; generateData fills it from the singleton, and the adapter also gets this
        // fragment.
        mAdapter = new DocumentScanGatewayInListAdapter( new ArrayList<String>(),  R.layout.recyclerview_for_document_scan ,this);

        mRecyclerView.setAdapter(mAdapter);

        generateData();

        return rootView;
    }


    @Override
    public void backAction() {
        // Discards the scanned IDs and any pending redo record when leaving by back.
        GatewaySingleton.getInstance().clear();

        redoId = null;
    }

    // get List Document
    private void generateData() {

        // Replaces the adapter contents with the singleton's list and redraws; any exception is
        // only logged.
        try{

            Log.d("DEBUG", "GENERATE DATA: "+GatewaySingleton.getInstance().getListDocument().size());

            mRecyclerView.setVisibility(View.GONE);
            mAdapter.clearApplications();
            mAdapter.addListData(GatewaySingleton.getInstance().getListDocument());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);

        }catch(Exception e){
            Log.d("DEBUG", e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds on every resume, so IDs added to GatewaySingleton while another fragment was
        // showing appear here.
        generateData();
    }

    /**
     * Removes one ID from the shared list and redraws.
     */
    public void deleteConsignment(String id)
    {

        // Delete Data Object
        List<String> list = GatewaySingleton.getInstance().getListDocument();


        // List.remove(Object) deletes only the first equal string; an ID not in the list leaves it
        // unchanged, though the list is still stored back and redrawn.
        list.remove(id);

        // Update Data
        GatewaySingleton.getInstance().setListDocument(list);

        generateData();

    }

    public String getRedoId() {
        return redoId;
    }

    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
