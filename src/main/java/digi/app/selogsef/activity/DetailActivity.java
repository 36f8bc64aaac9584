/*
 * Shows one detail screen. It registers its toolbar and connection icon with ToolbarSingleton,
 * then has ChangeActivityService display the fragment that FragmentParseSingleton holds as the
 * selected detail fragment. The icon is tinted once, at creation. A back press checks the stored
 * currentFragment value to decide between closing and a service-driven back step.
 */
package digi.app.selogsef.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import digi.app.selogsef.R;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.FragmentParseSingleton;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.service.common.ChangeActivityService;

public class DetailActivity extends AppCompatActivity  {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The icon is stored in the singleton and then read back through getNetworkDetail below,
        // so the tint goes to whatever the singleton holds at that moment.
        ImageView image = (ImageView)findViewById(R.id.connection_notification);
        ToolbarSingleton.getInstance().setNetworkDetail(image);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ToolbarSingleton.getInstance().setmDetailToolbar(toolbar);

        ChangeActivityService cai = new ChangeActivityService();

        // The activity has no other source for its content, so the selected detail fragment must
        // be set in FragmentParseSingleton before this screen starts.
        cai.changeFragment(DetailActivity.this, FragmentParseSingleton.getInstance().getSelectedDetailFragment());

        boolean status = ConnectionUtil.checkConnection(getBaseContext());
        ImageView main = ToolbarSingleton.getInstance().getNetworkDetail();
        if(main != null )
        {
            if(status) {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.green));
            } else {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.red));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If no value is stored, DEFAULT_FRAGMENT is used. Only an exact match with FRAGMENT_HOME
        // closes the activity; any other value hands the back step to backActionForToolbar.
        SharedPreferences prefs = getSharedPreferences("appsPreferences", MODE_PRIVATE);
        int current = prefs.getInt("currentFragment", GlobalFragmentMap.DEFAULT_FRAGMENT);
        ChangeActivityService cai = new ChangeActivityService();
        if(current == GlobalFragmentMap.FRAGMENT_HOME) {
            finish();
        } else {
            cai.backActionForToolbar(DetailActivity.this);
        }
    }
}
