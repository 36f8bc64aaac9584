/*
 * Lists the courier's completed pickups in a swipe-to-refresh RecyclerView. onCreateView starts
 * with an empty BookingCompleteListAdapter and the refresh indicator on, then calls
 * generateListOrder. That method either asks PickupServiceInterfaceImpl for the list for the staff
 * id in shared preferences or, when offline, calls showData directly. showData always displays
 * what the local OfflineBookingMasterData cache holds: online it first replaces the cached
 * completed bookings with the given list, offline it shows the cache as it is.
 */
package digi.app.selogsef.fragment.pickup;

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
import digi.app.selogsef.adapter.recyclerview.BookingCompleteListAdapter;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.service.retrofit.PickupServiceInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class ListPickUpCompleteFragment extends FragmentPage {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private BookingCompleteListAdapter mAdapter;
    /**
     * Taken from ToolbarSingleton rather than from this page's layout.
     */
    protected BottomSheetLayout bottomSheetLayout;

    public ListPickUpCompleteFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_PICK_UP_COMPLETE);
        super.setTitlePage("List Pick Up");
        super.setBackFragment(new PickUpHomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(R.layout.fragment_pick_up_complete_booking, container,false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_pick_up_progress_booking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; rows appear only once showData fills the adapter.
        mAdapter = new BookingCompleteListAdapter(new ArrayList<BookingResponse>(), R.layout.recycleview_row_list_pick_up_booking, this);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_pick_up_progress_booking);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));

        // The refresh indicator is shown straight away and is turned off only in showData.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateListOrder(true);
            }
        });
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_pick_up_progress_booking);

        bottomSheetLayout = ToolbarSingleton.getInstance().getBottomSheetLayout();

        bottomSheetLayout.setPeekOnDismiss(true);
        generateListOrder(true);

        return rootView;
    }

    private void generateListOrder(boolean first){

        SharedPreferences settings = getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        String staffid = settings.getString("staff_id", "");

        PickupServiceInterfaceImpl pickupServiceInterface = new PickupServiceInterfaceImpl(this);

        // Online, the request goes to PickupServiceInterfaceImpl, which was given this fragment;
        // offline, showData gets an empty list and falls back on the cache.
        if(ConnectionUtil.checkConnection(getContext())) {
            pickupServiceInterface.getCompletList(staffid);
        } else  {
            showData(new ArrayList<BookingResponse>());
        }

    }

    /**
     * This page keeps no state that must be saved before going back.
     */
    @Override
    public void backAction() {

    }

    /**
     * Connectivity is checked again here: online, the cached completed bookings are removed,
     * refilled from list and read back; offline, the argument is not used and only the cache is
     * shown.
     */
    public void showData(List<BookingResponse> list){
        OfflineBookingMasterData bookingMasterData = new OfflineBookingMasterData(getActivity());
        List<BookingResponse> contentBooking = new ArrayList<>();
        // Save cache booking
        if (ConnectionUtil.checkConnection(getContext())) {
            bookingMasterData.removePickupComplete();
            bookingMasterData.saveDataComplete(list,getActivity());
            contentBooking.addAll(bookingMasterData.getCompleteBooking());
        } else {
            contentBooking.addAll(bookingMasterData.getCompleteBooking());
        }

        // The adapter's contents are replaced rather than added to; then the list is shown and
        // both loading indicators are hidden.
        mAdapter.clearApplications();
        mAdapter.addListBooking(contentBooking);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

}
