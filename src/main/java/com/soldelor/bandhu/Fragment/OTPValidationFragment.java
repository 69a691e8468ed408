/*
 * Runs the phone-code check that follows login or sign-up. It takes the user's details from the
 * arguments, sends the code the user typed to the verify endpoint together with the stored
 * coordinates, then stores an FCM token and tells LoginSignUpMain which screen comes next. The
 * verify button's tag holds one of three state constants set by UpdateButtonUi, and onClick uses
 * that tag to decide whether to verify, continue or resend. Verifying and resending first go to
 * LocationPermissionActivity when both coordinates are empty, and onActivityResult resumes the
 * right action. Failed calls open retry dialogs whose identifier WhatDialogSaid maps back to the
 * call to repeat.
 */
package com.soldelor.bandhu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.AssociatedProfile;
import com.soldelor.bandhu.Models.RegisterResponse;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.io.Serializable;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPValidationFragment extends BaseFragment implements View.OnClickListener, OTPListener, DialogCommunicator {

    // define all argument constants
    public static final String OTP_VerifyResponse = "verify_response";

    //fragment views
    private View rootView;
    private Context context;
    private TextView txt_phone_number;
    private OtpTextView otpTextView;
    private Button btn_verify_otp;
    private TextView resend;
    private TextView statusText;
    private SessionManager sessionManager;

    // dialog identifiers and permission request keys
    private final int requestOtpDialogIdentifier = 284;
    private final int verifyOtpDialogIdentifier = 184;
    private final int verify = 837;
    private final int Resend = 337;

    //button states
    private static final String Valid = "validated";
    private static final String Un_Validated = "unvalidated";
    private static final String InValid = "invalid";

    // String variable and other objects
    private String OTP;
    private String otp="";
    /**
     * Set to "0" in onCreate and overwritten by a successful verify, and MoveToNext treats "1", in
     * any case, as registration completed.
     */
    private final String[] is_registration_complete = new String[1];
    private RegisterResponse registerResponse;
    private final int updateFCMDialogIdentifier = 347;
    /**
     * Filled only by a successful verify, in the same callback that sets the Valid tag, so the
     * continue path that reads it runs after it has been assigned.
     */
    private UserDetails userDetails;

    public static OTPValidationFragment newInstance(Bundle args) {
        OTPValidationFragment frag= new OTPValidationFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is_registration_complete[0] ="0";
        if (getArguments()!=null){

            // On the login path only the mobile number, id and user type are copied from the
            // AssociatedProfile, and the sign-up path takes the whole parcel as it is.
            if (getArguments().getBoolean("FROM_LOGIN", false)){
                // get the argument passed and parse it into a POJO
                AssociatedProfile associatedProfile = getArguments().getParcelable("verify_number");
                registerResponse = new RegisterResponse();
                registerResponse.setMobile_no(associatedProfile.getMobileNo());
                registerResponse.setUserId(associatedProfile.getId());
                registerResponse.setUserType(associatedProfile.getUserType());
            }
            else {

                registerResponse = getArguments().getParcelable("sign_up_response");
            }
        }
    }


    @Override
    public void onInteractionListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_otp_view, container, false);
        context = rootView.getContext();
        // init session manager
        sessionManager = new SessionManager(getActivity());

        //Default values for Latitude and Longitude
        sessionManager.setLattitude("");
        sessionManager.setLongitude("");

        // init the viewObjects
        initializeView();
        return rootView;
    }

    private void initializeView() {
        // find views by ids for rootView
        statusText = rootView.findViewById(R.id.statusText);
        resend = rootView.findViewById(R.id.resend);
        txt_phone_number = rootView.findViewById(R.id.txt_phone_number);
        // The "+91 " prefix is for display only, because the server calls identify the user by id,
        // not by number.
        txt_phone_number.setText("+91 " + registerResponse.getMobile_no());
        otpTextView = rootView.findViewById(R.id.otp_view);
        otpTextView.setOtpListener(this);
        btn_verify_otp = rootView.findViewById(R.id.btn_verify_otp);

        // Add onClick Listeners
        btn_verify_otp.setOnClickListener(this);
        resend.setOnClickListener(this);

        // Update buttonUI
        UpdateButtonUi(Un_Validated);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_verify_otp:
                //api call to verify otp goes here
                if (btn_verify_otp.getTag()==Un_Validated){
                    ValidateOtp(OTP);
                }

                if (btn_verify_otp.getTag()== Valid) {

                    UpdateFcmAndMovetoNext();

                }if (btn_verify_otp.getTag()== InValid){
                    ResendOTP();

                }

                break;
            case R.id.resend:
                ResendOTP();
                break;
        }
    }

    /**
     * Runs on "Continue" after a successful verify: it ensures an FCM token exists, posts it with
     * the user id, language and device id, and goes to MoveToNext only when the server reports
     * success.
     */
    private void UpdateFcmAndMovetoNext() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, updateFCMDialogIdentifier);
        } else {

            // show progress to user
            showProgress();

            //Get the fcm token if none is stored yet
            if (TextUtils.isEmpty(sessionManager.getFcmToken())) {
                // Asks Firebase only when no token has been stored yet, so an existing token is
                // reused on later runs.
                sessionManager.setFcmToken(FirebaseInstanceId.getInstance().getToken());
            }

            //APIInterface create object using Retrofit Client method
            APIInterface service = APIClient.getClient().create(APIInterface.class);

            // the auth header below carries the token the verify reply gave
            sessionManager.setUserToken(userDetails.getToken());

            //Body Parameters for the FCM token API are defined inside JSONObject
            JsonObject params = new JsonObject();

            //extract device android_id
            String deviceId = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);

            //add parameters to fields
            params.addProperty("user_id", userDetails.getUserId());
            params.addProperty("language_code", sessionManager.getCurrentLang());
            params.addProperty("device_id", deviceId);
            params.addProperty("fcm_token", sessionManager.getFcmToken());

            //The call object with request method annotation to get response from server
            Call<ResponseBody> call = service.storeFCMtoken(APIClient.getAuthRequestHeader(getActivity()), params);

            //Asynchronous network call to get response using Callbacks
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A status other than 200 just hides the progress and shows nothing else.
                        if (response.code() == 200) {

                            // convert json string to Json object
                            Gson gson =  new Gson();

                            // Any parse failure, or an exception thrown inside MoveToNext, is
                            // caught below and offers a retry that repeats the whole token upload.
                            JsonObject jobject = gson.fromJson(response.body().string(), JsonObject.class);

                            if (jobject.get("success").getAsBoolean()) {
                                MoveToNext();
                            } else {
                                //display error message
                                String message = jobject.get("message").toString();

                                //show message to user
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                            }
                        }
                    } catch (Exception ex) {
                        Log.d("Error Message", "" + ex.getMessage());
                        // show reload button
                        CommonValidations.RetryDialog(context, OTPValidationFragment.this, updateFCMDialogIdentifier);
                    } finally {
                        // dismiss the progress from user interface
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                   // dismiss the progress from user interface
                    hideProgress();
                   // show reload button
                    CommonValidations.RetryDialog(context, OTPValidationFragment.this, updateFCMDialogIdentifier);
                }
            });
        }

    }

    @Override
    public void onOTPComplete(String otp) {
        // Only stores the code and hides the keyboard, and the server check waits until the button
        // is pressed.
        OTP=otp;
        Tools.hideSoftKeyboard(getActivity());
    }

    private void ValidateOtp(String otp) {

        // Saved so that onActivityResult and the retry dialog can call this again with the same
        // code.
        this.otp=otp;

        //Check Location Permission if granted or not. If not then ask user to enable it
        if(CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())){
            Intent intent= new Intent(context, LocationPermissionActivity.class);
            intent.putExtra("permission_key", verify);
            // Request code 645 is the only one onActivityResult acts on, and this path returns
            // without any network call.
            startActivityForResult(intent,645);
        }
        else
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, verifyOtpDialogIdentifier);
        } else {

            // show progress to user
            showProgress();

            APIInterface service = APIClient.getClient().create(APIInterface.class);

            //The call object with request method annotation to get response from server
            Call<ResponseBody> call = service.verifyOtp
                    (APIClient.getNoAuthRequestHeader(getActivity()),
                            registerResponse.getUserId(),
                            otp,
                            sessionManager.getCurrentLang(),
                            sessionManager.getLongitude(),
                            sessionManager.getLattitude());
            // The user id goes into the session as soon as the request is queued, before the
            // result is known.
            sessionManager.setUserID(registerResponse.getUserId());

            //Asynchronous network call to get response using Callbacks
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {

                            // convert json string to Json object
                            Gson gson =  new Gson();
                            JsonObject jobject = gson.fromJson(response.body().string(), JsonObject.class);

                            if (jobject.get("success").getAsBoolean()) {
                                // The same data object is read twice: as a JsonObject for the
                                // completion flag string, and mapped into UserDetails.
                                JsonObject jsonObject = jobject.get("data").getAsJsonObject();
                                String user_detailString = jobject.get("data").toString();
                                Log.d("userDetailsJson", "onResponse:userDetailsJson received");

                                userDetails = new Gson().fromJson(user_detailString,UserDetails.class);
                                is_registration_complete[0] = jsonObject.get("is_registration_completed").getAsString();
                                Log.d("userDetails", "onResponse: userDetails.getReferralCode()"+userDetails.getUnique_code());
                                sessionManager.setReferralCodeName(userDetails.getUnique_code());
                                // Switching to Valid turns the button into "Continue", so the next
                                // click runs UpdateFcmAndMovetoNext.
                                UpdateButtonUi(Valid);

                            } else {
                                // Switching to InValid turns the button into "Resend", so the next
                                // click requests a new code.
                                UpdateButtonUi(InValid);

                                //display error message
                                String message = jobject.get("message").toString();

                                //show message to user
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                            }
                        }
                    } catch (Exception ex) {
                        Log.d("Error Message", "" + ex.getMessage());
                        // show retry button
                        CommonValidations.RetryDialog(getActivity(), OTPValidationFragment.this, verifyOtpDialogIdentifier);
                    } finally {
                        // dismiss the progress from user interface
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // dismiss the progress from user interface
                    hideProgress();

                    // show retry button
                    CommonValidations.RetryDialog(getActivity(), OTPValidationFragment.this, verifyOtpDialogIdentifier);
                }
            });
        }


    }

    /**
     * Picks the next screen: 6 is the welcome screen and needs a token, 4 is for a worker, and 7
     * is for other user types. For example, if verify returned is_registration_completed "0",
     * userDetails reports "0" and the user type is "Worker", the bundle gets "add_edit_image" and
     * switchFragment(4) runs.
     */
    private void MoveToNext() {
        Bundle mBundle = new Bundle();

        //nested Condition statement to handle first time worker login
        if (!is_registration_complete[0].equalsIgnoreCase("1")) {
            //Registration already completed according to the user details
            if (userDetails!=null && userDetails.getIsRegistrationCompleted().equalsIgnoreCase("1")){

                mBundle.putParcelable("welcome_screen", userDetails);
                // Without a token the user stays on this screen and sees only a snackbar.
                if (!TextUtils.isEmpty(userDetails.getToken())) {

                    if (sessionManager == null)
                        sessionManager = new SessionManager(getActivity());
                    sessionManager.setUserToken(userDetails.getToken());

                    ((LoginSignUpMain) getActivity()).mBundlePass = mBundle;
                    ((LoginSignUpMain) getActivity()).switchFragment(6);
                } else {
                    Snackbar.make(rootView, "Invalid Authentication : no authToken available", Snackbar.LENGTH_LONG)
                            .show();
                }

            }
            else {
                // The user type comes from the arguments, not from the verify reply, and is
                // compared ignoring case.
                if (registerResponse.getUserType().equalsIgnoreCase("worker")) {
                    mBundle.putParcelable("add_edit_image", userDetails);
                    ((LoginSignUpMain) getActivity()).mBundlePass = mBundle;
                    ((LoginSignUpMain) getActivity()).switchFragment(4);
                } else {
                    mBundle.putParcelable(OTP_VerifyResponse, registerResponse);
                    ((LoginSignUpMain) getActivity()).mBundlePass = mBundle;
                    ((LoginSignUpMain) getActivity()).switchFragment(7);
                }
            }
        }

        else {

            // Welcome screen worker after sign up

            mBundle.putParcelable("welcome_screen", userDetails);
            if (!TextUtils.isEmpty(userDetails.getToken())) {

                if (sessionManager == null)
                    sessionManager = new SessionManager(getActivity());
                sessionManager.setUserToken(userDetails.getToken());

                ((LoginSignUpMain) getActivity()).mBundlePass = mBundle;
                ((LoginSignUpMain) getActivity()).switchFragment(6);
            } else {
                Snackbar.make(rootView, "Invalid Authentication : no authToken available", Snackbar.LENGTH_LONG)
                        .show();
            }
        }

    }

    /**
     * Requests a new code for the same user id with the same location and network checks as
     * ValidateOtp, using the Resend key and its own dialog identifier.
     */
    private void ResendOTP() {

        if(CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())){
            otp=otp;
            Intent intent= new Intent(context, LocationPermissionActivity.class);
            intent.putExtra("permission_key", Resend);
            startActivityForResult(intent,645);
        }
        else
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, requestOtpDialogIdentifier);
        } else {

            // show progress to user
            showProgress();

            APIInterface service = APIClient.getClient().create(APIInterface.class);

            //The call object with request method annotation to get response from server
            Call<ResponseBody> call = service.requestOTP(APIClient.getNoAuthRequestHeader(getActivity()), registerResponse.getUserId(), sessionManager.getLongitude(), sessionManager.getLattitude());

            //Asynchronous network call to get response using Callbacks
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {

                            // convert json string to Json object
                            Gson gson =  new Gson();
                            JsonObject jobject = gson.fromJson(response.body().string(), JsonObject.class);

                            // On success the button returns to the unvalidated state and the entry
                            // is cleared, while a reply with success false only hides the
                            // progress.
                            if (jobject.get("success").getAsBoolean()) {

                                UpdateButtonUi(Un_Validated);

                            }


                        }
                    } catch (Exception ex) {
                        Log.d("Error Message", "" + ex.getMessage());
                        // show reload button
                        CommonValidations.RetryDialog(getActivity(), OTPValidationFragment.this, requestOtpDialogIdentifier);
                    } finally {
                        // dismiss the progress from user interface
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // dismiss the progress from user interface
                    hideProgress();

                    // show reload button
                    CommonValidations.RetryDialog(getActivity(), OTPValidationFragment.this, requestOtpDialogIdentifier);

                }
            });
        }

    }

    /**
     * Sets text, background, tag and status for one of the three states, and any other string
     * leaves the UI as it is.
     */
    private void UpdateButtonUi(String state) {
        switch (state) {
            // set back to unValidated
            case Un_Validated:

                btn_verify_otp.setText(getString(R.string.validate_otp_btn_txt));
                btn_verify_otp.setBackground(getActivity().getResources().getDrawable(R.drawable.circular_send_otp_button));
                btn_verify_otp.setTag(Un_Validated);
                statusText.setText("");
                otpTextView.resetState();
                // The field is cleared, but OTP keeps the previous code until onOTPComplete fires
                // again.
                otpTextView.setOTP("");
                break;
            // set button to Success
            case Valid:
                btn_verify_otp.setText(getString(R.string.Continue_otp_btn_txt));
                btn_verify_otp.setBackground(getActivity().getResources().getDrawable(R.drawable.circular_send_otp_button));
                btn_verify_otp.setTag(Valid);
                statusText.setText(getString(R.string.validated_state));
                otpTextView.showSuccess();

                //hide the back button incase of success
                ((LoginSignUpMain)getActivity()).getBack_btn_layout().setVisibility(View.GONE);
                break;
            // set button to InValid
            case InValid:
                btn_verify_otp.setBackground(getActivity().getResources().getDrawable(R.drawable.circular_send_otp_orange_button));
                btn_verify_otp.setText(getString(R.string.Resend_otp_btn_txt));
                btn_verify_otp.setTag(InValid);
                statusText.setText(getString(R.string.Incorrect_state));
                otpTextView.showError();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 645 with a permission_key extra resumes work, and the key's value
        // picks verify or resend; the -1 default matches neither.
        if (data!=null && requestCode==645 && data.hasExtra("permission_key")) {

            if (data.getIntExtra("permission_key", -1)==verify)
                ValidateOtp(otp);

            else if (data.getIntExtra("permission_key", -1)==Resend)
                ResendOTP();
        }
    }
    @Override
    public void WhatDialogSaid(Serializable data, boolean argument, int identifier) {
        // When argument is true the call matching the identifier runs again, and when it is false
        // nothing happens.
        switch (identifier) {
            //for updating fcm
            case updateFCMDialogIdentifier :
                if (argument){
                    UpdateFcmAndMovetoNext();
                }
                break;

                //for opt verification
                case verifyOtpDialogIdentifier :
                    if (argument){
                        ValidateOtp(otp);
                    }
                    break;

                    //for requesting for another otp
                    case requestOtpDialogIdentifier :
                        if (argument){
                            ResendOTP();
                        }
                        break;
        }
    }
}
