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
import digi.app.selogsef.helper.FragmentParseSingleton;
import digi.app.selogsef.helper.ScanBarcodePage;
import digi.app.selogsef.service.common.ChangeActivityService;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, adds it to the
 * MPS list held in TakeoutSingleton, then returns to GatewayDGFragment.
 */
public class GatewayDGConnoteScanFragment extends ScanBarcodePage {

    public GatewayDGConnoteScanFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_GATEWAY_DG_SCAN_BARCODE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Take Out - Scan Barcode");
        super.setBackFragment(new GatewayDGFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A redo screen keeps its redo id in a field: the new screen this one returns to takes it
        // over from the calling screen, so the redo save still removes its failed-sync record.
        GatewayDGFragment caller = (GatewayDGFragment) FragmentParseSingleton.getInstance().getBefore();
        ((GatewayDGFragment) super.getBackFragment()).setRedoId(caller.getRedoId());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Same rule as the manual MPS input: the code is stored as read and a duplicate is refused.
        boolean result = TakeoutSingleton.getInstance().addData(rawResult.getText());
        if (!result) {
            Toast.makeText(getActivity(), "MPS ID has ben added", Toast.LENGTH_SHORT).show();
        }
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());
    }
}
