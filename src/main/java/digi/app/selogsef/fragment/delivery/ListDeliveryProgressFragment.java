/*
 * Lists in-progress deliveries for the courier whose staff ID is in shared preferences. For a
 * chosen item, it offers a bottom-sheet menu to start a delivery or an undelivery. generateData
 * requests the progress list from DeliveryServiceInterfaceImpl when online, or calls showData with
 * an empty list when offline. When online, showData replaces the stored progress rows with the
 * received list; in both cases it then shows whatever the local database holds. showMenuSheet
 * opens a grid menu for one assignment, and the chosen action builds a DeliveryFragment or
 * UndeliveryFragment preset with that assignment and switches to it.
 */
package digi.app.selogsef.fragment.delivery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DeliveryListAdapter;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.fragment.home.DeliveryHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.retrofit.DeliveryServiceInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class ListDeliveryProgressFragment extends FragmentPage {

    private DeliveryListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;

    /**
     * Obtained from ToolbarSingleton in onCreateView, so showMenuSheet can only run after the view
     * has been created.
     */
    protected BottomSheetLayout bottomSheetLayout;

    private SearchView mSearchView;

    public ListDeliveryProgressFragment() {

        super.setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_HOME);
        super.setTitlePage("List Delivery");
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
        View v = localInflater.inflate(R.layout.fragment_delivery_progress_booking, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.list_delivery_progress_booking);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is handed this fragment along with an empty starting list; showData fills
        // it.
        mAdapter = new DeliveryListAdapter(new ArrayList<DeliveryTaskListResponse>(), R.layout.recycleview_row_list_delivery, this);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_delivery_progress_booking);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        // The spinner shows from view creation until showData turns it off.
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

        // Starts the first load while the view is being built; swipe-to-refresh repeats the same
        // call.
        generateData(true);

        return v;
    }

    // get list from retrofit
    public void generateData(boolean first) {
        SharedPreferences preferences = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        String courierID = preferences.getString("staff_id", "");

        // get list from retrofit interface
        DeliveryServiceInterfaceImpl serviceInterface = new DeliveryServiceInterfaceImpl(this);

        // if have connection, load from online, else load from local DB
        if(ConnectionUtil.checkConnection(getContext())){
            serviceInterface.getProgressList(courierID);
        } else{
            // currently return empty list
            showData(new ArrayList<DeliveryTaskListResponse>());
        }
    }

    // fill adapter with the received data
    public void showData(List<DeliveryTaskListResponse> receivedDataList){

        OfflineDeliveryAssignmentMasterData deliveryMasterData = new OfflineDeliveryAssignmentMasterData(getActivity());
        List<DeliveryTaskListResponse> deliveryResponseList = new ArrayList<>();

        // if have connection, save new data and add the latest data from db
        if (ConnectionUtil.checkConnection(getContext())) {
            // Old progress rows are removed before the received ones are saved, so each online
            // load replaces the cache instead of adding to it.
            deliveryMasterData.removeAllProgress();
            deliveryMasterData.saveData(receivedDataList, getActivity());
            deliveryResponseList.addAll(deliveryMasterData.getProgressDelivery());
        }else{
            // load existing data from local db
            deliveryResponseList.addAll(deliveryMasterData.getProgressDelivery());
        }

        // display view
        mAdapter.clearApplications();
        // The adapter is cleared just above, so these rows replace any rows already shown.
        mAdapter.addListDeliveryAssignment(deliveryResponseList);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    // show bottom sheet with the delivery actions
    public void showMenuSheet(final DeliveryTaskListResponse deliveryAssignment) {

        // The sheet title is built from the assignment's receiver name, and the click listener
        // keeps the assignment through the final parameter.
        MenuSheetView menuSheetView =
                new MenuSheetView(getContext(), MenuSheetView.MenuType.GRID, "Select action for " + deliveryAssignment.getReceiverName(), new MenuSheetView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (bottomSheetLayout.isSheetShowing()) {
                            // The sheet is dismissed before navigating, so it is not left open
                            // over the next screen.
                            bottomSheetLayout.dismissSheet();
                        }

                        // change fragment
                        ChangeActivityService cai = new ChangeActivityService();
                        if(item.getItemId() == R.id.delivery_delivery){
                            DeliveryFragment fragment = new DeliveryFragment();
                            // DeliveryFragment receives both the assignment and its item list,
                            // while UndeliveryFragment below receives only the assignment.
                            fragment.setSelectedDelivery(deliveryAssignment);
                            fragment.setListOrderItem(deliveryAssignment.getListItem());
                            cai.changeFragment((AppCompatActivity) getActivity(), fragment);
                        }else if(item.getItemId() == R.id.delivery_undelivery){
                            UndeliveryFragment fragment = new UndeliveryFragment();
                            fragment.setSelectedDelivery(deliveryAssignment);
                            cai.changeFragment((AppCompatActivity) getActivity(), fragment);
                        }

                        // Every click is reported as handled, including an item ID that matches
                        // neither action and so causes no navigation.
                        return true;
                    }
                });

        // The menu must be inflated into the view before the sheet is shown, or the grid would
        // have no actions.
        menuSheetView.inflateMenu(R.menu.menu_delivery);
        bottomSheetLayout.showWithSheetView(menuSheetView);
    }

    @Override
    public void backAction() {

    }

}
