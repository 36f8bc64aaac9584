/*
 * Lists requests whose sync failed, as one page of the synchronization tabs. onCreateView sets up
 * a vertical RecyclerView with an empty OfflineFailedSyncListAdapter, turns the refresh spinner on
 * and calls generateListOrder, which every pull-to-refresh also calls. With a connection it asks
 * OfflineSyncServiceInterfaceImpl, built with this fragment, for the failed syncs of the stored
 * staff id. Without one it calls showData, which fills the list from OfflineMobileSyncMasterData
 * and stops the spinners. showMenuSheet opens a grid bottom sheet for a booking and sends each
 * choice to a pickup result page.
 */
package digi.app.selogsef.fragment.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.EndlessRecyclerOnScrollListener;
import digi.app.selogsef.adapter.recyclerview.OfflineFailedSyncListAdapter;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.response.MobileRequestSync;
import digi.app.selogsef.fragment.home.HomeFragment;
import digi.app.selogsef.fragment.pickup.FailedPickUpFragment;
import digi.app.selogsef.fragment.pickup.SuccessPickUpFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.retrofit.OfflineSyncServiceInterfaceImpl;
import digi.app.selogsef.service.retrofit.PickupServiceInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class OfflineFailedRequestFragment extends FragmentPage {

    private List<OfflinePendingRequest> listNews = new ArrayList<OfflinePendingRequest>();


    private ViewPager viewPager;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private RecyclerView mRecyclerView;
    private OfflineFailedSyncListAdapter mAdapter;


    private ProgressBar mProgressBar;

    protected BottomSheetLayout bottomSheetLayout;


    private CardView mainCardView;
    private ChangeActivityService cai = new ChangeActivityService();

    public OfflineFailedRequestFragment() {

        super.setFragmentId(GlobalFragmentMap.FRAGMENT_OFFLINE_PENDING_REQUEST);
        super.setTitlePage("Synchronization");

        // The back target is a HomeFragment created once per instance, in the constructor.
        super.setBackFragment(new HomeFragment());

    }

    @Override
    public void backAction() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // The inflater is cloned with the application theme, so this list is styled apart from the
        // container's login theme.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_pick_up_progress_booking, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_pick_up_progress_booking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The list starts empty and the adapter gets this fragment as its third argument; rows are
        // filled only through showData.
        mAdapter = new OfflineFailedSyncListAdapter(new ArrayList<MobileRequestSync>(), R.layout.recyclerview_for_offline_pending_request, this);

        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_pick_up_progress_booking);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        // The spinner is on before the first load starts; within this class only showData turns it
        // off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same load path as the first load from onCreateView.
                generateListOrder(false);


            }
        });

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_pick_up_progress_booking);

        // The sheet comes from ToolbarSingleton, not from this layout, and peek-on-dismiss is set
        // on that object each time the view is created.
        bottomSheetLayout = ToolbarSingleton.getInstance().getBottomSheetLayout();
        bottomSheetLayout.setPeekOnDismiss(true);

        // The first load runs while the view is created, after the adapter, spinner and progress
        // bar fields are set, because showData uses all three.
        generateListOrder(true);

        return view;
    }


    private void generateListOrder(boolean removeAllData) {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

        // A missing "staff_id" key yields an empty string, which is still passed on to the
        // service.
        String staffid = sharedPreferences.getString("staff_id", "");
        PickupServiceInterfaceImpl service = new PickupServiceInterfaceImpl(this);
        Log.d("DEBUG", "DEBUG BUG getProgressList");

        // The connection check picks the source: the remote failed-sync list when online, the
        // local store when offline.
        if (ConnectionUtil.checkConnection(this.getContext())) {
            OfflineSyncServiceInterfaceImpl offline = new OfflineSyncServiceInterfaceImpl(this);
            // On this path nothing here fills the list or stops the spinner; the service only
            // receives this fragment as its constructor argument.
            offline.getFailedSync(staffid);

        } else {
            showData();
        }
    }

    /**
     * Public, and it reads mAdapter, mRecyclerView, mSwipeRefreshLayout and mProgressBar, so it
     * can run only after onCreateView has set them; it then shows the list and hides both loading
     * indicators.
     */
    public void showData() {

        Log.d("DEBUG", "TEST OFFLINE GET DATA OFFLINE");
        OfflineMobileSyncMasterData offline = new OfflineMobileSyncMasterData(getActivity());
        // Clearing before adding keeps a refresh from appending the same records twice.
        mAdapter.clearApplications();
        mAdapter.addListData(offline.getAllData());
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);


    }

    /**
     * Builds a grid menu titled with the booking's customer name and shows it in the shared bottom
     * sheet.
     */
    public void showMenuSheet(BookingResponse booking) {
        MenuSheetView.MenuType menuType = MenuSheetView.MenuType.GRID;
        MenuSheetView menuSheetView = new MenuSheetView(this.getContext(), menuType, "Select action for " + booking.getCustomerName(), new MenuSheetView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The sheet is dismissed before any navigation, so it is not left showing over the
                // next page.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }

                // Each pickup choice builds a new result page, gives it the booking and swaps the
                // activity's fragment; the cast needs the host activity to be an
                // AppCompatActivity.
                if (item.getItemId() == R.id.pickup_function_pickup) {
                    ChangeActivityService cai = new ChangeActivityService();
                    SuccessPickUpFragment page = new SuccessPickUpFragment();
                    page.setSelectedBooking(booking);
                    cai.changeFragment((AppCompatActivity) getActivity(), page);
                } else if (item.getItemId() == R.id.pickup_function_failed) {
                    ChangeActivityService cai = new ChangeActivityService();
                    FailedPickUpFragment page = new FailedPickUpFragment();
                    page.setSelectedBooking(booking);
                    cai.changeFragment((AppCompatActivity) getActivity(), page);

                } else if (item.getItemId() == R.id.pickup_function_show_in_google_maps) {

                }

                // Returning true reports the tap as consumed for every item, including ids that
                // match no branch.
                return true;
            }
        });
        // The menu items are inflated into the view before the sheet is shown, so the grid is
        // complete when it appears.
        menuSheetView.inflateMenu(R.menu.menu_booking_function);
        bottomSheetLayout.showWithSheetView(menuSheetView);
    }


}
