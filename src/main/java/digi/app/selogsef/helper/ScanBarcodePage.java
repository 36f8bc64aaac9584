package digi.app.selogsef.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * A page whose whole view is a camera barcode scanner. Each scan screen takes the decoded code in
 * handleResult.
 */
public abstract class ScanBarcodePage extends FragmentPage implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The scanner view is the entire layout, so no XML is inflated for this screen.
        mScannerView = new ZXingScannerView(getActivity());

        return mScannerView;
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
