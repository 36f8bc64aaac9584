/*
 * Builds the settings page from the app's shared preferences and the local offline tables. The
 * constructor sets the page metadata that FragmentPage uses: its id, a back arrow, the title and a
 * HomeFragment as the back target. onCreateView then does four things in order. It inflates the
 * layout through a themed inflater, dumps every stored offline pending request and master-data row
 * as JSON into one text view, and shows the saved server address with a dialog that edits it.
 * Last, it fills the profile labels from preference keys defined in GlobalType.
 */
package digi.app.selogsef.fragment.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.fragment.home.HomeFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;

import java.util.List;

public class SettingsFragment extends FragmentPage {

    /**
     * Assigned at the start of onCreateView; the server-address click listener reads it later, so
     * it must be set before that listener can fire.
     */
    private SharedPreferences prefs;
    private LinearLayout themeLayout, fontSizeLayout;
    private LinearLayout accountLayout, ipServerLayout;
    private TextView themes, fontSize, account, ipServer;
    private TextView faq, privacy;
    private TextView name, userID, employeeId, email, department;
    private TextView offlineText;

    /**
     * Metadata is fixed at construction: id 10032 (FRAGMENT_SETTINGS), and a fresh HomeFragment
     * instance is built here as the back target each time a settings page is created.
     */
    public SettingsFragment(){
        super.setFragmentId(GlobalFragmentMap.FRAGMENT_SETTINGS);
        super.setChangeToArrowBack(true);
        super.setTitlePage("About Apps");
        super.setBackFragment(new HomeFragment());
    }


    @Override
    public void backAction() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Opens the app-wide preferences file that GlobalType.APPS_PREFERENCES names; the profile
        // and server keys read below all live in this file.
        prefs = this.getContext().getSharedPreferences(
                GlobalType.APPS_PREFERENCES, Context.MODE_PRIVATE);

        // Wrapping the activity in a ContextThemeWrapper and cloning the inflater in it makes the
        // layout inflate with the AppTheme_iserve_application theme, whatever theme the host
        // activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_settings, container,false);
        ipServer = (TextView) rootView.findViewById(R.id.settings_ip);
        ipServerLayout = (LinearLayout) rootView.findViewById(R.id.settings_ip_server_layout);

        faq = (TextView) rootView.findViewById(R.id.settings_support_faq);
        offlineText = (TextView) rootView.findViewById(R.id.offline_text);

        // The dump starts with a header and appends each record's Gson JSON followed by a
        // separator line. If the table is empty, or the list is null, only the header stays in
        // this section.
        String valData = "OFFLINE PENDING REQUEST -----------------------\n";
        List<OfflinePendingRequest> listData = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
        Gson gson = new Gson();
        if(listData != null && listData.size() > 0){
            for(OfflinePendingRequest data : listData){
                String val = gson.toJson(data);
                valData += val;
                valData += "\n_____________\n";
            }
        }

        // The master-data section follows the pending requests in the same string, so both appear
        // in the single offlineText view.
        valData += "\n\n\n MASTER DATA IN SQL -----------------------\n";
        List<OfflineMasterData> listMasterData = OfflineMasterData.listAll(OfflineMasterData.class);
        if(listMasterData != null && listMasterData.size() > 0){
            for(OfflineMasterData data : listMasterData){
                String val = "";
                // Each master-data row gets a readable prefix before its JSON. For example, id 7,
                // status 0 and type 106 give the line "7-0-106".
                val += data.getDataId() + "-" + data.getStatus() + "-" + data.getType() + "\n";
                val += gson.toJson(data);
                valData += val;
                valData += "\n_____________\n";
            }
        }

        offlineText.setText(valData);
        privacy = (TextView) rootView.findViewById(R.id.settings_support_privacy);

        // Falls back to GlobalType.IP_APPS_SERVER when no address has been saved under
        // SP_IP_SERVER yet.
        String ip = prefs.getString(GlobalType.SP_IP_SERVER, GlobalType.IP_APPS_SERVER);
        ipServer.setText(ip);

        ipServerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at click time, so the dialog is prefilled with the most recently
                // saved value, not the one shown when the view was inflated.
                String ipServerCLick = prefs.getString(GlobalType.SP_IP_SERVER, GlobalType.IP_APPS_SERVER);

                // The false argument to input() means MaterialDialog will not accept empty input.
                // Any other text is saved exactly as typed.
                new MaterialDialog.Builder(getContext())
                        .title("Set IP Server")
                        .content("Insert IP address")
                        .positiveText("SAVE")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                        .input("IP Server", ipServerCLick, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Opens the same preferences file by name through the activity. It
                                // therefore writes where the field prefs and every later read of
                                // SP_IP_SERVER look.
                                SharedPreferences prefs = getActivity().getSharedPreferences(
                                        GlobalType.APPS_PREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(GlobalType.SP_IP_SERVER, ""+input);
                                // commit() writes synchronously before the label is updated, so
                                // the label only changes after the new value is stored.
                                editor.commit();
                                ipServer.setText(""+input);
                            }
                        }).show();
            }
        });

        // Profile values come from preference keys; any key not yet stored shows as an empty
        // string, not a missing label.
        name = (TextView) rootView.findViewById(R.id.settings_profile_name);
        userID = (TextView) rootView.findViewById(R.id.settings_account_user_id);
        employeeId = (TextView) rootView.findViewById(R.id.settings_account_employee_id);
        email = (TextView) rootView.findViewById(R.id.settings_account_email);
        department = (TextView) rootView.findViewById(R.id.settings_account_department);

        String username = prefs.getString(GlobalType.PROFILE_USER_NAME, "");
        String npk = prefs.getString(GlobalType.PROFILE_NPK, "");
        String emails = prefs.getString(GlobalType.PROFILE_EMAIL, "");
        String departments = prefs.getString(GlobalType.PROFILE_DEPT, "");
        String nameVal = prefs.getString(GlobalType.PROFILE_NAME, "");

        userID.setText(username);
        employeeId.setText(npk);
        email.setText(emails);
        department.setText(departments);
        name.setText(nameVal);

        return rootView;
    }


}
