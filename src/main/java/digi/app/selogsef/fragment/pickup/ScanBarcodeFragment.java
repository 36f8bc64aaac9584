package digi.app.selogsef.fragment.pickup;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ScanBarcodePage;
import digi.app.selogsef.service.common.ChangeActivityService;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, adds it to the
 * consignment list held in PickUpSuccessSingleton, then returns to SuccessPickUpFragment.
 */
public class ScanBarcodeFragment extends ScanBarcodePage {

    public ScanBarcodeFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_PICK_UP_SCAN_BARCODE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Pick Up - Scan Barcode");
        super.setBackFragment(new SuccessPickUpFragment());
    }

    @Override
    public void handleResult(Result rawResult) {
        // Same rule as the keyboard-wedge input: the code is upper-cased and a duplicate is
        // refused.
        boolean result = PickUpSuccessSingleton.getInstance().addData(rawResult.getText().toUpperCase());
        if (!result) {
            Toast.makeText(getActivity(), "Consignment ID has ben added", Toast.LENGTH_SHORT).show();
        }
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());
    }
}
