/*
 * Builds the synchronization screen as two swipeable tab pages, one listing requests not yet
 * synced and one listing failed syncs. The constructor sets the page id, title, toolbar mode and
 * back target through the FragmentPage setters. onCreateView inflates a themed layout, fills a
 * TabPagerAdapter with the two child pages, and binds a SlidingTabLayout to the ViewPager so that
 * tabs and swipes move together.
 */
package digi.app.selogsef.fragment.offline;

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
import digi.app.selogsef.fragment.home.HomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;

public class OfflineContainerFragment extends FragmentPage {
    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    /**
     * Drawable resource ids are handed to the adapter with each tab; only the entries at indices 0
     * and 1 are used below.
     */
    private int tabIcons[] = {R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp, R.drawable.grey_ic_event_24dp};

    public OfflineContainerFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_OFFLINE_SYNC);
        super.setTitlePage("Synchronization");
        // With false the toolbar is not switched to its back-arrow mode for this page.
        super.setChangeToArrowBack(false);

        // Each instance builds its own HomeFragment as the back target when it is constructed.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login);
        // Cloning the inflater with a themed context styles this layout's views without changing
        // the activity's theme.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_pick_up_home, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pick_up_home_viewpager);
        // The tab pages belong to this fragment's child manager, so they go when this page goes.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new OfflinePendingRequestFragment(), "Unsync", tabIcons[1]);
        adapter.addFrag(new OfflineFailedRequestFragment(), "Failed Sync", tabIcons[0]);

        // The pager gets its pages before the tab strip is configured and bound to it.
        viewPager.setAdapter(adapter);
        tabs = (SlidingTabLayout) view.findViewById(R.id.pick_up_home_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        // Tab text and the selection indicator share the accent colour; both are set before
        // setViewPager on the last step.
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        tabs.setViewPager(viewPager);
        return view;
    }

}
