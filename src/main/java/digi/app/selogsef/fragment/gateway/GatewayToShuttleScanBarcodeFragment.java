package digi.app.selogsef.fragment.gateway;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.singleton.GatewaySingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentParseSingleton;
import digi.app.selogsef.helper.ScanBarcodePage;
import digi.app.selogsef.service.common.ChangeActivityService;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, adds it to the
 * M-Bag list held in GatewaySingleton, then returns to GatewayToShuttleFragment.
 */
public class GatewayToShuttleScanBarcodeFragment extends ScanBarcodePage {

    public GatewayToShuttleScanBarcodeFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_TO_SHUTTLE_SCAN_BARCODE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("GLO - Scan Barcode");
        super.setBackFragment(new GatewayToShuttleFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A redo screen keeps its redo id in a field: the new screen this one returns to takes it
        // over from the calling screen, so the redo save still removes its failed-sync record.
        GatewayToShuttleFragment caller = (GatewayToShuttleFragment) FragmentParseSingleton.getInstance().getBefore();
        ((GatewayToShuttleFragment) super.getBackFragment()).setRedoId(caller.getRedoId());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Same rule as the keyboard-wedge input: the code is upper-cased and a duplicate is
        // refused.
        boolean result = GatewaySingleton.getInstance().addData(rawResult.getText().toUpperCase());
        if (!result) {
            Toast.makeText(getActivity(), "M-Bag ID has ben added", Toast.LENGTH_SHORT).show();
        }
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());
    }
}
