package digi.app.selogsef.helper;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Base fragment that carries its own id, selected page, title, back-arrow flag and parent page.
 */
public class FragmentPage extends Fragment {

    private int fragmentId;
    private int selectedPage;
    private String titlePage;
    /**
     * Starts false, so the back arrow is off unless a caller sets it.
     */
    private boolean changeToArrowBack = false;

    //parent fragment
    private FragmentPage backFragment = null;

    /**
     * The location lookup that a save waits for. A new save cancels the one still waiting, and the
     * page's end cancels it, so one save is stored once and no fix reaches a page that is gone.
     */
    private Subscription locationSubscription;

    /**
     * Does nothing here; a subclass can override it to handle back.
     */
    public void backAction() {

    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    public boolean isChangeToArrowBack() {
        return changeToArrowBack;
    }

    public void setChangeToArrowBack(boolean changeToArrowBack) {
        this.changeToArrowBack = changeToArrowBack;
    }

    public String getTitlePage() {
        return titlePage;
    }

    public void setTitlePage(String titlePage) {
        this.titlePage = titlePage;
    }

    public FragmentPage getBackFragment() {
        return backFragment;
    }

    /**
     * Null when this page has no parent page.
     */
    public void setBackFragment(FragmentPage backFragment) {
        this.backFragment = backFragment;
    }

    public void setLocationSubscription(Subscription locationSubscription) {
        if (this.locationSubscription != null) {
            this.locationSubscription.unsubscribe();
        }
        this.locationSubscription = locationSubscription;
    }

    /**
     * Handles a failed location lookup of a save: nothing is saved and the user is told.
     */
    public Action1<Throwable> onLocationError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getContext(), "Failed to get location", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setLocationSubscription(null);
    }
}
