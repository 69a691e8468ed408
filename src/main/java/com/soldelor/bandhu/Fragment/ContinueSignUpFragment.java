/*
 * Collects an email, a password and its confirmation, checks them locally, then sends them with
 * the user id from an earlier step to the continue-sign-up endpoint. The user id comes from the
 * RegisterResponse in the arguments under "verify_response", so onCreate must have read it before
 * the button is pressed. On success the returned user is parsed into UserDetails, placed in the
 * host LoginSignUpMain's mBundlePass and the activity is told to switch to fragment index 4. No
 * connection, a failed call or an unparsable reply opens a dialog, and a positive answer coming
 * back through WhatDialogSaid runs the request again.
 */
package com.soldelor.bandhu.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.RegisterResponse;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.ValidateInputs;

import java.io.Serializable;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContinueSignUpFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {

    /**
     * Tags the no-internet and retry dialogs opened here, so WhatDialogSaid only reacts to answers
     * meant for this fragment.
     */
    private final int continueToSignupDialogIdentify = 254;

    EditText edt_email, edt_password, edt_confirm_password;
    String str_email, str_pass, str_confirm_pass;
    RegisterResponse registerResponse;
    Button btn_continue;
    private UserDetails userdetails;
    private View rootView;

    Boolean came_from_login = false;

    /**
     * The bundle must carry a RegisterResponse under "verify_response"; continueSignUp reads its
     * user id without a null check.
     */
    public static ContinueSignUpFragment newInstance(Bundle bundle) {
        ContinueSignUpFragment fragment = new ContinueSignUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            registerResponse = getArguments().getParcelable("verify_response");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_continue_signup, container, false);
        initializeView();
        return rootView;
    }

    private void initializeView() {
        edt_email = rootView.findViewById(R.id.edt_email);
        edt_password = rootView.findViewById(R.id.edt_password);
        edt_confirm_password = rootView.findViewById(R.id.edt_confirm_password);
        btn_continue = rootView.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                if (!isValidData())
                    return;

                // Call API
                continueSignUp();
                break;
        }
    }

    /**
     * Every check runs even after one fails, so all bad fields show their errors at once; valid
     * values are copied into the str_ fields that continueSignUp sends.
     */
    private boolean isValidData() {
        boolean result = true;
        if (ValidateInputs.isValidEmail(edt_email.getText().toString().trim()))
            str_email = edt_email.getText().toString().trim();
        else {
            edt_email.setError(getString(R.string.enter_valid_email));
            result = false;
        }

        if (!TextUtils.isEmpty(edt_password.getText().toString().trim()))
            str_pass = edt_password.getText().toString().trim();
        else {
            edt_password.setError(getString(R.string.enter_pass));
            result = false;
        }

        if (!TextUtils.isEmpty(edt_confirm_password.getText().toString().trim()))
            str_confirm_pass = edt_confirm_password.getText().toString().trim();
        else {
            edt_confirm_password.setError(getString(R.string.enter_confirm_pass));
            result = false;
        }

        // Compares the stored password with the stored confirmation, e.g. "abc1" and "abc2" give a
        // mismatch error on the confirmation field and a false result; an empty str_pass also
        // counts as a mismatch.
        if (TextUtils.isEmpty(str_pass) || !str_pass.equals(str_confirm_pass)) {
            edt_confirm_password.setError(getString(R.string.pass_missmatch));
            result = false;
        } else
            str_confirm_pass = edt_confirm_password.getText().toString().trim();

        return result;
    }

    /**
     * The network check comes before showProgress, so a missing connection never leaves the
     * progress indicator showing.
     */
    private void continueSignUp() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, continueToSignupDialogIdentify);
            return;
        }

        showProgress();
        Call<ResponseBody> call;
        APIInterface mAPIInterface = APIClient.getClient().create(APIInterface.class);
        // Sends the trimmed email and password kept by isValidData, together with the id of the
        // user created earlier, using the header for requests that carry no auth.
        call = mAPIInterface.continueSignUp(APIClient.getNoAuthRequestHeader(getActivity()), registerResponse.getUserId(), str_email, str_pass);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Replies other than HTTP 200 fall through without a message; the finally
                    // block still hides the progress indicator.
                    if (response.code() == 200) {
                        String res = response.body().string();
                        JsonObject responseObj = new Gson().fromJson(res, JsonObject.class);
                        // A missing "success" or "data" key, or a null body, throws and lands in
                        // the catch, which offers a retry.
                        if (responseObj.get("success").getAsBoolean()) {
                            String addedUser = responseObj.get("data").toString();
                            userdetails = new Gson().fromJson(addedUser, UserDetails.class);

                            // Pass the added user on to the next fragment
                            Bundle bundle = new Bundle();
                            // The key "add_edit_image" is what the next fragment reads the new
                            // user from, so it must match there.
                            bundle.putParcelable("add_edit_image", userdetails);
                            ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
                            ((LoginSignUpMain) getActivity()).switchFragment(4);

                        } else {
                            // The server's message is shown on both password fields, since a
                            // refusal at this step is reported against the credentials.
                            String error = responseObj.get("message").getAsString();
                            edt_confirm_password.setError(error);
                            edt_password.setError(error);
                        }
                    }
                } catch (Exception ex) {
                    Log.d("Error Message", "" + ex.getMessage());
                    CommonValidations.RetryDialog(getActivity(), ContinueSignUpFragment.this, continueToSignupDialogIdentify);
                } finally {
                    hideProgress();
                }
            }

            // Transport-level failure, such as a timeout or no route to the server; the user is
            // offered the same retry.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(getActivity(), ContinueSignUpFragment.this, continueToSignupDialogIdentify);
            }
        });
    }

    /**
     * A positive answer re-sends the request only while the fragment is still attached, because
     * continueSignUp needs the activity for the network check and headers.
     */
    @Override
    public void WhatDialogSaid(Serializable response, boolean is_save, int dialog_identidfy) {
        if (dialog_identidfy == continueToSignupDialogIdentify) {
            if (is_save && getActivity() != null)
                continueSignUp();
        }
    }

}
