/*
 * Builds a take-out record for an M-bag from state kept in TakeoutSingleton. The M-bag id, seal
 * code and the list of MPS/consignment ids survive moving between this screen and its scan
 * screens. The scan menu either opens the camera scan fragment or asks for a typed MPS ID, and
 * generateData redraws the list from the singleton after each change. Save needs at least one id.
 * It waits for a location fix, removes an earlier stored record when redoId is set, stores the new
 * TakeoutRequest through OfflineTakeoutRequest, clears the document lists and returns to
 * GatewayHome. backAction clears the singleton and redoId.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayTakeoutListAdapter;
import digi.app.selogsef.entity.dto.request.TakeoutRequest;
import digi.app.selogsef.entity.dto.singleton.GatewaySingleton;
import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.offline.OfflineTakeoutRequest;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewayDGFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    private DocumentScanGatewayTakeoutListAdapter mAdapter;
    /**
     * Id of a stored sync record that this save replaces; while it is null or empty, save only
     * adds a new record.
     */
    private String redoId = null;

    /**
     * Sets the page identity for the take-out screen and makes GatewayHome the back target.
     */
    public GatewayDGFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out");
        super.setBackFragment(new GatewayHome());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_gateway_dg, container, false);

        CardView scan = (CardView) rootView.findViewById(R.id.gateway_dg_scan_barcode_button);

        TextView mbagId = (TextView) rootView.findViewById(R.id.takeout_mbag_id);
        // The M-bag id was stored by the M-bag input screen before this one was opened; this view
        // only displays it.
        mbagId.setText(TakeoutSingleton.getInstance().getMbagId());
        final EditText sealCode = (EditText) rootView.findViewById(R.id.takeout_seal_code);
        sealCode.setText(TakeoutSingleton.getInstance().getSealCode());
        // Each edit is written back to the singleton, so the typed seal code is still there after
        // leaving for the scan screen and coming back.
        sealCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TakeoutSingleton.getInstance().setSealCode(s.toString());
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(getContext())
                        .title("Choose Menu")
                        .items(R.array.scan_barcode_menu)
                        .itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which == 0) {
                                    ChangeActivityService cai = new ChangeActivityService();
                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayDGConnoteScanFragment());
                                } else {
                                    new MaterialDialog.Builder(getContext()).title("Add MPS ID").positiveText("SAVE")
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                                            .input("MPS ID", "", false, new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                                    // A false result from addData shows a toast. The
                                                    // list is redrawn in both cases.
                                                    boolean result = TakeoutSingleton.getInstance().addData(input.toString());
                                                    if(!result){
                                                        Toast.makeText(getActivity(), "MPS ID has ben added", Toast.LENGTH_SHORT).show();
                                                    }
                                                    generateData();
                                                }
                                            }).show();
                                }
                                return false;
                            }

                        })
                        .show();
            }
        });
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_list_dangerous_goods);
        String[] exceptionalStatus = getResources().getStringArray(R.array.exceptional_status);
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, exceptionalStatus);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterSpinner);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view_takeout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // With a reversed vertical layout that stacks from the end, the last id in the singleton's
        // list is drawn at the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and is filled by generateData. It also receives this fragment.
        mAdapter = new DocumentScanGatewayTakeoutListAdapter(new ArrayList<String>(), R.layout.recyclerview_for_document_scan, this);
        mRecyclerView.setAdapter(mAdapter);

        final Button save = (Button) rootView.findViewById(R.id.button_save_takeout);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String seal = sealCode.getText().toString();
                // Only the list of ids is required; an empty seal code or M-bag id is sent as it
                // is.
                if (TakeoutSingleton.getInstance().getListDocument().size() > 0) {
                    final TakeoutRequest request = new TakeoutRequest();

                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

                    String staffid = sharedPreferences.getString("staff_id", "");

                    request.setCourierId(staffid);
                    request.setSealCode(seal);
                    request.setMbagId(TakeoutSingleton.getInstance().getMbagId());
                    // Passes the singleton's own list object into the request, not a copy made
                    // here.
                    request.setListConsignment(TakeoutSingleton.getInstance().getListDocument());
                    TextView remark = (TextView) rootView.findViewById(R.id.input_dg_remark);
                    request.setRemark(String.valueOf(remark.getText()));
                    Log.d("DEBUG","REMARK DG : "+request.getRemark());

                    final GoogleLocationService locationService = new GoogleLocationService(getContext());

                    final OfflineTakeoutRequest offline = new OfflineTakeoutRequest();
                    // Nothing is saved until the location observable emits. The result is
                    // delivered on the main thread for the Toast and the fragment change, and
                    // errors go to onLocationError().
                    setLocationSubscription(locationService.getLocation().subscribeOn(Schedulers.newThread()).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(
                            new Action1<Location>() {
                                @Override
                                public void call(Location location) {
                                    // The two branches do the same work, except that only the
                                    // connected branch sets latitude and longitude before saving.
                                    if (ConnectionUtil.checkConnection(getContext())) {
                                        request.setLatitude(location.getLatitude());
                                        request.setLongitude(location.getLongitude());
                                        // Removes the earlier stored record before saving its
                                        // replacement, then resets redoId so a later save does not
                                        // remove that id again.
                                        if (redoId != null && !redoId.isEmpty()) {
                                            OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                            offlineMobileSyncMasterData.removeData(redoId);
                                        }
                                        redoId = null;
                                        offline.saveData(request);
                                        // Empties the document lists of both singletons. The M-bag
                                        // id and seal code stay in TakeoutSingleton until
                                        // backAction clears it.
                                        GatewaySingleton.getInstance().getListDocument().clear();
                                        TakeoutSingleton.getInstance().getListDocument().clear();
                                        Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                        request.setSealCode("");
                                    } else {
                                        // Offline path: the same replace-then-save steps as above,
                                        // without coordinates.
                                        if (redoId != null && !redoId.isEmpty()) {
                                            OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());
                                            offlineMobileSyncMasterData.removeData(redoId);
                                        }
                                        redoId = null;
                                        offline.saveData(request);
                                        GatewaySingleton.getInstance().getListDocument().clear();
                                        TakeoutSingleton.getInstance().getListDocument().clear();
                                        Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                                        ChangeActivityService cai = new ChangeActivityService();
                                        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                        request.setSealCode("");
                                    }
                                }
                            }, onLocationError()));
                } else {
                    Toast.makeText(getContext(), "Consigment id is required", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Fills the list from the singleton, so ids gathered before this view was created, such as
        // ids from the scan screen, show up right away.
        generateData();

        return rootView;

    }

    /**
     * Leaving the screen discards the whole take-out in progress, including any pending redo id.
     */
    @Override
    public void backAction() {
        TakeoutSingleton.getInstance().clear();
        redoId = null;
    }

    /**
     * Rebuilds the adapter's rows from TakeoutSingleton's list. The view is hidden while it
     * refreshes and shown again afterwards. Any exception is only logged; if it comes after the
     * hide step, the list stays hidden.
     */
    private void generateData() {
        try {
            Log.d("DEBUG", "GENERATE DATA: " + GatewaySingleton.getInstance().getListDocument().size());
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.clearApplications();
            mAdapter.addListData(TakeoutSingleton.getInstance().getListDocument());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Log.d("DEBUG",e.getMessage(),e);
        }
    }

    /**
     * List.remove(Object) deletes only the first equal entry and leaves the list unchanged when
     * the id is absent. The list is written back and the rows are redrawn.
     */
    public void deleteConsignment(String id) {
        List<String> list = TakeoutSingleton.getInstance().getListDocument();
        list.remove(id);
        TakeoutSingleton.getInstance().setListDocument(list);
        generateData();
    }

    /**
     * Returns the id of the stored record that the next save will remove, or null when there is
     * none.
     */
    public String getRedoId() {
        return redoId;
    }

    /**
     * Setting this before save makes the save remove that stored record and store the new request
     * in its place.
     */
    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
