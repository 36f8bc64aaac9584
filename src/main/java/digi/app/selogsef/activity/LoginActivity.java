/*
 * Signs a user in, either through the remote authentication service when the device is online or
 * against a locally stored user record when it is offline. On create it reads the shared
 * "appsPreferences" store, sets the first-launch flag, and goes straight to the home screen when
 * both the registration and session flags are already set. The login button reads the server
 * address from the same store, checks both input fields, hashes the password with MD5 and builds a
 * login request. The offline path compares that hash with the stored one and writes the session
 * flags itself. Ten taps on the logo open a dialog that rewrites the stored server address.
 */
package digi.app.selogsef.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.User;
import digi.app.selogsef.entity.dto.request.LoginRequest;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.helper.MD5Util;
import digi.app.selogsef.service.function.InitDB;
import digi.app.selogsef.service.retrofit.AuthenticationServiceInterfaceImpl;
import digi.app.selogsef.service.sqllite.UserSQLService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity{
    private Button buttonLogin;
    private TextView textViewSaveUrl;
    private EditText editTextUrl;
    private View dialogView;
    private LayoutInflater inflater;
    private AlertDialog.Builder dialog;
    private ImageView imageView;
    private SharedPreferences prefs;
    /**
     * Counts logo taps since the last address dialog; it goes back to 0 on the tenth tap.
     */
    private int number=0;
    /**
     * Sent as the suffix of the request's apkCurrent value, so 18 gives "APP0000" + 18 =
     * "APP000018".
     */
    int versionCode = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The views must be looked up before setOnClickListener attaches listeners to them, or
        // those calls would hit null fields.
        setActivityWidget();
        setOnClickListener();

        // The prefs field is assigned after the logo listener is attached, which is enough because
        // that listener reads it only when the user taps.
        prefs = getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        final boolean isRegistered = prefs.getBoolean("isRegistered", false);
        final boolean isSessionAlive = prefs.getBoolean("isSessionAlive", false);
        final int currentFragment = prefs.getInt("currentFragment", GlobalFragmentMap.DEFAULT_FRAGMENT);
        final int previousFragment = prefs.getInt("previousFragment", GlobalFragmentMap.DEFAULT_FRAGMENT);
        final String ipServer = prefs.getString("ipServer", "https://server.example/mobile_courier/rest/");

        boolean firstInit = false;
        InitDB initDb = new InitDB();

        // The stored flag defaults to false, so only a launch that finds it unset writes true
        // below.
        firstInit = prefs.getBoolean("firstInit", false);

        if(firstInit==false){
            SharedPreferences sharedPrefs = getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("firstInit",true);
            editor.commit();
        }

        // Both flags are needed to skip login. finish() removes this screen, so pressing back on
        // the home screen does not return here.
        if(isRegistered && isSessionAlive){
            Intent intent = new Intent(this,HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Lowercases the address and requires the whole string, not just part of it, to match
     * Android's WEB_URL pattern.
     */
    private boolean isValidUrl(String url) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url.toLowerCase());
        return m.matches();
    }

    private void setActivityWidget(){
        buttonLogin = (Button) findViewById(R.id.btn_login);
        imageView = (ImageView) findViewById(R.id.logo_mobile_apps);
    }

    private void setOnClickListener(){
        // Tapping the logo ten times opens the server address dialog
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the tenth tap the counter is reset, so another ten taps are needed before
                // the dialog opens again.
                number++;
                if(number==10){
                    number=0;
                    // The dialog is prefilled with the address currently stored, or with the
                    // built-in default if none was saved.
                    final String ipServerCLick = prefs.getString("ipServer", "https://server.example/mobile_courier/rest/");
                    new MaterialDialog.Builder(LoginActivity.this)
                            .title("Set IP Server")
                            .content("Insert IP address\nexample: https://url/mobile_courier/rest/")
                            .positiveText("SAVE")
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .positiveColor(ContextCompat.getColor(getBaseContext(), R.color.color_icon))
                            .input("IP Server", ipServerCLick, false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                    SharedPreferences sharedPrefs = getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor editor = sharedPrefs.edit();
                                    // The text is saved without a URL check; it is checked only
                                    // when the login button uses it. commit() writes synchronously
                                    // before the dialog closes.
                                    editor.putString("ipServer", ""+input);
                                    editor.commit();
                                }
                            }).show();
                }
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is read on each click, so a value saved through the dialog applies
                // to the next login attempt without a restart.
                SharedPreferences prefs = getBaseContext().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                String ip = prefs.getString("ipServer", "https://server.example/mobile_courier/rest/");

                EditText domain = (EditText) findViewById(R.id.input_login_username);
                EditText password = (EditText) findViewById(R.id.input_login_password);

                final String userId = String.valueOf(domain.getText());
                final String pass = String.valueOf(password.getText());

                // A missing username stops here with a toast. The password is checked only once a
                // username is present.
                if(userId==null || userId=="" || userId.isEmpty()){
                    Toast.makeText(getBaseContext(), "Username is required",
                            Toast.LENGTH_SHORT).show();
                }else{
                    if(pass==null || pass=="" || pass.isEmpty()){
                        Toast.makeText(getBaseContext(), "Password is required",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        AuthenticationServiceInterfaceImpl serviceInterface = new AuthenticationServiceInterfaceImpl(LoginActivity.this);
                        LoginRequest request = new LoginRequest();
                        request.setUsername(userId);
                        // The hash is computed once and used both in the request and in the
                        // offline comparison below.
                        String md5 = MD5Util.MD5Encrypt(pass);
                        request.setPassword(md5);
                        TelephonyManager mngr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                        request.setImei("");
                        request.setApkCurrent("APP0000"+ versionCode);
                        // Online, the request is sent only if the stored address passes
                        // isValidUrl. The service object was given this activity and handles the
                        // response.
                        if(ConnectionUtil.checkConnection(getBaseContext())){
                            if(isValidUrl(ip)){
                                serviceInterface.login(request);
                            }else{
                                Toast.makeText(getBaseContext(),
                                        "Ilegal URL",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Offline: check against the locally stored user
                            UserSQLService sqlService = new UserSQLService();
                            // Only the first record found for the username is compared.
                            List<User> list = sqlService.findUser(userId);
                            if(list!=null){
                                if(list.size()>0){
                                    // The comparison ignores case, so stored hex hashes match
                                    // whether they were saved in upper or lower case.
                                    if(list.get(0).getPassword().equalsIgnoreCase(md5)){
                                        SharedPreferences sharedPrefs = getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
                                        final SharedPreferences.Editor editor = sharedPrefs.edit();
                                        // Sets the same two flags that onCreate checks, so the
                                        // next launch goes straight to the home screen.
                                        editor.putBoolean("isRegistered",true);
                                        editor.putBoolean("isSessionAlive",true);
                                        editor.commit();
                                        Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        Toast.makeText(getBaseContext(), "Password is not matched",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    // An empty result and a null result (below) show the same pair
                                    // of toasts and stay on this screen.
                                    Toast.makeText(getBaseContext(), "You are in offline mode",
                                            Toast.LENGTH_SHORT).show();
                                    Toast.makeText(getBaseContext(), "Please check yout connection, to login as this user",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(getBaseContext(), "You are in offline mode",
                                        Toast.LENGTH_SHORT).show();
                                Toast.makeText(getBaseContext(), "Please check your connection, to login as this user",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            }
        });
    }
}
