/*
 * Collects M-Bag IDs for a gateway-out record and stores them as an offline request. IDs enter the
 * list held by GatewaySingleton through a scanner that types into an EditText and ends each code
 * with a newline; the scan card instead opens GatewayOutScanBarcodeFragment. After every change
 * and on each resume, generateData copies that shared list into the RecyclerView. Saving reads the
 * staff id and remark, waits for one location from GoogleLocationService, and writes the request
 * through OfflineGatewayRequest. It then drops the sync record named by redoId if one is set,
 * empties the list and returns to GatewayHome.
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
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayOutListAdapter;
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

public class GatewayOutFragment extends FragmentPage{

    private RecyclerView mRecyclerView;

    private DocumentScanGatewayOutListAdapter mAdapter;

    /**
     * Id of a sync record to delete from OfflineMobileSyncMasterData once the request has been
     * saved. It is reset to null after every save and on backAction, so it applies to one save
     * only.
     */
    private String redoId = null;

    /**
     * Registers the page with FragmentPage: its fragment id, a back arrow instead of the default
     * icon, the title, and GatewayHome as the back fragment.
     */
    public GatewayOutFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_OUT);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Gateway Out");
        super.setBackFragment(new GatewayHome());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // inflate the layout using the cloned inflater, not default inflater
        // Inflate the layout for this fragment
        final View rootView = localInflater.inflate(R.layout.fragment_gateway_out, container, false);

        CardView scan = (CardView) rootView.findViewById(R.id.gateway_scan_barcode_button);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new GatewayOutScanBarcodeFragment());
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_gateway_out_mbag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // With reverseLayout the list is drawn from its last entry up to its first, so the last
        // entry of the singleton list appears at the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts with an empty list; generateData fills it from the singleton. The fragment itself
        // is passed, giving the adapter access to public methods such as deleteConsignment.
        mAdapter = new DocumentScanGatewayOutListAdapter(
                new ArrayList<String>(),
                R.layout.recyclerview_for_document_scan,
                this);
        mRecyclerView.setAdapter(mAdapter);

        Button save = (Button) rootView.findViewById(R.id.button_save_gateway_out);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final GatewayRequest request = new GatewayRequest();
                SharedPreferences appsPreferences = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                // An absent "staff_id" preference gives an empty courier id rather than null.
                String staffid = appsPreferences.getString("staff_id", "");
                request.setCourierId(staffid);
                // The request gets the singleton's own list object as returned by getListDocument,
                // so that list must stay intact until the request has been saved.
                request.setListMbag(GatewaySingleton.getInstance().getListDocument());
                TextView remark = (TextView) rootView.findViewById(R.id.input_gto_remark);
                request.setRemark(String.valueOf(remark.getText()));

                    //getLocation
                    GoogleLocationService locationService = new GoogleLocationService(getContext());
                    final OfflineGatewayRequest offline = new OfflineGatewayRequest();
                    // The location is fetched on a new thread and delivered on the main thread,
                    // because the callback shows a toast and swaps fragments. The subscription is
                    // handed to setLocationSubscription. Errors go to the handler from
                    // onLocationError, in which case nothing below runs and the collected list is
                    // kept.
                    setLocationSubscription(locationService.getLocation()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Location>() {
                                @Override
                                public void call(Location location) {
                                    // Both branches save, remove the redo record, clear the list
                                    // and navigate. The only difference is that the coordinates
                                    // are copied into the request when checkConnection reports a
                                    // connection.
                                    if (ConnectionUtil.checkConnection(getContext())) {

                                        request.setLatitude(location.getLatitude());
                                        request.setLongitude(location.getLongitude());

                                        // The request is stored locally under the gateway-out
                                        // type. It is saved before the list is cleared, since the
                                        // request refers to that same list object.
                                        offline.saveData(request, String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT));

                                        // A null or empty redoId skips the removal. Either way the
                                        // field is reset afterwards, so a second save does not
                                        // delete the record again.
                                        if (redoId != null && !redoId.isEmpty()) {
                                            OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                            offlineMobileSyncMasterData.removeData(redoId);
                                        }
                                        redoId = null;

                                        GatewaySingleton.getInstance().getListDocument().clear();

                                        Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();

                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                    } else {
                                        // Offline path: the request is saved without latitude or
                                        // longitude being set on it.
                                        offline.saveData(request, String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT));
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
                // The scanner sends the code followed by a newline, and the code is taken only
                // once that trailing newline arrives. Example: "mb-01\n" yields "MB-01". The
                // setText("") calls re-enter this method with an empty Editable, which the length
                // check ignores.
                if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
                    String barcode = s.subSequence(0, s.length() - 1).toString().toUpperCase();
                    scanBar.setText("");
                    if (barcode != null && !barcode.isEmpty()) {
                        // A false result from addData is reported with a toast, but generateData
                        // runs in both cases so the view matches the singleton.
                        boolean result = GatewaySingleton.getInstance().addData(barcode);
                        if (!result){
                            Toast.makeText(getActivity(), "M-Bag ID has ben added", Toast.LENGTH_SHORT).show();
                        }
                        generateData();
                    }
                    scanBar.setText("");
                    scanBar.setFocusable(true);
                }
            }
        });
        generateData();

        return rootView;
    }

    /**
     * Discards the collected state in GatewaySingleton and the pending redo id, so a later save
     * cannot remove that record.
     */
    @Override
    public void backAction() {
        GatewaySingleton.getInstance().clear();
        redoId = null;
    }

    /**
     * Rebuilds the adapter from the singleton list: it clears the adapter, copies the list in,
     * notifies, and hides the view during the swap. Any exception, such as one raised while
     * mAdapter or mRecyclerView is still unassigned, is only logged.
     */
    private void generateData() {
        try {
            Log.d("DEBUG", "GENERATE DATA: "+ GatewaySingleton.getInstance().getListDocument().size());
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.clearApplications();
            mAdapter.addListData(GatewaySingleton.getInstance().getListDocument());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("DEBUG", e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes the view show whatever the singleton holds at that
        // moment, including changes made while another fragment was in front.
        generateData();
    }

    /**
     * List.remove(Object) deletes only the first entry equal to id; an id that is not present
     * leaves the list unchanged. The same list object is written back and the view is rebuilt.
     */
    public void deleteConsignment(String id) {
        List<String> list = GatewaySingleton.getInstance().getListDocument();
        list.remove(id);
        GatewaySingleton.getInstance().setListDocument(list);
        generateData();
    }

    public String getRedoId() {
        return redoId;
    }

    /**
     * Must be called before save is pressed for the record to be removed, because the location
     * callback reads the field only when it fires.
     */
    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
