/*
 * Shows a full-screen camera barcode scanner and matches the scanned text against the order items
 * held in the shared DeliverySuccessSingleton. The scanner view is created in onCreateView, gets
 * this fragment as its result handler and is started in onResume, then stopped in onPause and
 * onStop. On each result the fragment first navigates to its back fragment. It then searches the
 * shared list case-insensitively for a matching conot ID, sets the singleton's checked flag on a
 * match, and shows a toast on a miss.
 */
package digi.app.selogsef.fragment.delivery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.Result;

import digi.app.selogsef.entity.dto.response.OrderItemResponse;
import digi.app.selogsef.entity.dto.singleton.DeliverySuccessSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class DeliveryScanBarcodeConotFragment extends FragmentPage implements ZXingScannerView.ResultHandler{


    /**
     * Created in onCreateView; onResume, onPause and onStop all dereference it, so they depend on
     * the view having been created first.
     */
    private ZXingScannerView mScannerView;

    public DeliveryScanBarcodeConotFragment() {

        super.setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_SUCCESS_SCAN_BARCODE_CONOT);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Delivery - Scan Barcode");
        // A single DeliveryFragment instance is made at construction, and handleResult navigates
        // back to that same instance.
        super.setBackFragment(new DeliveryFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mScannerView = new ZXingScannerView(getActivity());

        return  mScannerView;
    }


    @Override
    public void handleResult(Result rawResult) {
        ChangeActivityService cai = new ChangeActivityService();
        // Navigation runs before any matching, so the scanner screen is left whether or not the
        // code is found; a not-found toast appears over the next screen.
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());

        List<OrderItemResponse> conotList = DeliverySuccessSingleton.getInstance().getList();

        // Matching uses rawResult.toString(), while the toast below prints rawResult.getText().
        String value = rawResult.toString();
        boolean scanSuccess = false;

        Log.d("MRP", "value :"+value);
        Log.d("MRP", "item 1 :"+(conotList != null ? conotList.size() : 0));
        // A null list skips matching, leaves scanSuccess false and ends in the not-found toast.
        if(conotList != null){
            // With exactly one item, a match also marks that item as checked; for example, an item
            // with ID "abc" and a scan of "ABC" sets both the item and the singleton flag. With
            // several items, only the singleton flag is set.
            if(conotList.size() == 1){

                for(OrderItemResponse i : conotList){
                    if(i.getConotId().equalsIgnoreCase(value)){
                        scanSuccess = true;
                        i.setChecked(true);
                        DeliverySuccessSingleton.getInstance().setCheckedSing(true);
                        break;
                    }
                }
                // The same list object is stored back, so the item's checked state stays in the
                // singleton.
                DeliverySuccessSingleton.getInstance().setList(conotList);
            }else{
                for(OrderItemResponse i : conotList){
                    if(i.getConotId().equalsIgnoreCase(value)){
                        scanSuccess = true;
                        DeliverySuccessSingleton.getInstance().setCheckedSing(true);
                        break;
                    }
                }
                DeliverySuccessSingleton.getInstance().setList(conotList);

            }

        }



        if(!scanSuccess){
            Toast.makeText(getActivity(), "Conot with ID" + rawResult.getText() + " not found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void backAction() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is attached on every resume, before the camera starts, so scan results reach
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released as soon as the fragment pauses; onStop stops it again.
        mScannerView.stopCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }




}
