package digi.app.selogsef.fragment.gateway;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, stores it in
 * TakeoutSingleton as the take-out M-Bag id and continues to GatewayDGFragment, as the manual entry
 * on GatewayDGMbagScanInputFragment does. Back returns to that input screen.
 */
public class GatewayDGMbagScanFragment extends FragmentPage implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    public GatewayDGMbagScanFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SCAN_BARCODE_MBAG);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out - Scan M-Bag Barcode");
        super.setBackFragment(new GatewayDGMbagScanInputFragment());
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
        // A new id overwrites any earlier one, and GatewayDGFragment reads it in onCreateView.
        TakeoutSingleton.getInstance().setMbagId(rawResult.getText());
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), new GatewayDGFragment());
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
