/*
 * First step of an SMU take-out: it asks for a booking number and hands it to GatewaySmuFragment.
 * The scan card opens a menu, and choosing any of its items opens a text dialog. The entered
 * number is stored in TakeoutSingleton, and the next page reads it from there when its view is
 * built.
 */
package digi.app.selogsef.fragment.gateway;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.adapter.recyclerview.DocumentScanGatewayTakeoutListAdapter;
import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

public class GatewayTakeoutSmuFragment extends FragmentPage{

    private RecyclerView mRecyclerView;

    private DocumentScanGatewayTakeoutListAdapter mAdapter;

    /**
     * Shares the fragment id FRAGMENT_GATEWAY_DG_SMU with GatewaySmuFragment and sets GatewayHome
     * as the back fragment.
     */
    public GatewayTakeoutSmuFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SMU);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Takeout SMU");
        super.setBackFragment(new GatewayHome());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // inflate the layout using the cloned inflater, not default inflater
        // Inflate the layout for this fragment
        final View rootView = localInflater.inflate(R.layout.fragment_gateway_takeout_smu, container, false);

        CardView scan = (CardView) rootView.findViewById(R.id.gateway_takeout_smu_scan_input_barcode_button);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                new MaterialDialog.Builder(getContext())
                        .title("Choose Menu")
                        .items(R.array.input_barcode)
                        .itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                            // The tapped index is not checked, so every item of the menu leads to
                            // the same booking-number dialog.
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                new MaterialDialog.Builder(getContext())
                                        .title("Add Booking No SMU")
                                        .positiveText("SAVE")
                                        .inputType(InputType.TYPE_CLASS_TEXT)
                                        .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                                        .input("BOOKING NO", "", false, new MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                                Log.d("DEBUG", "BOOKING NO SMU: " + input.toString().toUpperCase());
                                                // Stored exactly as typed. The log line prints it
                                                // uppercased, and GatewaySmuFragment uppercases it
                                                // only for display.
                                                TakeoutSingleton.getInstance().setSmuId(input.toString());
                                                ChangeActivityService cai = new ChangeActivityService();
                                                // The SMU id is stored before this navigation
                                                // because GatewaySmuFragment reads it in
                                                // onCreateView.
                                                cai.changeFragment((AppCompatActivity) getActivity(), new GatewaySmuFragment());
                                            }
                                        }).show();
                                // Returning false keeps the tapped item from being marked as
                                // selected.
                                return false;
                            }
                        })
                        .show();
            }
        });
        return rootView;
    }

    /**
     * Clears TakeoutSingleton, so a booking number entered earlier does not carry over to a later
     * take-out.
     */
    @Override
    public void backAction() {
        TakeoutSingleton.getInstance().clear();
    }

}
