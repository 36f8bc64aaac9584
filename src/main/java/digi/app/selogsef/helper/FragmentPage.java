package digi.app.selogsef.helper;

import android.support.v4.app.Fragment;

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
}
