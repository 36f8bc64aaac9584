/*
 * Swaps the page shown between a main screen and a detail screen, keeping the current page, the
 * previous page, a detail-mode flag and the main activity in FragmentParseSingleton so both
 * screens share one navigation state. changeFragment picks one of four paths from two flags:
 * whether detail mode is on, and whether the target page wants a back arrow. Arrow pages go to the
 * detail container; others go to the main container. backActionForToolbar, wired to the detail
 * toolbar's arrow, steps back through each page's back page and leaves detail mode at one without
 * the arrow.
 */
package digi.app.selogsef.service.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import digi.app.selogsef.R;
import digi.app.selogsef.activity.DetailActivity;
import digi.app.selogsef.fragment.home.HomeFragment;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.FragmentParseSingleton;
import digi.app.selogsef.helper.ToolbarSingleton;

public class ChangeActivityService {
    private String tagLog = "CHANGE_ACTIVITY_APPS";
    public ChangeActivityService() {
    }

    /**
     * A null target only logs an error; no state changes and no preference is saved.
     */
    public void changeFragment(final AppCompatActivity activity, FragmentPage targetFragment) {
        if(targetFragment != null) {
            String title = targetFragment.getTitlePage();
            FragmentTransaction fragmentTransaction;
            FragmentManager fragmentManager;
            // When detail mode is on, the caller is the detail screen, and the main screen is
            // reached only through the singleton.
            boolean isInfragment = FragmentParseSingleton.getInstance().isInDetailFragment();
            if(!isInfragment) {
                // An arrow page requested from the main screen is not placed in a container by
                // this method; it is staged in the singleton and DetailActivity is started.
                if(!targetFragment.isChangeToArrowBack()) {
                    fragmentManager = activity.getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.container_body, targetFragment);
                    // This swap goes through even after the activity has saved its state, but it
                    // may be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    ToolbarSingleton.getInstance().getmToolbar().setTitleTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.color_accent));
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
                    activity.getSupportActionBar().setTitle(title);
                    // Shifts history so that after showing A then B the singleton holds before A
                    // and fragment B.
                    FragmentPage now = FragmentParseSingleton.getInstance().getFragment();
                    FragmentParseSingleton.getInstance().setBefore(now);
                    FragmentParseSingleton.getInstance().setFragment(targetFragment);
                } else {
                    // The current and previous pages are left unchanged on this path.
                    FragmentParseSingleton.getInstance().setInDetailFragment(true);
                    FragmentParseSingleton.getInstance().setSelectedDetailFragment(targetFragment);
                    FragmentParseSingleton.getInstance().setTitleSelectedDetailFragment(title);
                    Intent intent = new Intent(activity, DetailActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                if(!targetFragment.isChangeToArrowBack()) {
                    // The flag is cleared before the recursive call, so that call takes the
                    // main-screen branch with the main activity and cannot come back here.
                    FragmentParseSingleton.getInstance().setBefore(new FragmentPage());
                    FragmentParseSingleton.getInstance().setFragment(targetFragment);
                    FragmentParseSingleton.getInstance().setInDetailFragment(false);
                    activity.finish();
                    this.changeFragment(FragmentParseSingleton.getInstance().getMainActivity(), targetFragment);
                } else {
                    fragmentManager = activity.getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.container_body_detail, targetFragment);
                    // Plain commit here, so this throws if the detail activity has already saved
                    // its state.
                    fragmentTransaction.commit();
                    FragmentPage now = FragmentParseSingleton.getInstance().getFragment();
                    FragmentParseSingleton.getInstance().setBefore(now);
                    FragmentParseSingleton.getInstance().setFragment(targetFragment);
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
                    activity.getSupportActionBar().setTitle(title);
                    ToolbarSingleton.getInstance().getmDetailToolbar().setTitleTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.color_accent));
                    // The listener is set on each detail swap, so back navigation runs against the
                    // activity passed to this call.
                    ToolbarSingleton.getInstance().getmDetailToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChangeActivityService.this.backActionForToolbar(activity);
                        }
                    });
                }
            }
            // On the leave-detail path the recursive call also writes this, so the same id is
            // saved twice; commit writes synchronously.
            SharedPreferences.Editor editor = activity.getSharedPreferences("appsPreferences", AppCompatActivity.MODE_PRIVATE).edit();
            editor.putInt("currentFragment", targetFragment.getFragmentId());
            editor.commit();
            Log.i(tagLog, "FRAGMENT ID: " + targetFragment.getFragmentId());
        } else {
            Log.e(tagLog, "Target fragment is required: ");
        }
    }

    /**
     * History comes from the shared state, since no transaction here is added to a back stack.
     */
    public void backActionForToolbar(final AppCompatActivity activity) {
        Log.i(tagLog, "BACK ACTION");
        FragmentPage before = new FragmentPage();
        SharedPreferences preferences = activity.getSharedPreferences("appsPreferences", AppCompatActivity.MODE_PRIVATE);
        int fragmentId = FragmentParseSingleton.getInstance().getFragment().getFragmentId();
        boolean isInDetailFragment = FragmentParseSingleton.getInstance().isInDetailFragment();
        // Outside detail mode, back always goes to a new HomeFragment after its own backAction
        // runs.
        if(!isInDetailFragment) {
            before = new HomeFragment();
            before.backAction();
            this.changeFragment(activity, before);
            // Cleared after changeFragment returns, so detail mode ends off whichever branch that
            // call took.
            FragmentParseSingleton.getInstance().setInDetailFragment(false);
        } else {
            before =  FragmentParseSingleton.getInstance().getFragment().getBackFragment();
            FragmentParseSingleton.getInstance().getFragment().backAction();
            // An arrow back page keeps detail mode on and is swapped into the detail container, so
            // a chain of arrow pages unwinds one step per press.
            if(before.isChangeToArrowBack()) {
                FragmentParseSingleton.getInstance().setInDetailFragment(true);
                this.changeFragment(activity, before);
            } else {
                // Otherwise history resets to blank pages, detail mode clears and the detail
                // activity closes; no preference is saved on this path.
                FragmentParseSingleton.getInstance().setBefore(new FragmentPage());
                FragmentParseSingleton.getInstance().setFragment(new FragmentPage());
                FragmentParseSingleton.getInstance().setInDetailFragment(false);
                activity.finish();
            }
        }
        Log.i(tagLog, "SUCCESS");
    }
}
