package digi.app.selogsef.fragment.delivery;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.response.OrderItemResponse;
import digi.app.selogsef.entity.dto.singleton.DeliverySuccessSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ScanBarcodePage;
import digi.app.selogsef.service.common.ChangeActivityService;

import java.util.List;

/**
 * Screen whose whole view is a camera barcode scanner. It takes one decoded code, marks it in the
 * MPS list held in DeliverySuccessSingleton, then returns to DeliveryFragment.
 */
public class DeliveryScanBarcodeFragment extends ScanBarcodePage {

    public DeliveryScanBarcodeFragment() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_SUCCESS_SCAN_BARCODE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Delivery - Scan Barcode");
        super.setBackFragment(new DeliveryFragment());
    }

    @Override
    public void handleResult(Result rawResult) {
        // Same rule as the MPS keyboard-wedge input: the first item whose MPS id matches, ignoring
        // case, is marked checked.
        String value = rawResult.getText();
        List<OrderItemResponse> listHeader = DeliverySuccessSingleton.getInstance().getList();
        boolean found = false;
        if (listHeader != null && listHeader.size() > 0) {
            for (OrderItemResponse item : listHeader) {
                if (item.getMpsId().equalsIgnoreCase(value)) {
                    found = true;
                    item.setChecked(true);
                    break;
                }
            }
            DeliverySuccessSingleton.getInstance().setList(listHeader);
        }

        if (!found) {
            Toast.makeText(getActivity(), "MPS with ID" + value + " not found", Toast.LENGTH_SHORT).show();
        }
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());
    }
}
