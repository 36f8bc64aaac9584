/*
 * Collects a recipient signature on an ink pad and stores it in the shared
 * DeliverySuccessSingleton before returning to the delivery screen. onCreateView inflates a themed
 * layout and sets the pad's colour and stroke widths. An ink listener records whether anything has
 * been drawn. The clear button empties the pad. The save button stores the pad bitmap, or null
 * when nothing was drawn, and then switches to a new DeliveryFragment.
 */
package digi.app.selogsef.fragment.delivery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplify.ink.InkView;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.singleton.DeliverySuccessSingleton;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.common.ChangeActivityService;

public class GetSignatureSuccessDeliveryFragment extends FragmentPage {

    private ImageView imageView;
    private InkView ink;
    private EditText remark;
    /**
     * Written only by the pad listener: true after a draw event and false after a clear event. The
     * save button reads it to decide whether a bitmap is kept.
     */
    private boolean isDrawed = false;

    public GetSignatureSuccessDeliveryFragment() {

        super.setFragmentId(GlobalFragmentMap.FRAGMENT_DELIVERY_SIGNATURE);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Delivery - Get Signature");
        super.setBackFragment(new DeliveryFragment());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated through an inflater cloned onto this themed context, so its views
        // take the app style whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = localInflater.inflate(R.layout.fragment_delivery_success_get_signature, container, false);

        // set signature
        ink = (InkView) v.findViewById(R.id.delivery_signature_pad);

        ink.setColor(ContextCompat.getColor(getContext(), R.color.black));
        // Stroke width is bounded between these minimum and maximum values, giving lines of
        // varying thickness instead of a fixed width.
        ink.setMinStrokeWidth(1.5f);
        ink.setMaxStrokeWidth(6.0f);
        ink.addListener(new InkView.InkListener() {

            @Override
            public void onInkClear() {
                isDrawed = false;
            }

            @Override
            public void onInkDraw() {
                isDrawed = true;
            }
        });

        // Debug trace of the recipient name already held in the singleton when the signature view
        // is built.
        Log.d("MRP", "r : "+ DeliverySuccessSingleton.getInstance().getRecipientName());

        // set clear button signature
        TextView clearSignatureButton = (TextView) v.findViewById(R.id.delivery_success_signature_clear_button);
        // Clearing only empties the pad; no stored signature in the singleton is touched until
        // save is pressed.
        clearSignatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ink.clear();
            }
        });

        TextView saveSignatureButton = (TextView) v.findViewById(R.id.delivery_success_signature_save_button);
        saveSignatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is kept in the shared singleton; a pad with no ink keeps none.
                // Navigation then goes to a new DeliveryFragment instance, not the stored back
                // fragment.
                DeliverySuccessSingleton.getInstance().setSignature(isDrawed ? ink.getBitmap() : null);
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new DeliveryFragment());
            }
        });

        
        return v;
    }

    @Override
    public void backAction() {

    }
}
