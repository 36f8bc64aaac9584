package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ScanBarcodePage;
import digi.app.selogsef.service.common.ChangeActivityService;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, adds it to the
 * M-Bag list of the SMU held in TakeoutSingleton, then returns to GatewaySmuFragment.
 */
public class GatewayTakeoutMbagScanFragment extends ScanBarcodePage {

    public GatewayTakeoutMbagScanFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SCAN_BARCODE_MBAG);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out SMU - Scan Barcode");
        super.setBackFragment(new GatewaySmuFragment());
    }

    @Override
    public void handleResult(Result rawResult) {
        // Same rule as the manual M-Bag input: the code is stored as read and a duplicate is
        // refused.
        boolean result = TakeoutSingleton.getInstance().addData(rawResult.getText());
        if (!result) {
            Toast.makeText(getActivity(), "M-Bag ID has ben added", Toast.LENGTH_SHORT).show();
        }
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());
    }
}
