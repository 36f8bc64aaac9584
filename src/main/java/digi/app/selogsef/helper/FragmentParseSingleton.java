/*
 * Holds shared navigation state in a single instance created when the class loads. It keeps the
 * current page, a second page held in before, a selected detail page with its title, the main
 * activity and a detail flag. There is no logic: callers set and read the fields, and each value
 * stays until it is overwritten.
 */
package digi.app.selogsef.helper;

import android.support.v7.app.AppCompatActivity;

public class FragmentParseSingleton {

    private FragmentPage fragment;
    private FragmentPage before;
    private FragmentPage selectedDetailFragment;
    private String titleSelectedDetailFragment;
    /**
     * The activity stays referenced by the static instance until a new one is set.
     */
    private AppCompatActivity mainActivity;
    /**
     * Starts false, and only setInDetailFragment changes it.
     */
    private boolean inDetailFragment = false;

    //Init Singleton
    private static FragmentParseSingleton ourInstance = new FragmentParseSingleton();

    public static FragmentParseSingleton getInstance() {
        return ourInstance;
    }

    private FragmentParseSingleton() {
    }

    public FragmentPage getFragment() {
        return fragment;
    }

    public void setFragment(FragmentPage fragment) {
        this.fragment = fragment;
    }

    public boolean isInDetailFragment() {
        return inDetailFragment;
    }

    public void setInDetailFragment(boolean inDetailFragment) {
        this.inDetailFragment = inDetailFragment;
    }

    public FragmentPage getBefore() {
        return before;
    }

    public void setBefore(FragmentPage before) {
        this.before = before;
    }

    public FragmentPage getSelectedDetailFragment() {
        return selectedDetailFragment;
    }

    public void setSelectedDetailFragment(FragmentPage selectedDetailFragment) {
        this.selectedDetailFragment = selectedDetailFragment;
    }

    public String getTitleSelectedDetailFragment() {
        return titleSelectedDetailFragment;
    }

    public void setTitleSelectedDetailFragment(String titleSelectedDetailFragment) {
        this.titleSelectedDetailFragment = titleSelectedDetailFragment;
    }

    public AppCompatActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(AppCompatActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
