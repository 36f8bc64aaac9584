/*
 * Builds the delivery landing page: two swipeable tabs, "Active" and "Complete", each holding a
 * delivery list fragment. The tabs are held in a ViewPager backed by a TabPagerAdapter on this
 * fragment's child fragment manager. A SlidingTabLayout above it shows the tab titles as text in
 * the accent colour, with the strip at the top. Back from here leads to HomeFragment.
 */
package digi.app.selogsef.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.SlidingTabLayout;
import digi.app.selogsef.adapter.SlidingTabStrip;
import digi.app.selogsef.adapter.TabPagerAdapter;
import digi.app.selogsef.fragment.delivery.ListDeliveryCompleteFragment;
import digi.app.selogsef.fragment.delivery.ListDeliveryProgressFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;

public class DeliveryHomeFragment extends FragmentPage {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;

    /**
     * The tabs use only indexes 0 and 1 of this array, and with the TEXT tab type the titles are
     * what the strip shows.
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp,
    };

    /**
     * Registers the page id and title, and sets HomeFragment as the page that back returns to.
     */
    public DeliveryHomeFragment(){
        setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_HOME);
        super.setTitlePage("Delivery Home");

        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The login theme is applied through a cloned inflater, so this page is styled differently
        // from the gateway pages.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_delivery_home, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.delivery_home_viewpager);
        // The tab pages belong to this fragment's child manager, so they go when this page goes.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // Tab order follows the order of addFrag calls: index 0 is the in-progress list and index
        // 1 the completed list.
        adapter.addFrag(new ListDeliveryProgressFragment(), "Active", tabIcons[0]);
        adapter.addFrag(new ListDeliveryCompleteFragment(), "Complete", tabIcons[1]);

        viewPager.setAdapter(adapter);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.delivery_home_tabs);
        // Evenly spread tabs share the full width, so the two titles get half each.
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        tabs.setTabType(SlidingTabLayout.TabType.TEXT);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setTabStripPosition(digi.app.selogsef.adapter.SlidingTabStrip.TabStripType.UP);
        // Binding comes after setAdapter and the styling calls, so the strip is tied to a pager
        // that already has both pages and the final settings.
        tabs.setViewPager(viewPager);

        return rootView;
    }

    @Override
    public void backAction() {

    }
}
