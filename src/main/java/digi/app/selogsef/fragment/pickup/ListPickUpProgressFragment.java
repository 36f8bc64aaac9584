/*
 * Shows the courier's in-progress pick-up bookings and lets the user open a success or failed
 * pick-up screen for one of them. When the view is built and on each swipe, generateListOrder
 * either asks PickupServiceInterfaceImpl for the staff member's progress list or, with no
 * connection, calls showData with an empty list. showData takes its rows from
 * OfflineBookingMasterData rather than straight from its argument. When online, it first
 * overwrites the stored bookings with the received list. Tapping a row can open a bottom sheet
 * through showMenuSheet, which hands the chosen booking to the next fragment.
 */
package digi.app.selogsef.fragment.pickup;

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

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.BookingListAdapter;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.retrofit.PickupServiceInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class ListPickUpProgressFragment extends FragmentPage {

    /**
     * Shared sheet host taken from ToolbarSingleton, so the menu opens over the activity-wide
     * layout rather than one owned by this fragment.
     */
    protected BottomSheetLayout bottomSheetLayout;

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private BookingListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Back navigation from this page returns to the pick-up home screen.
     */
    public ListPickUpProgressFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_PICK_UP_PROGRESS);
        super.setTitlePage("List Pick Up");
        super.setBackFragment(new PickUpHomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a themed clone so the layout uses the app theme whatever theme the host
        // activity carries.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater inflaterR = inflater.cloneInContext(contextThemeWrapper);

        View rootView = inflaterR.inflate(R.layout.fragment_pick_up_progress_booking, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_pick_up_progress_booking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty and is filled only by showData; the fragment itself is passed so row clicks
        // can reach it.
        mAdapter = new BookingListAdapter(new ArrayList<BookingResponse>(), R.layout.recycleview_row_list_pick_up_booking, this);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_pick_up_progress_booking);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        // Spinner is turned on before the first load and turned off only in showData, so it stays
        // visible until data is shown.
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    generateListOrder(true);
                }
            }
        );

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_pick_up_progress_booking);

        // The bottom sheet must be fetched before any row can call showMenuSheet, which uses this
        // field without a null check.
        bottomSheetLayout = ToolbarSingleton.getInstance().getBottomSheetLayout();
        bottomSheetLayout.setPeekOnDismiss(true);

        generateListOrder(true);

        return rootView;
    }

    private void generateListOrder(final boolean firstLoad){


        SharedPreferences appsPreferences = getActivity().getSharedPreferences(
                "appsPreferences", Context.MODE_PRIVATE);
        // Staff id saved in the app's private preferences; an absent entry falls back to the
        // default given here.
        String staffid = appsPreferences.getString("staff_id", "");

        // The service is given this fragment along with the staff id.
        PickupServiceInterfaceImpl serviceInterface = new PickupServiceInterfaceImpl(this);

        if(ConnectionUtil.checkConnection(getContext())){
            serviceInterface.getProgressList(staffid);
        }else{
            // Offline path: showData gets an empty list, and its own offline branch then reads
            // stored bookings instead.
            showData(new ArrayList<BookingResponse>());
        }

    }

    /**
     * Public so it can be invoked from outside this class with a fetched list.
     */
    public void showData(List<BookingResponse> listBooking){

        OfflineBookingMasterData offlineBookingMasterData = new OfflineBookingMasterData(getActivity());

        List<BookingResponse> bookingResponses = new ArrayList<>();

        if (ConnectionUtil.checkConnection(getContext())) {

            // Online branch replaces stored pick-ups with the given list before reading back, so
            // what is shown is the saved data filtered through getProgressBooking, not the raw
            // argument.
            offlineBookingMasterData.removePickup();
            offlineBookingMasterData.saveData(listBooking,getActivity());
            bookingResponses.addAll(offlineBookingMasterData.getProgressBooking());

        }else{

            // Offline branch ignores listBooking entirely and shows whatever was last saved.
            bookingResponses.addAll(offlineBookingMasterData.getProgressBooking());

        }

        // Adapter contents are cleared before adding, so a refresh replaces rows instead of
        // appending duplicates.
        mAdapter.clearApplications();

        mAdapter.addListBooking(bookingResponses);

        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setRefreshing(false);

        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void backAction(){

    }

    public void showMenuSheet(final BookingResponse selectedBooking) {
        MenuSheetView.MenuType menuType = MenuSheetView.MenuType.GRID;
        // Grid-style sheet titled with the booking's customer name.
        MenuSheetView menuSheetView =
                new MenuSheetView(getContext(), menuType, "Select action for " + selectedBooking.getCustomerName(), new MenuSheetView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Closes the sheet before navigating so it does not stay over the next
                        // screen.
                        if (bottomSheetLayout.isSheetShowing()) {
                            bottomSheetLayout.dismissSheet();
                        }

                        if(item.getItemId() ==  R.id.pickup_function_pickup){

                            ChangeActivityService cai = new ChangeActivityService();
                            SuccessPickUpFragment page = new SuccessPickUpFragment();
                            // Setting the booking also stores it in PickUpSuccessSingleton, where
                            // the success screen reads it when its view is built.
                            page.setSelectedBooking(selectedBooking);
                            cai.changeFragment((AppCompatActivity)getActivity(), page);

                        }else if(item.getItemId() ==  R.id.pickup_function_failed){
                            ChangeActivityService cai = new ChangeActivityService();
                            FailedPickUpFragment page = new FailedPickUpFragment();
                            page.setSelectedBooking(selectedBooking);
                            cai.changeFragment((AppCompatActivity)getActivity(), page);
                        }

                        // Returning true marks the click as handled; items other than the two
                        // actions only close the sheet.
                        return true;
                    }
                });
        menuSheetView.inflateMenu(R.menu.menu_booking_function);
        bottomSheetLayout.showWithSheetView(menuSheetView);
    }

}
