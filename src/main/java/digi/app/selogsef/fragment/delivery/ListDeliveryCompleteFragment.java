/*
 * Lists completed deliveries for the courier whose staff ID is stored in shared preferences. It
 * loads from the server when a connection exists and from the local database otherwise.
 * generateData starts the load: online, it asks DeliveryServiceInterfaceImpl, which is handed this
 * fragment, for the complete list; offline, it passes the stored rows straight to showData. When
 * online, showData replaces the local complete-delivery rows with the received list and reads them
 * back, so the adapter shows what the database holds. Both view creation and swipe-to-refresh call
 * generateData, and showData turns off the refresh spinner and hides the progress bar.
 */
package digi.app.selogsef.fragment.delivery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.flipboard.bottomsheet.BottomSheetLayout;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DeliveryCompleteListAdapter;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.fragment.home.DeliveryHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;
import digi.app.selogsef.service.retrofit.DeliveryServiceInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class ListDeliveryCompleteFragment extends FragmentPage{

    private DeliveryCompleteListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;

    /**
     * Taken from ToolbarSingleton when the view is created, so it is a shared sheet and not one
     * owned by this fragment.
     */
    protected BottomSheetLayout bottomSheetLayout;

    public ListDeliveryCompleteFragment() {

        super.setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_COMPLETE);
        super.setTitlePage("List Delivery");
        // Back navigation targets a DeliveryHomeFragment instance created together with this
        // fragment.
        super.setBackFragment(new DeliveryHomeFragment());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = localInflater.inflate(R.layout.fragment_delivery_complete_booking, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.list_delivery_progress_booking);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and is given this fragment. showData later fills it.
        mAdapter = new DeliveryCompleteListAdapter(new ArrayList<DeliveryTaskListResponse>(), R.layout.recycleview_row_list_delivery, this);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_delivery_progress_booking);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        // The spinner shows as soon as the view exists; only showData turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateData(true);
            }
        });

        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_delivery);
        bottomSheetLayout = ToolbarSingleton.getInstance().getBottomSheetLayout();
        bottomSheetLayout.setPeekOnDismiss(true);

        // Starts the first load while the view is still being built, so the spinner above covers
        // the wait.
        generateData(true);

        return v;
    }

    // get list from retrofit
    public void generateData(boolean first) {
        SharedPreferences preferences = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        String courierID = preferences.getString("staff_id", "");

        // get list from retrofit interface
        DeliveryServiceInterfaceImpl serviceInterface = new DeliveryServiceInterfaceImpl(this);
        // The local store is only read on the offline branch here; the online branch leaves saving
        // to showData.
        OfflineDeliveryAssignmentMasterData deliveryMasterData = new OfflineDeliveryAssignmentMasterData(getActivity());

        // if have connection, load from online, else load from local DB
        if(ConnectionUtil.checkConnection(getContext())){
            serviceInterface.getCompleteList(courierID);
        } else{
            // load local data
            showData(deliveryMasterData.getCompleteDelivery());
        }
    }

    // fill adapter with the received data
    public void showData(List<DeliveryTaskListResponse> receivedDataList){

        OfflineDeliveryAssignmentMasterData deliveryMasterData = new OfflineDeliveryAssignmentMasterData(getActivity());
        List<DeliveryTaskListResponse> deliveryResponseList = new ArrayList<>();

        // if have connection, save new data and add the latest data from db
        if (ConnectionUtil.checkConnection(getContext())) {
            // Connectivity is checked again here, apart from generateData. Online, the old
            // complete rows are wiped before the new ones are saved, so repeated refreshes do not
            // pile up duplicates. Offline, receivedDataList is ignored and stored rows are shown.
            deliveryMasterData.removeAllComplete();
            deliveryMasterData.saveDataComplete(receivedDataList, getActivity());
            deliveryResponseList.addAll(deliveryMasterData.getCompleteDelivery());
        }else{
            // load existing data from local db
            deliveryResponseList.addAll(deliveryMasterData.getCompleteDelivery());
        }

        // display view
        mAdapter.clearApplications();
        mAdapter.addListDeliveryAssignment(deliveryResponseList);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void backAction() {

    }

}
