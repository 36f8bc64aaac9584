/*
 * First step of the take-out flow, where the M-bag is identified. The button opens a menu: entry 0
 * switches to GatewayDGMbagScanFragment for camera scanning, and any other entry asks for a typed
 * M-bag id. A typed id is stored in TakeoutSingleton, and GatewayDGFragment is opened, which reads
 * it from there. Going back clears the whole singleton.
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

public class GatewayDGMbagScanInputFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    private DocumentScanGatewayTakeoutListAdapter mAdapter;

    /**
     * Sets the page identity for the M-bag scan screen and makes GatewayHome the back target.
     */
    public GatewayDGMbagScanInputFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SCAN_BARCODE_MBAG);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Scan M-Bag Barcode");
        super.setBackFragment(new GatewayHome());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_gateway_input_dg, container, false);

        CardView scan = (CardView) rootView.findViewById(R.id.gateway_dg_scan_input_barcode_button);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(getContext())
                        .title("Choose Menu")
                        .items(R.array.scan_barcode_menu)
                        .itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which == 0) {
                                    ChangeActivityService cai = new ChangeActivityService();
                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayDGMbagScanFragment());
                                } else {
                                    new MaterialDialog.Builder(getContext()).title("Add Mbag ID").positiveText("SAVE")
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .positiveColor(ContextCompat.getColor(getContext(), R.color.color_icon))
                                            .input("MBAG ID", "", false, new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                                    Log.d("DEBUG","MBAG ID: "+input.toString());
                                                    // Replaces any M-bag id already held by the
                                                    // singleton; the list of ids and the seal code are
                                                    // left unchanged.
                                                    TakeoutSingleton.getInstance().setMbagId(input.toString());
                                                    ChangeActivityService cai = new ChangeActivityService();
                                                    cai.changeFragment((AppCompatActivity) getActivity(), new GatewayDGFragment());
                                                }
                                            }).show();
                                }
                                return false;
                            }

                        })
                        .show();
            }
        });

        return rootView;
    }

    @Override
    public void backAction() {
        TakeoutSingleton.getInstance().clear();
    }

}
