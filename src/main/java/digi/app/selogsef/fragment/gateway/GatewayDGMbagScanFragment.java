package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ScanBarcodePage;
import digi.app.selogsef.service.common.ChangeActivityService;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, stores it in
 * TakeoutSingleton as the take-out M-Bag id and continues to GatewayDGFragment, as the manual entry
 * on GatewayDGMbagScanInputFragment does. Back returns to that input screen.
 */
public class GatewayDGMbagScanFragment extends ScanBarcodePage {

    public GatewayDGMbagScanFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SCAN_BARCODE_MBAG);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out - Scan M-Bag Barcode");
        super.setBackFragment(new GatewayDGMbagScanInputFragment());
    }

    @Override
    public void handleResult(Result rawResult) {
        // A new id overwrites any earlier one, and GatewayDGFragment reads it in onCreateView.
        TakeoutSingleton.getInstance().setMbagId(rawResult.getText());
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayDGFragment());
    }
}
