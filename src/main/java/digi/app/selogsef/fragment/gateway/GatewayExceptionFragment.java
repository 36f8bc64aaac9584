/*
 * Records an exception status against a set of scanned M-bag IDs and saves it as an offline
 * request. The spinner offers reasons loaded from local storage, and the chosen reason is copied
 * into ExceptionSingleton whenever the scan button is pressed or a barcode is entered. Scanned IDs
 * are also added to ExceptionSingleton, and generateData redraws the list from it, so the
 * singleton is the state this screen shares with the barcode-scan screen. Saving waits for a
 * location fix, then stores the request, clears the bag list and returns to GatewayHome.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayExceptionListAdapter;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.dto.request.ExceptionalRequest;
import digi.app.selogsef.entity.dto.request.MbagEntity;
import digi.app.selogsef.entity.dto.request.PickUpFailedRequest;
import digi.app.selogsef.entity.dto.singleton.ExceptionSingleton;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineGatewayExecptionRequest;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.GoogleLocationService;
import digi.app.selogsef.service.sqllite.GlobalTypeSQLService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewayExceptionFragment extends FragmentPage {

    /**
     * Reason rows loaded in onCreateView; the spinner labels in reason are built from them in the
     * same order, and both input handlers search this list to map a chosen label back to its
     * entity.
     */
    List<GlobalTypeEntity> listReason = new ArrayList<>();

    private List<String> reason = new ArrayList<>();


    private RecyclerView mRecyclerView;

    private DocumentScanGatewayExceptionListAdapter mAdapter;

    /**
     * Id of a pending offline sync record that a successful save should remove; set from outside
     * through setRedoId, and reset to null after every save and on back.
     */
    private String redoId =  null;

    /**
     * Page settings for the host: a back arrow titled "Exception" that returns to GatewayHome.
     */
    public GatewayExceptionFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_EXCEPTION);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Exception");
        super.setBackFragment(new GatewayHome());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a clone bound to this themed context makes the layout's views use
        // AppTheme_iserve_application whatever the host activity's theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_gateway_unconditional, container, false);

        // Only rows of the "EXCEPTION" category become reasons; a null or empty result leaves
        // reason empty, so the spinner has no entries.
        listReason = new GlobalTypeSQLService().getDataPerCategory("EXCEPTION");

        if(listReason != null)
        {
            if(listReason.size()> 0)
            {
                for (GlobalTypeEntity ent: listReason) {
                    reason.add(ent.getName()+ " - "+ ent.getDescription());
                }
            }else
            {
                reason = new ArrayList<>();
            }
        }else
        {
            reason = new ArrayList<>();
        }

        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_list_exceptional_status);
        // The adapter is built from whichever reason list the checks above left in place, so it
        // must come after them.
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getContext(),  android.R.layout.simple_spinner_item, reason);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterSpinner);
        // With no reasons nothing is selected, getSelectedItem returns null and String.valueOf
        // yields "null", which matches no reason, so the singleton keeps its earlier status.
        spinner.setSelection(0);

        CardView scan = (CardView)rootView.findViewById(R.id.gateway_unconditional_scan_barcode_button);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = String.valueOf(spinner.getSelectedItem());

                PickUpFailedRequest cmd = new PickUpFailedRequest();

                // Labels are rebuilt as "name - description" and compared ignoring case; for a row
                // named "DMG" described "Damaged", the label "DMG - Damaged" matches and its type
                // id and name are stored. The first match wins.
                for(GlobalTypeEntity entity :listReason)
                {
                    String val = entity.getName()+ " - "+ entity.getDescription();

                    if(value.equalsIgnoreCase(val))
                    {
                        ExceptionSingleton.getInstance().setSelectedStatusId(entity.getTypeId());

                        ExceptionSingleton.getInstance().setSelectedStatusName(entity.getName());
                        break;
                    }

                }

                ChangeActivityService cai = new ChangeActivityService();

                // The selected status has already been stored in ExceptionSingleton, so the scan
                // screen can read it from there.
                cai.changeFragment((AppCompatActivity) getActivity(), new GatewayExceptionScanBarcodeFragment());

            }
        });


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view_exceptional);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Reverse layout puts position 0 at the bottom, so the most recently added bag appears at
        // the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The adapter starts empty and is filled only by generateData; it is given this fragment
        // as well.
        mAdapter = new DocumentScanGatewayExceptionListAdapter( new ArrayList<MbagEntity>(), R.layout.recyclerview_for_document_scan_with_status, this );

        mRecyclerView.setAdapter(mAdapter);

        Button save = (Button) rootView.findViewById(R.id.button_save_exceptional);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ExceptionalRequest request = new ExceptionalRequest();

                // A missing staff_id is sent as an empty courier id rather than failing.
                SharedPreferences sharedPref = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

                String staffid = sharedPref.getString("staff_id", "");

                request.setCourierId(staffid);

                TextView remark =(TextView) rootView.findViewById(R.id.input_exception_remark);

                request.setRemark(String.valueOf(remark.getText()));

                // The request gets the singleton's list itself, and that list is cleared just
                // after saveData.
                request.setListMbag(ExceptionSingleton.getInstance().getListDocument());

                final GoogleLocationService locationService = new GoogleLocationService(getContext());

                final OfflineGatewayExecptionRequest offline = new OfflineGatewayExecptionRequest();

                // Nothing is saved until the location observable emits: the lookup runs on a new
                // thread and the callback runs on the main thread because it shows a toast and
                // changes fragment. Errors go to onLocationError and skip the save.
                setLocationSubscription(locationService.getLocation()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Location>() {
                            @Override
                            public void call(Location location) {

                                // Both branches store the request locally; only the connected
                                // branch first stamps it with latitude and longitude.
                                if(ConnectionUtil.checkConnection(getContext())) {

                                    request.setLatitude(location.getLatitude());
                                    request.setLongitude(location.getLongitude());

                                    offline.saveData(request);

                                    // A non-empty redoId deletes the sync record being redone, so
                                    // it is not kept beside the request just saved.
                                    if(redoId != null && !redoId.isEmpty())
                                    {
                                        OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());

                                        offlineMobileSyncMasterData.removeData(redoId);
                                    }

                                    redoId = null;

                                    ExceptionSingleton.getInstance().getListDocument().clear();

                                    Toast.makeText(getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();

                                    ChangeActivityService cai = new ChangeActivityService();

                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayHome());
                                }else
                                {
                                    offline.saveData(request);


                                    if(redoId != null && !redoId.isEmpty())
                                    {
                                        OfflineMobileSyncMasterData offlineMobileSyncMasterData = new OfflineMobileSyncMasterData(getActivity());

                                        offlineMobileSyncMasterData.removeData(redoId);
                                    }

                                    redoId = null;

                                    ExceptionSingleton.getInstance().getListDocument().clear();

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

                // Barcode input counts as complete only when the text ends with a newline; partial
                // text is left in the field.
                if(s.length() > 0  && s.charAt(s.length()-1)=='\n'){

                    String value = String.valueOf(spinner.getSelectedItem());

                    for(GlobalTypeEntity entity :listReason)
                    {
                        String val = entity.getName()+ " - "+ entity.getDescription();

                        if(value.equalsIgnoreCase(val))
                        {
                            ExceptionSingleton.getInstance().setSelectedStatusId(entity.getTypeId());

                            ExceptionSingleton.getInstance().setSelectedStatusName(entity.getName());
                            break;
                        }

                    }

                    // The trailing newline is dropped and the code upper-cased, so "mb123\n"
                    // becomes "MB123".
                    String barcode = s.subSequence(0, s.length()-1).toString().toUpperCase();

                    // Clearing the field re-enters afterTextChanged with empty text, which the
                    // length check ignores, so this does not recurse.
                    scanBar.setText("");

                    if(barcode != null && !barcode.isEmpty())
                    {
                        // A false result from addData shows the "has ben added" toast; the list is
                        // redrawn either way.
                        boolean result = ExceptionSingleton.getInstance().addData(barcode);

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

        generateData();

        return rootView;
    }


    @Override
    public void backAction() {
        // Leaving the screen by back drops the scanned bags and the selected status with the
        // singleton, and forgets any redo record.
        ExceptionSingleton.getInstance().clear();

        redoId = null;
    }

    // get List Document
    private void generateData() {

        // Rebuilds the adapter from the singleton's current list; hiding the view during the
        // reload and showing it again redraws it in one pass.
        try{

            Log.d("DEBUG", "GENERATE DATA: "+ExceptionSingleton.getInstance().getListDocument().size());

            mRecyclerView.setVisibility(View.GONE);
            mAdapter.clearApplications();
            mAdapter.addListData(ExceptionSingleton.getInstance().getListDocument());
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);

        }catch(Exception e){
            // Failures are only logged, so a refresh error leaves the list as it was without
            // crashing the screen.
            Log.d("DEBUG", e.getMessage(), e);
        }
    }


    /**
     * Removes the first bag whose M-bag id equals id and redraws; an unknown id or an empty list
     * changes nothing and skips the redraw.
     */
    public void delete(String id)
    {

        // Delete Data Object
        List<MbagEntity> list = ExceptionSingleton.getInstance().getListDocument();

        boolean check = false;

        MbagEntity booking = new MbagEntity();

        if(list.size() > 0 ){

            for(MbagEntity item : list)
            {
                if(item.getMbagId().equals(id))
                {
                    check = true;
                    booking = item;

                    break;
                }

            }

        }

        // Update Data
        if(check == true)
        {
            // The list object removed from is the singleton's own list, so setListDocument stores
            // the same list back.
            list.remove(booking);
            ExceptionSingleton.getInstance().setListDocument(list);

            generateData();
        }
    }

    public String getRedoId() {
        return redoId;
    }

    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
