/*
 * Entry screen that offers sign-up, log-in and a language choice, and loads the app configuration
 * for the current language into the session. onCreate binds the views and the SessionManager
 * first, then applies the stored locale to the visible text, wires the click listeners, and
 * finally requests the configuration. Button clicks go ahead only when the network is up and a
 * configuration is already stored; otherwise they trigger another fetch. Dialog results come back
 * through WhatDialogSaid, which either retries the fetch or applies a newly chosen language and
 * fetches again.
 */
package com.soldelor.bandhu.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.LanguageManager.LanguagesListDialog;
import com.soldelor.bandhu.LanguageManager.LanguagesListProvider;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.LocalHelper;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskLoginOrSignUpActivity extends BaseActivity implements View.OnClickListener , DialogCommunicator {

    private static final String TAG = "AskLoginOrSignUpActivit";
    /**
     * Intent extra that tells LoginSignUpMain which button was used: true for log-in, false for
     * sign-up.
     */
    public static final String FROM_LOGIN = "FROM_LOGIN";
    public static final String SKIP_OTP = "SKIP_OTP";
    /**
     * Identifiers that WhatDialogSaid switches on, one for the language list and one for the
     * config fetch's no-internet and retry dialogs.
     */
    private final int showLangIdentifier=192;
    private final int getConfigDialogIdentifier=1912;
    Button btn_sign_up, btn_log_in;
    TextView txt_head;

    Context context;
    AppCompatTextView language_text;
    AppCompatTextView txt;
    private SessionManager sessionManager;
    String LanguageID="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Applied only on Lollipop and later, where setStatusBarColor exists.
            window.setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        setContentView(R.layout.activity_splash);
        // initilizeView must run first, because the later steps use the views and sessionManager
        // it assigns.
        initilizeView();
        initData();
        initListeners();
        getAppDetailsBasedOnSelectedLanguage();




    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Fetches configuration for the session's current language code and stores it in the session.
     * When there is no network, an exception is thrown or the transport fails, it offers a dialog
     * whose positive answer calls this method again.
     */
    private void getAppDetailsBasedOnSelectedLanguage() {

        if(!NetworkUtils.isNetworkAvailable(this)){
            CommonValidations.NoInternetDialog(this,this, getConfigDialogIdentifier);
            return;
        }

        showProgress();

        final String LanguageCode = sessionManager.getCurrentLang();

       JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("language_code", LanguageCode);



        APIClient.getClient()
                .create(APIInterface.class)
                .getConfigdetails(APIClient.getNoAuthRequestHeader(this), jsonObject)
                .enqueue(new Callback<ResponseBody>() {


                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // Only status 200 is parsed. Any other status shows a generic toast
                            // without a retry dialog.
                            if (response.code() == 200) {

                                // Reading the body, parsing it, or a missing success or data field
                                // throws, which lands in the catch and offers a retry.
                                String data = response.body().string();
                                JsonObject object = new Gson().fromJson(data, JsonObject.class);
                                // The server's success flag decides between storing the data and
                                // showing the server's message.
                                boolean status = object.get("success").getAsBoolean();

                                if(status) {

                                    com.google.gson.JsonElement JsonData = object.get("data");
                                    String myjsonstring = JsonData.toString();

                                    // Only the data object is mapped to ConfigResponseDetails; the
                                    // outer wrapper is discarded.
                                    ConfigResponseDetails configResponseDetails = new Gson().fromJson(myjsonstring, ConfigResponseDetails.class);

                                    Log.d("Config isOk test",""+ configResponseDetails.toString());
                                    // Once this is stored, onClick lets the buttons navigate
                                    // instead of fetching again.
                                    sessionManager.setConfigDetails(configResponseDetails);

                                    hideProgress();
                                }
                                else{
                                    hideProgress();
                                    com.google.gson.JsonElement message = object.get("message");
                                    String myjsonstring = message.toString();
                                    Toast.makeText(AskLoginOrSignUpActivity.this, myjsonstring, Toast.LENGTH_SHORT).show();
                                }

                            }
                            else
                             {

                                 hideProgress();
                                 Toast.makeText(AskLoginOrSignUpActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();

                             }
                        } catch (Exception e) {

                            Toast.makeText(AskLoginOrSignUpActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                            CommonValidations.RetryDialog(AskLoginOrSignUpActivity.this,AskLoginOrSignUpActivity.this, getConfigDialogIdentifier);

                        }finally {
                            hideProgress();
                        }
                    }


                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(AskLoginOrSignUpActivity.this, "Somethings Went Wrong", Toast.LENGTH_SHORT).show();
                        CommonValidations.RetryDialog(AskLoginOrSignUpActivity.this,AskLoginOrSignUpActivity.this, getConfigDialogIdentifier);
                    }

                });

    }

    private void initListeners() {

        btn_sign_up.setOnClickListener(this);

        btn_log_in.setOnClickListener(this);

        language_text.setOnClickListener(this);
    }

    /**
     * Applies the saved locale and shows the current language name before any network request is
     * made.
     */
    private void initData() {
        ChangeLangWithVersion(LocalHelper.setLocale(this, new SessionManager(this).getLocale()));
        language_text.setText(LanguagesListProvider.getInstance().CurrentLanguageName(this));
    }

    private void initilizeView() {


        context = this;
        sessionManager = new SessionManager(this);
        btn_sign_up = findViewById(R.id.btn_sign_up);
        btn_log_in = findViewById(R.id.btn_log_in);
        language_text  =  findViewById(R.id.language_text);
        txt  = findViewById(R.id.lang_id);

        txt_head  = findViewById(R.id.txt_head);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Navigation needs both a network and a stored configuration. With a network but no
     * configuration, the click only shows a toast and starts a new fetch. Without a network, only
     * a Snackbar appears.
     */
    @Override
    public void onClick(View view) {

        if(NetworkUtils.isNetworkAvailable(this)){

            Intent i;

            if(sessionManager.getConfigDetails()!=null){

                switch (view.getId()) {

                    case R.id.btn_sign_up:

                        // Sign-up opens the same screen as log-in, with FROM_LOGIN false and an
                        // extra ADD_WORKER value.
                        i = new Intent(AskLoginOrSignUpActivity.this, LoginSignUpMain.class);
                        i.putExtra(FROM_LOGIN, false);
                        i.putExtra("ADD_WORKER", "ADD_WORKER");
                        startActivity(i);
                        break;

                    case R.id.btn_log_in:

                        i = new Intent(AskLoginOrSignUpActivity.this, LoginSignUpMain.class);
                        i.putExtra(FROM_LOGIN, true);
                        startActivity(i);
                        break;
                    case R.id.language_text:

                        // Passes this activity as the communicator along with showLangIdentifier,
                        // which WhatDialogSaid handles below.
                        LanguagesListDialog.getInstance().showLanguages(this, this, showLangIdentifier);

                        break;
                }

            }

            else{
                Toast.makeText(this,getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                getAppDetailsBasedOnSelectedLanguage();

            }




        }

        else{

                Snackbar.make(getWindow().getDecorView().getRootView(),
                        getString(R.string.no_network_found),
                        Snackbar.LENGTH_LONG).show();

        }

    }


    /**
     * Handles answers from the no-internet dialog, the retry dialog and the language dialog.
     */
    @Override
    public void WhatDialogSaid(Serializable object, boolean choice, int identifier) {



        switch (identifier) {

            // A negative answer leaves the screen without a configuration, so later clicks will
            // fetch again.
            case getConfigDialogIdentifier:

                if (choice) {
                    getAppDetailsBasedOnSelectedLanguage();
                }
                break;

            // The language dialog and any unknown identifier both reapply the locale and, when
            // online, fetch the configuration again to match the new language. choice is not
            // checked here.
            case showLangIdentifier:
            default:

                ChangeLangWithVersion(LocalHelper.setLocale(this,sessionManager.getLocale()));
                language_text.setText(LanguagesListProvider.getInstance().CurrentLanguageName(this));

                if(NetworkUtils.isNetworkAvailable(this)){

                    getAppDetailsBasedOnSelectedLanguage();

                }

                break;

        }

    }

    /**
     * Refreshes the screen's fixed labels. On API 24 and later the strings come from the Context
     * passed in; below that they come from the activity's own resources.
     */
    private void ChangeLangWithVersion(Context context) {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            btn_sign_up.setText(context.getResources().getString(R.string.sign_up));
            btn_log_in.setText(context.getResources().getString(R.string.log_in));

            txt.setText(context.getResources().getString(R.string.language));
            txt_head.setText(context.getResources().getString(R.string.txt_enrich));
        }

        else{

            btn_sign_up.setText(getResources().getString(R.string.sign_up));
            btn_log_in.setText(getResources().getString(R.string.log_in));

            txt.setText(getResources().getString(R.string.language));
            txt_head.setText(getResources().getString(R.string.txt_enrich));
        }

    }


}
