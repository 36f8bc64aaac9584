/*
 * Shows an offline dashboard whose only wired action is a clear card. Tapping it deletes every
 * stored OfflineMasterData record and then every OfflinePendingRequest record, with no
 * confirmation and no change to the view afterward.
 */
package digi.app.selogsef.fragment.offline;

import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.helper.FragmentPage;

public class OfflineDashboardFragment extends FragmentPage {
    public OfflineDashboardFragment() {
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
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // The layout is inflated with a clone of the inflater themed by the login style, so only
        // this view tree takes that style.
        View view = localInflater.inflate(R.layout.fragment_offline_dashboard, container, false);

        CardView clearButton = (CardView) view.findViewById(R.id.offline_dashboard_clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteAll takes the record class and removes all rows of that type; master data
                // is cleared first, then pending requests, one call after the other inside the
                // click handler.
                OfflineMasterData.deleteAll(OfflineMasterData.class);
                OfflinePendingRequest.deleteAll(OfflinePendingRequest.class);
            }
        });


        return view;
    }

}
