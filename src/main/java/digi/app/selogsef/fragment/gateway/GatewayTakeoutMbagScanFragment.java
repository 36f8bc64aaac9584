package digi.app.selogsef.fragment.gateway;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, adds it to the
 * M-Bag list of the SMU held in TakeoutSingleton, then returns to GatewaySmuFragment.
 */
public class GatewayTakeoutMbagScanFragment extends FragmentPage implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    public GatewayTakeoutMbagScanFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SCAN_BARCODE_MBAG);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out SMU - Scan Barcode");
        super.setBackFragment(new GatewaySmuFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The scanner view is the entire layout, so no XML is inflated for this screen.
        mScannerView = new ZXingScannerView(getActivity());

        return mScannerView;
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

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is registered before the camera starts so the first decode has a
        // receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }
}
