/*
 * Lists sync requests still waiting in local storage, as the other page of the synchronization
 * tabs. onCreateView sets up a vertical RecyclerView with an empty
 * OfflinePendingRequestListAdapter, turns the refresh spinner on and loads through
 * generateListOrder, which pull-to-refresh also calls. This page never checks the connection: each
 * load reads every OfflinePendingRequest record from the local store through showData.
 * showMenuSheet offers the same grid of pickup actions for a booking.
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
import digi.app.selogsef.adapter.recyclerview.OfflinePendingRequestListAdapter;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.fragment.pickup.FailedPickUpFragment;
import digi.app.selogsef.fragment.pickup.SuccessPickUpFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.retrofit.PickupServiceInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class OfflinePendingRequestFragment extends FragmentPage {

    private List<OfflinePendingRequest> listNews = new ArrayList<OfflinePendingRequest>();


    private ViewPager viewPager;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private RecyclerView mRecyclerView;
    private OfflinePendingRequestListAdapter mAdapter;


    private ProgressBar mProgressBar;

    protected BottomSheetLayout bottomSheetLayout;


    private CardView mainCardView;
    private ChangeActivityService cai = new ChangeActivityService();

    public OfflinePendingRequestFragment() {

        super.setFragmentId(GlobalFragmentMap.FRAGMENT_OFFLINE_PENDING_REQUEST);
        super.setTitlePage("Synchronization");

        // Here the back target is a PickUpHomeFragment, built once per instance in the
        // constructor.
        super.setBackFragment(new PickUpHomeFragment());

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
        // The layout is inflated through a clone themed with the application style, so only this
        // view tree takes it.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_pick_up_progress_booking, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_pick_up_progress_booking);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The adapter starts empty and receives this fragment; records arrive only through
        // showData.
        mAdapter = new OfflinePendingRequestListAdapter(new ArrayList<OfflinePendingRequest>(), R.layout.recyclerview_for_offline_pending_request, this);

        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_pick_up_progress_booking);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        // The spinner is on before the first load and is turned off only in showData.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same local reload as the first load; no network call is made on
                // either path.
                generateListOrder(false);


            }
        });

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_pick_up_progress_booking);

        // The bottom sheet is fetched from ToolbarSingleton each time the view is created, and
        // peek-on-dismiss is set on it there.
        bottomSheetLayout = ToolbarSingleton.getInstance().getBottomSheetLayout();
        bottomSheetLayout.setPeekOnDismiss(true);

        // The first load runs only after the adapter, list, spinner and progress bar fields are
        // assigned, because showData uses them.
        generateListOrder(true);

        return view;
    }


    private void generateListOrder(boolean removeAllData) {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);

        // The stored staff id, or an empty string when the key is missing, is read here but does
        // not change what is loaded.
        String staffid = sharedPreferences.getString("staff_id", "");
        PickupServiceInterfaceImpl service = new PickupServiceInterfaceImpl(this);
        Log.d("DEBUG", "DEBUG BUG getProgressList");

        // The load always goes to local data, whatever the connection state.
        showData();
    }

    /**
     * Public, and it relies on the view fields set in onCreateView, so it must not run before the
     * view exists.
     */
    public void showData() {

        Log.d("DEBUG", "TEST OFFLINE GET DATA OFFLINE");
        OfflineBookingMasterData offline = new OfflineBookingMasterData(getActivity());

        // listAll returns every stored pending request, unfiltered and unpaged; an empty table
        // gives an empty list and the page shows no rows.
        List<OfflinePendingRequest> data = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
        // Clearing first keeps repeated refreshes from adding the same records again.
        mAdapter.clearApplications();
        mAdapter.addListData(data);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        // Both loading indicators stop here once the rows are in place.
        mProgressBar.setVisibility(View.GONE);


    }

    /**
     * The sheet is titled with the booking's customer name, and its items come from
     * R.menu.menu_booking_function.
     */
    public void showMenuSheet(BookingResponse booking) {
        MenuSheetView.MenuType menuType = MenuSheetView.MenuType.GRID;
        MenuSheetView menuSheetView = new MenuSheetView(this.getContext(), menuType, "Select action for " + booking.getCustomerName(), new MenuSheetView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The sheet is closed before navigating, so it does not stay over the page that
                // opens next.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }

                // Success and failure choices each create a fresh result page holding the booking;
                // the cast needs the host to be an AppCompatActivity.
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

                // true marks every tap as consumed, whichever item was chosen.
                return true;
            }
        });
        // The menu is inflated before the sheet is shown, so all its actions are there when it
        // opens.
        menuSheetView.inflateMenu(R.menu.menu_booking_function);
        bottomSheetLayout.showWithSheetView(menuSheetView);
    }


}
