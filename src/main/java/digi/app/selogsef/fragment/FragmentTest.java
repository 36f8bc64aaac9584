package digi.app.selogsef.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;

/**
 * Placeholder page that DetailContainerActivity shows for every drawer item. Its view is a single
 * text line built in code.
 */
public class FragmentTest extends FragmentPage {

    public FragmentTest() {
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_TEST);
        super.setChangeToArrowBack(false);
        super.setTitlePage("Test");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText("Test");
        return view;
    }
}
