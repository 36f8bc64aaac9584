/*
 * Collects M-Bag IDs against one SMU booking number and stores them as an offline take-out
 * request. The booking number is read from TakeoutSingleton, where GatewayTakeoutSmuFragment
 * places it before opening this page. The collected IDs live in the list of that same singleton.
 * The scan card offers a scanning screen or a typed-entry dialog, and after each change
 * generateData copies the list into the RecyclerView. Saving requires at least one ID, then waits
 * for one location, removes the sync record named by redoId, writes the request through
 * OfflineTakeoutSmuRequest, clears the list and returns to GatewayHome.
 */
package digi.app.selogsef.fragment.gateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayTakeoutSMUListAdapter;
import digi.app.selogsef.entity.dto.request.SmuRequest;
import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.offline.OfflineTakeoutSmuRequest;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewaySmuFragment  extends FragmentPage{

    private RecyclerView mRecyclerView;

    private DocumentScanGatewayTakeoutSMUListAdapter mAdapter;

    /**
     * Id of a sync record to delete from OfflineMobileSyncMasterData when the request is saved. It
     * is reset to null after each save and on backAction.
     */
    private String redoId = null;

    /**
     * Uses the same fragment id, FRAGMENT_GATEWAY_DG_SMU, as GatewayTakeoutSmuFragment, with
     * GatewayHome as the back fragment.
     */
    public GatewaySmuFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SMU);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out SMU");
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
        final View rootView = localInflater.inflate(R.layout.fragment_gateway_smu, container, false);

        CardView scan = (CardView) rootView.findViewById(R.id.gateway_smu_scan_barcode_button);

        TextView smuId = (TextView) rootView.findViewById(R.id.smu_id);
        // Read once, when the view is created. Only the displayed text is uppercased; the stored
        // value is left as it was typed, and that stored value is what the request later sends as
        // booking id.
        smuId.setText(TakeoutSingleton.getInstance().getSmuId().toUpperCase());

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The menu opens with item 2 preselected. Choosing item 0 goes to
                // GatewayTakeoutMbagScanFragment, and every other item opens a text dialog for one
                // M-Bag ID.
                new MaterialDialog.Builder(getContext())
                        .title("Choose Menu")
                        .items(R.array.scan_barcode_menu)
                        .itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which == 0) {
                                    ChangeActivityService cai = new ChangeActivityService();
                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayTakeoutMbagScanFragment());
                                } else {
                                    // The false passed to input disallows empty input. The typed
                                    // text is added as entered, with no uppercasing or trimming.
                                    new MaterialDialog.Builder(getContext())
                                            .title("Add M-Bag ID")
                                            .positiveText("SAVE")
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                                            .input("M-BAG ID", "", false, new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                                    // A false result from addData is reported with a
                                                    // toast; generateData runs in both cases.
                                                    boolean result = TakeoutSingleton.getInstance().addData(input.toString());
                                                    if (!result){
                                                        Toast.makeText(getActivity(), "M-Bag ID has ben added", Toast.LENGTH_SHORT).show();
                                                    }
                                                    generateData();
                                                }
                                            }).show();
                                }
                                // Returning false keeps the dialog from marking the tapped item as
                                // selected.
                                return false;
                            }
                        })
                        .show();
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view_takeout_smu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // reverseLayout draws the list from its last entry up to its first, so the last entry of
        // the singleton list is shown at the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and receives the fragment, so it can reach public methods such
        // as deleteConsignment.
        mAdapter = new DocumentScanGatewayTakeoutSMUListAdapter(
                new ArrayList<String>(),
                R.layout.recyclerview_for_document_scan,
                this);
        mRecyclerView.setAdapter(mAdapter);

        Button save = (Button) rootView.findViewById(R.id.button_save_takeout);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty list the save stops at a toast; no request is built and no
                // location is requested.
                if (TakeoutSingleton.getInstance().getListDocument().size() > 0) {
                    final SmuRequest request = new SmuRequest();
                    SharedPreferences appsPreferences = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                    String staffid = appsPreferences.getString("staff_id", "");
                    request.setCourierId(staffid);
                    // The booking id is the SMU id set on the previous page, as typed there.
                    request.setBookingId(TakeoutSingleton.getInstance().getSmuId());
                    // The request holds the list object returned by getListDocument, which is why
                    // the clear below comes only after saveData.
                    request.setListConsignment(TakeoutSingleton.getInstance().getListDocument());
                    TextView remark = (TextView) rootView.findViewById(R.id.input_dg_remark);
                    request.setRemark(String.valueOf(remark.getText()));

                    //getLocation
                    GoogleLocationService locationService = new GoogleLocationService(getContext());
                    final OfflineTakeoutSmuRequest offline = new OfflineTakeoutSmuRequest();
                    // The location lookup runs on a new thread and the callback runs on the main
                    // thread for the toast and the fragment change. Errors go to onLocationError,
                    // and then nothing is saved.
                    setLocationSubscription(locationService.getLocation()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Location>() {
                                @Override
                                public void call(Location location) {
                                    // Both branches do the same work, except that latitude and
                                    // longitude are set only when checkConnection reports a
                                    // connection.
                                    if (ConnectionUtil.checkConnection(getContext())) {
                                        request.setLatitude(location.getLatitude());
                                        request.setLongitude(location.getLongitude());
                                        // In this fragment the redo record is removed before the
                                        // new request is saved.
                                        if (redoId != null && !redoId.isEmpty()) {
                                            OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                            offlineMobileSyncMasterData.removeData(redoId);
                                        }
                                        redoId = null;
                                        offline.saveData(request);
                                        TakeoutSingleton.getInstance().getListDocument().clear();
                                        Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();

                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                    } else {
                                        if (redoId != null && !redoId.isEmpty()) {
                                            OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                            offlineMobileSyncMasterData.removeData(redoId);
                                        }
                                        redoId = null;
                                        offline.saveData(request);
                                        TakeoutSingleton.getInstance().getListDocument().clear();
                                        Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                    }
                                }
                            }, onLocationError()));
                } else {
                    Toast.makeText(getContext(), "Consigment id is required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        generateData();
        return rootView;
    }

    @Override
    public void backAction() {
        // Resets the shared TakeoutSingleton, which GatewayTakeoutSmuFragment also reads and
        // writes, and drops the pending redo id.
        TakeoutSingleton.getInstance().clear();
        redoId = null;
    }

    /**
     * Replaces the adapter contents with the singleton list while the view is hidden. Any
     * exception, for example one raised before onCreateView has assigned the fields, is only
     * logged.
     */
    private void generateData() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.clearApplications();
            mAdapter.addListData(TakeoutSingleton.getInstance().getListDocument());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("DEBUG", e.getMessage(), e);
        }
    }

    /**
     * Removes the first entry equal to id, if there is one. The same list object is written back
     * and the view is refreshed.
     */
    public void deleteConsignment(String id) {
        List<String> list = TakeoutSingleton.getInstance().getListDocument();
        list.remove(id);
        TakeoutSingleton.getInstance().setListDocument(list);
        generateData();
    }

    public String getRedoId() {
        return redoId;
    }

    /**
     * Takes effect only if set before the location callback fires, since that callback is where
     * the field is read and cleared.
     */
    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
