/*
 * Shows the gateway menu as a grid of six icon items, each carrying a numeric id from 1 to 6. The
 * GridMenuListAdapter is handed this fragment. setMenuListener turns an item's id into the
 * matching gateway page and switches to it through ChangeActivityService. Ids and switch cases
 * must stay in step: an id with no case leaves the current page showing. Back from here leads to
 * HomeFragment.
 */
package digi.app.selogsef.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.DynamicMenuItem;
import digi.app.selogsef.adapter.recyclerview.GridMenuListAdapter;
import digi.app.selogsef.fragment.gateway.GatewayDGMbagScanInputFragment;
import digi.app.selogsef.fragment.gateway.GatewayExceptionFragment;
import digi.app.selogsef.fragment.gateway.GatewayInFragment;
import digi.app.selogsef.fragment.gateway.GatewayOutFragment;
import digi.app.selogsef.fragment.gateway.GatewayTakeoutSmuFragment;
import digi.app.selogsef.fragment.gateway.GatewayToShuttleFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

import java.util.ArrayList;
import java.util.List;

public class GatewayHome extends FragmentPage {

    private GridView gridView;
    private RecyclerView mRecyclerView;
    private GridMenuListAdapter mAdapter;
    private ViewPager viewPager;

    private List<DynamicMenuItem> listNews = new ArrayList<DynamicMenuItem>();
    /**
     * A fresh ChangeActivityService is created inside setMenuListener as well, and that local one
     * does the navigation.
     */
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Registers the page id and title, and sets HomeFragment as the page back returns to.
     */
    public GatewayHome(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_HOME);
        super.setTitlePage("Gateway");

        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned onto the application theme so the grid uses that style.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_gateway_home, container, false);

        gridView = (GridView)rootView.findViewById(R.id.gateway_grid_view);

        List<DynamicMenuItem> menu = new ArrayList<DynamicMenuItem>();
        // Each item's id is what setMenuListener switches on; the label and drawable are display
        // only. "Take Out" and "Take Out SMU" share the same drawable.
        menu.add(new DynamicMenuItem(1, ContextCompat.getDrawable(getContext(), R.drawable.ic_selog_gateway_out), "Gateway Out"));
        menu.add(new DynamicMenuItem(2, ContextCompat.getDrawable(getContext(), R.drawable.ic_selog_gateway_in), "Gateway In"));
        menu.add(new DynamicMenuItem(3, ContextCompat.getDrawable(getContext(), R.drawable.ic_selog_exception), "Exception"));
        menu.add(new DynamicMenuItem(4, ContextCompat.getDrawable(getContext(), R.drawable.ic_selog_dg), "Take Out"));
        menu.add(new DynamicMenuItem(5, ContextCompat.getDrawable(getContext(), R.drawable.ic_selog_to_shuttle_2), "GLO"));
        menu.add(new DynamicMenuItem(6, ContextCompat.getDrawable(getContext(), R.drawable.ic_selog_dg), "Take Out SMU"));

        // The adapter is given this fragment so a menu item can be routed back to setMenuListener.
        mAdapter = new GridMenuListAdapter(getContext(), R.layout.recycleview_row_dynamic_grid_menu, menu);
        mAdapter.setFragmentPage(this);
        gridView.setAdapter(mAdapter);

        return rootView;
    }

    /**
     * Maps a menu item to its page by id. For example, an item with id 5 ("GLO") creates a
     * GatewayToShuttleFragment. A new page instance is built on each call, so no page state
     * carries over from a previous visit.
     */
    public void setMenuListener(DynamicMenuItem menu) {

        ChangeActivityService cai = new ChangeActivityService();
        FragmentPage fragmentPage = null;
        switch (menu.getMenuId()) {
            case 1:
                fragmentPage = new GatewayOutFragment();
                break;
            case 2:
                fragmentPage = new GatewayInFragment();
                break;
            case 3:
                fragmentPage = new GatewayExceptionFragment();
                break;
            case 4:
                fragmentPage = new GatewayDGMbagScanInputFragment();
                break;
            case 5:
                fragmentPage = new GatewayToShuttleFragment();
                break;
            case 6:
                fragmentPage = new GatewayTakeoutSmuFragment();
                break;
            default:
                break;
        }
        // For an id outside 1 to 6, fragmentPage stays null and no change is made.
        if (fragmentPage != null) {
            cai.changeFragment((AppCompatActivity) getActivity(), fragmentPage);
        }
    }

    @Override
    public void backAction() {

    }
}
