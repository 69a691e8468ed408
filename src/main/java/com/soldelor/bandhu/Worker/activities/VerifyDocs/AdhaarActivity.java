package com.soldelor.bandhu.Worker.activities.VerifyDocs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.FragmentActivityCommunicator;
import com.soldelor.bandhu.Interfaces.RetryMethod;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments.AdhaarVerifyGetNumbersFragment;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments.AdharVerifyOTPFragment;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments.GetSelfieFragment;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments.SuccessErrorVerifyFragment;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments.VerifiedAdhaarSelfieRemainingFragment;
import com.soldelor.bandhu.Worker.model.AadharFlowModels.GetCaptchaResponseModel.GetCaptchaResponse;
import com.soldelor.bandhu.Worker.model.AadharFlowModels.GetOtpResponseModel.GetOtpResponse;
import com.soldelor.bandhu.Worker.model.AadharFlowModels.VerifyFaceResponseModel.VerifyFaceResponse;
import com.soldelor.bandhu.Worker.model.AadharFlowModels.VerifyOtpResponseModel.VerifyOtpResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdhaarActivity extends AppCompatActivity implements View.OnClickListener, FragmentActivityCommunicator, ResponseStringCarrier, DialogCommunicator {
    //view of the page
    AppCompatButton btn_action_yes;
    AppCompatImageView img_selfie, img_back;
    AppCompatTextView txt_header;
    //holds the fragmentTag name
    String Identifier;

    //fragmetholdingid
    int FrameAdhaar = R.id.frame_adhaar_place_holder;

    //tag for the activity
    private final static String TAG = "AdhaarActivity";
    //data carrying bundles
    Bundle data = new Bundle();

    //Identifiers
    private final int VerifyAdharDetailsIdentifier = 293;
    private final int SendOTPIdentifier = 453;
    private final int VerifyOTPIdentifier = 743;
    private final int VerifyFaceIdentifier = 113;


    private final int RetryVerifyToInitVerifyOTPID = 23423;
    private final int RetryVerifyToInitVerifyFaceID = 289423;
    private final int RetryVerifyToInitVerifyAdharNumberID = 1239423;
    private final int RetryVerifyToInitSendOTPID = 13;
    RetryMethod RetryVerifyToInitVerifyAdharNumber = new RetryMethod() {
        @Override
        public void MethodToInit() {
            AskAPIToVerifyAdharDetails();
        }

        @Override
        public void MethodToClose() {
            finish();
        }
    };
    RetryMethod RetryVerifyToInitSendOTP = new RetryMethod() {
        @Override
        public void MethodToInit() {
            AskAPIToSendOTP();
        }

        @Override
        public void MethodToClose() {
            onBackPressed();
        }
    };
    RetryMethod RetryVerifyToInitVerifyOTP = new RetryMethod() {
        @Override
        public void MethodToInit() {
            AskAPIToVerifyOTPDetails();
        }

        @Override
        public void MethodToClose() {
            onBackPressed();
        }
    };
    RetryMethod RetryVerifyToInitVerifyFace = new RetryMethod() {
        @Override
        public void MethodToInit() {
            AskAPIToVerifyFace();
        }

        @Override
        public void MethodToClose() {
            onBackPressed();
        }
    };

    GetData networkManager;


    /*
     calls all required functions
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adhaar);

        //initViews
        initViews();
        //Initoder variables
        initVariables();
        //init onclick listeners
        initListeners();

        //ask api for the captcha and session to start the adhar verification
        AskAPIToVerifyAdharDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }







    /*
    adds verifyAdhaarGetNumberFragment to the fragment place holder
     */
    private void InitVerifyAdhaarGetNumberFragment() {
        //set identifier
        Identifier = AdhaarVerifyGetNumbersFragment.class.getSimpleName();
        //hide the button
        btn_action_yes.setVisibility(View.GONE);


        Log.d(TAG, "InitVerifyAdhaarGetNumberFragment: bundle " + data.keySet());

        setHeaderValue(getResources().getString(R.string.verify_lbl), false);
        //communicator
        data.putSerializable("fragmentCommunicator", AdhaarActivity.this);
        //set fragmentTag
        data.putString("identifier", Identifier);
        //replace to the adhar verify get number fragment
        getSupportFragmentManager().beginTransaction().replace(FrameAdhaar, AdhaarVerifyGetNumbersFragment.instance(data)).commit();

    }

    /*
     adds adhaar verify  opt fragment on the fragment place holder
    */
    private void InitVerifyOTPFragment() {
        //set identifier
        Identifier = AdharVerifyOTPFragment.class.getSimpleName();
        //hide the button
        btn_action_yes.setVisibility(View.GONE);


        Log.d(TAG, "InitVerifyAdhaarGetNumberFragment: bundle " + data.keySet());

        setHeaderValue(getResources().getString(R.string.verify_lbl), false);
        //communicator
        data.putSerializable("fragmentCommunicator", AdhaarActivity.this);
        //set fragmentTag
        data.putString("identifier", Identifier);



        getSupportFragmentManager().beginTransaction().replace(FrameAdhaar, AdharVerifyOTPFragment.instance(data)).commit();

    }


    /*
    takes the selfie
     */
    private void InitGetSelfieFragment() {
        //set identifier
        Identifier = GetSelfieFragment.class.getSimpleName();
        //hide the button
        btn_action_yes.setVisibility(View.GONE);


        Log.d(TAG, "InitVerifyAdhaarGetNumberFragment: bundle " + data.keySet());

        setHeaderValue(getResources().getString(R.string.take_selfie_lbl), true);
        //communicator
        data.putSerializable("fragmentCommunicator", AdhaarActivity.this);
        //set fragmentTag
        data.putString("identifier", Identifier);



        getSupportFragmentManager().beginTransaction().replace(FrameAdhaar, GetSelfieFragment.instance(data)).commit();

    }

    /*
    adds VerifiedAdharSelfieRemainingFragment to the fragment
     */
    private void InitVerifiedAdharSelfieRemainingFragment() {
        //set identifier
        Identifier = VerifiedAdhaarSelfieRemainingFragment.class.getSimpleName();
        //hide the button
        btn_action_yes.setVisibility(View.GONE);


        Log.d(TAG, "InitVerifyAdhaarGetNumberFragment: bundle " + data.keySet());

        setHeaderValue(getResources().getString(R.string.verify_lbl), false);
        //communicator
        data.putSerializable("fragmentCommunicator", AdhaarActivity.this);
        //set fragmentTag
        data.putString("identifier", Identifier);



        getSupportFragmentManager().beginTransaction().replace(FrameAdhaar, VerifiedAdhaarSelfieRemainingFragment.instance(data)).commit();
    }


    /*
 the fragment shows the success or error saying your adhaar face was verified
  */
    private void InitSuccessErrorfragment(boolean id_status) {
        //set identifier
        Identifier = SuccessErrorVerifyFragment.class.getSimpleName();
        //hide the button
        btn_action_yes.setVisibility(View.GONE);


        Log.d(TAG, "InitVerifyAdhaarGetNumberFragment: bundle " + data.keySet());

        if (id_status)
            setHeaderValue(getResources().getString(R.string.match_lbl), false);
        else
            setHeaderValue(getResources().getString(R.string.no_match_lbl), false);

        data.putSerializable("fragmentCommunicator", AdhaarActivity.this);
        //set fragmentTag
        data.putString("identifier", SuccessErrorVerifyFragment.class.getSimpleName());
        //adding id status which will return back to caller activity
        data.putBoolean("id_Status", id_status);

        getSupportFragmentManager().beginTransaction().replace(FrameAdhaar, SuccessErrorVerifyFragment.instance(data)).commit();

    }


    /*
    init click listeners
     */
    private void initListeners() {
        img_back.setOnClickListener(view -> onBackPressed());

    }

    /*
    init variables
     */
    private void initVariables() {
        //creatinginstance of network manager
        networkManager = GetData.instance();
    }

    /**
     * Init views of the page
     */
    private void initViews() {
        btn_action_yes = findViewById(R.id.btn_action_yes);
        img_selfie = findViewById(R.id.img_selfie);
        txt_header = findViewById(R.id.txt_header);
        img_back = findViewById(R.id.img_back);
    }


    /*
    handles clicks on the action button
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action_yes:
                switch (Identifier) {
                    case "AdhaarVerifyGetNumbersFragment":
                        // get or call the api to send the otp back of adhar details
                        AskAPIToSendOTP();
                }

                break;
        }
    }

    /*
    gets result from the fragments
     */
    @Override
    public void WhatFragmentSaid(Bundle bundle, String fragmentName, boolean IFisAvailable) {
        //saving the bundle come in the class object
        data = bundle;

        switch (fragmentName) {
            case "AdhaarVerifyGetNumbersFragment": //get captchavlalue and adhaar value
                getNumberFragmentCommicator(IFisAvailable);
                break;
            case "AdharVerifyOTPFragment": //get otp and name
                AskAPIToVerifyOTPDetails();
                break;
            case "SuccessErrorVerifyFragment": //get returning data back to caller activity
                successErororFragmentCommunicator(IFisAvailable);
                break;
            case "GetSelfieFragment": // get selfie
                AskAPIToVerifyFace();
                break;
            case "VerifiedAdhaarSelfieRemainingFragment":
                InitGetSelfieFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Ask or call the api for the captcha, session and token needed to verify the Adhaar details
     */
    private void AskAPIToVerifyAdharDetails() {
        //holds url of the server
        String UrlToCall = "https://203.0.113.10/api/get-captcha";

        //headers
        Map<String, String> AdhaarVerifyHeaders = new HashMap<>();
        //body
        Map<String, String> AdhaarVerifyMap = new HashMap<>();

        //making sure bundle is empty
        data.clear();

        //api calling
        networkManager.getResponse(AdhaarActivity.this, UrlToCall, AdhaarVerifyHeaders, AdhaarVerifyMap, VerifyAdharDetailsIdentifier, AdhaarActivity.this, true, false, true);
    }

    /**
     * Ask or call the api to check if the Otp details are correct or not
     */
    private void AskAPIToVerifyOTPDetails() {
        //holds url of the server
        String UrlToCall = "https://203.0.113.10/api/getverify";

        //headers
        Map<String, String> AdhaarVerifyHeaders = getHeader();

        //calling map
        Map<String, String> AdhaarVerifyMap = AskAPIToVerifyOTPDetailsMap();


        //api calling
        networkManager.getResponse(AdhaarActivity.this, UrlToCall, AdhaarVerifyHeaders, AdhaarVerifyMap, VerifyOTPIdentifier, AdhaarActivity.this, true, true, true);
    }

    /*
    provides the body for the post of verify OTp api
    @return  body of message required for verifying otp api
     */
    Map<String, String> AskAPIToVerifyOTPDetailsMap() {
        Map<String, String> AdhaarVerifyGetOTPMap = new HashMap<>();
        if (data != null) {
            if (data.containsKey("session_id")) {
                AdhaarVerifyGetOTPMap.put("session_id", Objects.requireNonNull(data.getString("session_id")));
            }

            if (data.containsKey("otp")) {
                AdhaarVerifyGetOTPMap.put("otp", Objects.requireNonNull(data.getString("otp")));
            }

            if (data.containsKey("share_code")) {
                AdhaarVerifyGetOTPMap.put("share_code", Objects.requireNonNull(data.getString("share_code")));
            }
        }

        Log.d(TAG, "AskAPIToVerifyOTPDetails: map" + AdhaarVerifyGetOTPMap.keySet());
        return AdhaarVerifyGetOTPMap;
    }




    /**
     * Ask or call the api to send OTP of the Adhaar details
     */
    private void AskAPIToSendOTP() {
        //holds url of the server
        String UrlToCall = "https://203.0.113.10/api/getotp";

        //headers
        Map<String, String> AdhaarVerifyHeaders = getHeader();

        //calling map
        Map<String, String> AdhaarVerifyMap = AskAPIToSendOTPMap();


        //api calling
        networkManager.getResponse(AdhaarActivity.this, UrlToCall, AdhaarVerifyHeaders, AdhaarVerifyMap, SendOTPIdentifier, AdhaarActivity.this, true, true, true);

    }

    /**
     * provides the body for the post of send OTp api
     *
     * @return body of message required for the send otp api
     */
    Map<String, String> AskAPIToSendOTPMap() {
        Map<String, String> AdhaarVerifyGetOTPMap = new HashMap<>();
        if (data != null) {
            if (data.containsKey("session_id")) {
                AdhaarVerifyGetOTPMap.put("session_id", Objects.requireNonNull(data.getString("session_id")));
            }

            if (data.containsKey("aadhar_number")) {
                AdhaarVerifyGetOTPMap.put("aadhar_number", Objects.requireNonNull(data.getString("aadhar_number")));
            }

            if (data.containsKey("captcha_value")) {
                AdhaarVerifyGetOTPMap.put("captcha_value", Objects.requireNonNull(data.getString("captcha_value")));
            }
        }

        Log.d(TAG, "AskAPIToSendOTP: map" + AdhaarVerifyGetOTPMap.keySet());
        return AdhaarVerifyGetOTPMap;
    }


    /**
     * Ask or call the api to match the selfie and adharfaces
     */
    private void AskAPIToVerifyFace() {
        //holds url of the server
        String UrlToCall = "https://203.0.113.10/api/verifyface";

        //headers
        Map<String, String> AdhaarVerifyHeaders = getHeader();

        //calling map
        Map<String, String> AdhaarVerifyFaceMap = AskAPIToVerifyFaceMap();


        //api calling
        networkManager.getResponse(AdhaarActivity.this, UrlToCall, AdhaarVerifyHeaders, AdhaarVerifyFaceMap, VerifyFaceIdentifier, AdhaarActivity.this, true, true, true);

    }

    /*
    provides the face verify url
     @return body for the verify face api

     */
    Map<String, String> AskAPIToVerifyFaceMap() {
        Map<String, String> AdhaarVerifyFaceMap = new HashMap<>();
        if (data != null) {
            if (data.containsKey("session_id")) {
                AdhaarVerifyFaceMap.put("session_id", Objects.requireNonNull(data.getString("session_id")));
            }

            if (data.containsKey("aadhar_photo_url")) {
                AdhaarVerifyFaceMap.put("aadhar_photo_url", Objects.requireNonNull(data.getString("aadhar_photo_url")));
            }


            if (data.containsKey("selfie_url")) {
                AdhaarVerifyFaceMap.put("selfie_url", Objects.requireNonNull(data.getString("selfie_url")));
            }
        }

        Log.d(TAG, "AskAPIToVerifyFace: map" + AdhaarVerifyFaceMap.keySet());
        return AdhaarVerifyFaceMap;
    }

    /*
    provides the headers required for the otp and face apis
    @return header carrying the access token
     */
    private Map<String, String> getHeader() {
        Map<String, String> AdhaarVerifyHeaders = new HashMap<>();
        if (data != null) {
            if (data.containsKey("x-access-tokens")) {
                AdhaarVerifyHeaders.put("x-access-tokens", Objects.requireNonNull(data.getString("x-access-tokens")));
            }
        }

        Log.d(TAG, "AskAPIToVerifyFace: data" + (data != null ? data.keySet() : null));
        Log.d(TAG, "getHeader: header" + AdhaarVerifyHeaders.keySet());
        return AdhaarVerifyHeaders;
    }


    /*
    passes the required value to other activity
    @param id_status tells the status of the id
     */
    private void successErororFragmentCommunicator(boolean id_status) {
        Intent intent = new Intent();
        data.remove("fragmentCommunicator");
        intent.putExtra("requiredData", data);
        intent.putExtra("id_Status", id_status);

        setResult(CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs, intent);
        finish();
    }

    /*
    sets the visibilty of the button depending on whether the prodder value to be data for
    ask api to send otp is available or noy
    @param istrue tells if the data provided in the fragment are correct
     */
    private void getNumberFragmentCommicator(boolean istrue) {
        if (istrue) {
            btn_action_yes.setVisibility(View.VISIBLE);
            btn_action_yes.setOnClickListener(this);
        } else {
            btn_action_yes.setVisibility(View.GONE);
            btn_action_yes.setOnClickListener(null);
        }
    }


    /*
    sets the header text and the visibilty of the selfie image on the activity depending on the page
     */
    void setHeaderValue(String text, boolean visible) {

        txt_header.setText(text);
        if (visible)
            img_selfie.setVisibility(View.VISIBLE);
        else img_selfie.setVisibility(View.GONE);
    }


    /*
    gets response directly from the networkmanager
     */
    @Override
    public void Success(String response, int Identifier) {
        switch (Identifier) {
            case VerifyFaceIdentifier:
                ExtractDataForVerifyFace(response);
                break;
            case VerifyAdharDetailsIdentifier:
                ExtractDataForVerifyingAdharDetails(response);
                break;
            case VerifyOTPIdentifier:
                ExtractDataForVerifyOTP(response);
                break;
            case SendOTPIdentifier:
                ExtractDataForSendOTP(response);
                break;
            default:
                break;
        }
    }

    /*
    gets Verify face response
    @param Response data
     */
    private void ExtractDataForVerifyFace(String response) {
        try {
            //getting data model for the  api
            VerifyFaceResponse verifyFaceResponse = new Gson().fromJson(response, VerifyFaceResponse.class);
            //checking if the value is not null
            if (verifyFaceResponse != null) {
                //showing Successfcc message from the server
                Toast.makeText(this, verifyFaceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                //checking if the results is true or not
                if (verifyFaceResponse.isStatus()) {
                    //showing id verified  or not
                    InitSuccessErrorfragment(verifyFaceResponse.isResult());
                } else {
                    //showing the getting selfie function again and again until the true value is not received
                    InitGetSelfieFragment();
                }
            }

        } catch (Exception e) {
            //showing the error in the logs
            Log.d(TAG, "ExtractDataForSendOTP: " + e.getLocalizedMessage());
            //show the dialog to restart all
            InitErrorDialog(e.getLocalizedMessage(), RetryVerifyToInitVerifyFaceID);
        }
    }


    /*
    gets verify OTp response
    @param Response data
     */
    private void ExtractDataForVerifyOTP(String response) {
        try {
            //getting data model for the  api
            VerifyOtpResponse verifyOtpResponse = new Gson().fromJson(response, VerifyOtpResponse.class);
            //checking if the value is not null
            if (verifyOtpResponse != null) {
                //showing Successfcc message from the server
                Toast.makeText(this, verifyOtpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                //checking if the results is true or not
                if (verifyOtpResponse.isStatus()) {
                    //setting +=the required value to the data bundle
                    data.putString("aadhar_photo_url", verifyOtpResponse.getAadharPhotoUrl());
                    //showing selfie fragment
                    InitVerifiedAdharSelfieRemainingFragment();
                } else {
                    //showing OTP Fragment again and again until the true value is not received
                    InitVerifyOTPFragment();
                }
            }

        } catch (Exception e) {
            //showing the error in the logs
            Log.d(TAG, "ExtractDataForSendOTP: " + e.getLocalizedMessage());
            //show the dialog to restart all
            InitErrorDialog(e.getLocalizedMessage(), RetryVerifyToInitVerifyOTPID);
        }

    }


    /*
   gets Send response
   @param Response data
    */
    private void ExtractDataForSendOTP(String response) {
        try {
            //getting data model for the  api
            GetOtpResponse getOtpResponse = new Gson().fromJson(response, GetOtpResponse.class);
            //checking if the value is not null
            if (getOtpResponse != null) {
                Toast.makeText(this, getOtpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                //checking if the results is true or not

                if (getOtpResponse.isStatus()) {
                    //checking if the function was sommccesfull in the sending of the OTp
                    InitVerifyOTPFragment();
                } else {
                    //removing the previosu setted capcha_value
                    data.remove("captcha_value");
                    //putting the new captcha image sent from the server
                    data.putString("captcha_url", getOtpResponse.getCaptchaUrl());

                    //showing the number fragment again with the new captcha
                    InitVerifyAdhaarGetNumberFragment();
                }

            }

        } catch (Exception e) {
            //showing the error in the logs
            Log.d(TAG, "ExtractDataForSendOTP: " + e.getLocalizedMessage());
            //show the dialog to restart all
            InitErrorDialog(e.getLocalizedMessage(), RetryVerifyToInitSendOTPID);
        }
    }

    /*
    captures the captcha, session and token sent by the server
    @param getResponse sent by the suucess of api
     */
    private void ExtractDataForVerifyingAdharDetails(String response) {
        try {
            //getting data model for the verifying adhaar details api
            GetCaptchaResponse getCaptchaResponse = new Gson().fromJson(response, GetCaptchaResponse.class);

            //checking if the value is not null
            if (getCaptchaResponse != null) {
                //checking if the results is true or not
                if (getCaptchaResponse.isStatus()) {
                    data.putString("captcha_url", getCaptchaResponse.getCaptchaUrl());
                    data.putString("session_id", getCaptchaResponse.getSessionId());
                    data.putString("x-access-tokens", getCaptchaResponse.getToken());


                    //showing the function call in the logs
                    Log.d(TAG, "ExtractDataForVerifyingAdharDetails: token received " + (getCaptchaResponse.getToken() != null));

                    //showing the fragment
                    InitVerifyAdhaarGetNumberFragment();
                }
            }
        } catch (Exception e) {
            //showing the error in the logs
            Log.d(TAG, "ExtractDataForVerifyingAdharDetails: " + e.getLocalizedMessage());
            //show the dialog to restart all
            InitErrorDialog(e.getLocalizedMessage(), RetryVerifyToInitVerifyAdharNumberID);
        }
    }

    /*
    displays a retry dialog for the api call that failed
    @param Identifier tells which api call failed
     */
    @Override
    public void Error(Throwable Error, int Identifier) {
        switch (Identifier) {
            case VerifyFaceIdentifier:
                InitErrorDialog(getString(R.string.retry_dialog_message), RetryVerifyToInitVerifyFaceID);
                break;
            case VerifyAdharDetailsIdentifier:
                InitErrorDialog(getString(R.string.retry_dialog_message), RetryVerifyToInitVerifyAdharNumberID);
                break;
            case VerifyOTPIdentifier:
                InitErrorDialog(getString(R.string.retry_dialog_message), RetryVerifyToInitVerifyOTPID);
                break;
            case SendOTPIdentifier:
                InitErrorDialog(getString(R.string.retry_dialog_message), RetryVerifyToInitSendOTPID);
                break;
            default:
                break;
        }
    }

    /*
    restarts the verification from the first page, or closes the activity when already on it
     */
    @Override
    public void onBackPressed() {


        if (Identifier != null && !Identifier.equalsIgnoreCase(""))
            switch (Identifier) {
                case "AdharVerifyOTPFragment":
                case "GetSelfieFragment":
                case "SuccessErrorVerifyFragment":
                    AskAPIToVerifyAdharDetails();
                    break;
                case "AdhaarVerifyGetNumbersFragment":
                    super.onBackPressed();
                    break;
                case "VerifiedAdhaarSelfieRemainingFragment":
                    AskAPIToVerifyAdharDetails();
                    break;
                default:
                    break;
            }

        else super.onBackPressed();


    }

      /*
    will show the error dialog
     */

    private void InitErrorDialog(String message, int Identifier) {
        // showing a retry dialog
        CommonValidations.RetryDialog(this, AdhaarActivity.this, Identifier);
    }


    /*
    get user choice from the dialog shown
    @param choice of the id- clicked yes then true vlue else false value
    @param the above Identifer to check for which api next call is to be done
     */
    @Override
    public void WhatDialogSaid(Serializable message, boolean IFisAvailable, int Identifier) {
        switch (Identifier) {
            case RetryVerifyToInitVerifyOTPID:
                if (IFisAvailable)
                    RetryVerifyToInitVerifyOTP.MethodToInit();
                else RetryVerifyToInitVerifyOTP.MethodToClose();

                break;
            case RetryVerifyToInitVerifyFaceID:
                if (IFisAvailable)
                    RetryVerifyToInitVerifyFace.MethodToInit();
                else RetryVerifyToInitVerifyFace.MethodToClose();


                break;
            case RetryVerifyToInitVerifyAdharNumberID:
                if (IFisAvailable)
                    RetryVerifyToInitVerifyAdharNumber.MethodToInit();
                else RetryVerifyToInitVerifyAdharNumber.MethodToClose();

                break;
            case RetryVerifyToInitSendOTPID:
                if (IFisAvailable)
                    RetryVerifyToInitSendOTP.MethodToInit();
                else RetryVerifyToInitSendOTP.MethodToClose();
                break;
            default:
                break;
        }
    }
}
