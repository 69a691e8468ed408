/*
 * Reads its arguments once in onCreate to settle role, editUser and fromWorkerRegistration, and
 * initializeView shapes the form from those three. The button then chooses between creating an
 * account and editing one. isValidData fills the str_ fields that the network calls read, so it
 * runs before signUp or editUserDetails. Each call has its own dialog identifier; no-internet and
 * retry dialogs answer through WhatDialogSaid, which reruns the matching call. After a successful
 * sign-up, MoveToNext branches on the hosting activity; after a successful edit, a pending photo
 * may be uploaded.
 */
package com.soldelor.bandhu.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.OnBoardWorkerController;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.WorkerRegistration;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.RegisterResponse;
import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sign-up form: name and mobile number (and a company name for employers and contractors)
 * for the role chosen before. It serves three hosts:
 * - LoginSignUpMain (position 2, role under "role"): the account is created, and the reply goes
 *   under "sign_up_response" to the OTP screen (position 3).
 * - WorkerRegistration (worker role under "register_worker"): a contractor registers a worker in
 *   person, who then goes on to the skills set-up; with "summmary_edit" the worker's details are
 *   edited instead.
 * - SettingsProfileDialog ("UserDetails"): the logged-in user edits the name; a photo picked there
 *   (AddEditProfileImgFragment.UserUpdateField_user_profile_path) is uploaded with it.
 */
public class SignUpFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {

    /**
     * Key under which the RegisterResponse is handed to the OTP screen.
     */
    public static final String SIGN_UP_RESPONSE = "sign_up_response";

    private final String TAG = "SignUpFragment";

    /**
     * One identifier per network call, so WhatDialogSaid knows which call to repeat.
     */
    private final int signUpDialogIdentifier = 296;
    private final int editDialogIdentifier = 297;
    private final int uploadPhotoDialogIdentifier = 298;

    private View rootView;
    private TextView txt_sign_up_title;
    private EditText edt_first_name, edt_last_name, edt_mobile, edt_company_name, edt_referral_code;
    private Button btn_sign_up;
    private SessionManager sessionManager;

    private Role role;
    // Set when the form edits an existing user rather than creating one
    private UserDetails editUser;
    // The contractor registers (or edits) a worker
    private boolean fromWorkerRegistration;

    /**
     * Trimmed values set by isValidData. Retries from WhatDialogSaid reuse them without validating
     * again, so a retry sends the values of the last validated press.
     */
    private String str_first_name, str_last_name, str_mobile, str_company_name, str_referral_code;

    public static SignUpFragment newInstance(Bundle bundle) {
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager<>(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            // Later keys win. When both "role" and REGISTER_WORKER are present, the role comes
            // from REGISTER_WORKER; when "summmary_edit" and "UserDetails" are both present,
            // editUser comes from "UserDetails".
            if (args.containsKey("role")) {
                role = args.getParcelable("role");
            }
            if (args.containsKey(WorkerRegistration.REGISTER_WORKER)) {
                role = args.getParcelable(WorkerRegistration.REGISTER_WORKER);
                fromWorkerRegistration = true;
            }
            if (args.containsKey("summmary_edit")) {
                // Only the user data of the worker summary is used here; the skills and other
                // parts are ignored.
                WorkerProfileDetail workerSummary = args.getParcelable("summmary_edit");
                if (workerSummary != null)
                    editUser = workerSummary.getUserData();
            }
            if (args.containsKey("UserDetails")) {
                editUser = args.getParcelable("UserDetails");
            }
        }
        // LoginSignUpMain's "ADD_WORKER" start passes no bundle: the form then signs up a worker
        if (role == null && editUser == null) {
            // If the config or its roles are missing, role stays null and isValidData later
            // refuses the form with the undefined-role toast.
            role = getRoleFromConfig("worker");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        initializeView();
        return rootView;
    }

    private void initializeView() {
        txt_sign_up_title = rootView.findViewById(R.id.txt_sign_up_title);
        edt_first_name = rootView.findViewById(R.id.edt_first_name);
        edt_last_name = rootView.findViewById(R.id.edt_last_name);
        edt_mobile = rootView.findViewById(R.id.edt_mobile);
        edt_company_name = rootView.findViewById(R.id.edt_company_name);
        edt_referral_code = rootView.findViewById(R.id.edt_referral_code);
        btn_sign_up = rootView.findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);

        if (editUser != null) {
            // The edit title depends on the host: editing a worker for a contractor or the user's
            // own details.
            txt_sign_up_title.setText(fromWorkerRegistration ? R.string.core_edit_worker_title : R.string.core_edit_details_title);
            edt_first_name.setText(editUser.getFirstName());
            edt_last_name.setText(editUser.getLastName());
            // Only names and mobile are prefilled; the company and referral fields stay hidden in
            // edit mode.
            edt_mobile.setText(editUser.getMobileNo());
            // The mobile number is the login of the account: it is shown, not edited
            edt_mobile.setEnabled(false);
            // In edit mode the button reads save; onClick routes it to editUserDetails because
            // editUser is set.
            btn_sign_up.setText(R.string.save);
        } else {
            if (fromWorkerRegistration) {
                txt_sign_up_title.setText(R.string.core_register_worker_title);
                btn_sign_up.setText(R.string.sign_up);
            } else if (role != null) {
                // The title names the role and falls back to its code name when the name is null.
                txt_sign_up_title.setText(getString(R.string.core_sign_up_title, role.getName() != null ? role.getName() : role.getCode_name()));
            }
            // Employers and contractors may give the name of their company; a worker signing up
            // alone may give the referral code a contractor shared
            if (role != null && !"worker".equalsIgnoreCase(role.getCode_name())) {
                // Example: code_name "contractor" shows the company field. A "worker" signing up
                // through LoginSignUpMain sees the referral field, and a worker registered by a
                // contractor sees neither.
                edt_company_name.setVisibility(View.VISIBLE);
            } else if (role != null && !fromWorkerRegistration) {
                edt_referral_code.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up:
                if (!isValidData())
                    return;
                // The choice depends on editUser alone, not on the host.
                if (editUser != null)
                    editUserDetails();
                else
                    signUp();
                break;
        }
    }

    /**
     * Checks every field so that all errors show at once; values are kept trimmed.
     */
    private boolean isValidData() {
        // Every check runs without returning early, so all errors show at once.
        boolean result = true;
        str_first_name = edt_first_name.getText().toString().trim();
        str_last_name = edt_last_name.getText().toString().trim();
        str_mobile = edt_mobile.getText().toString().trim();
        str_company_name = edt_company_name.getText().toString().trim();
        str_referral_code = edt_referral_code.getText().toString().trim();

        if (TextUtils.isEmpty(str_first_name)) {
            edt_first_name.setError(getString(R.string.core_enter_first_name));
            result = false;
        }
        if (TextUtils.isEmpty(str_last_name)) {
            edt_last_name.setError(getString(R.string.core_enter_last_name));
            result = false;
        }
        // Exactly ten digits after trimming, e.g. "9876543210". An inner space, as in "98765
        // 43210", fails. The check is skipped in edit mode, where the field is disabled.
        if (editUser == null && !str_mobile.matches("[0-9]{10}")) {
            edt_mobile.setError(getString(R.string.core_enter_valid_mobile));
            result = false;
        }
        // Only reachable when onCreate found no role, i.e. the config held no "worker" role.
        if (editUser == null && role == null) {
            Toast.makeText(getActivity(), getString(R.string.core_undefined_role), Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    private Role getRoleFromConfig(String codeName) {
        // Code names are compared ignoring case. A null config or role list gives null.
        if (sessionManager.getConfigDetails() != null && sessionManager.getConfigDetails().getRoles() != null) {
            for (Role configRole : sessionManager.getConfigDetails().getRoles()) {
                if (codeName.equalsIgnoreCase(configRole.getCode_name()))
                    return configRole;
            }
        }
        return null;
    }

    /**
     * Creates the account. The server sends the OTP for it (not when a contractor registers a
     * worker in person) and replies with the new user's id, mobile number and type.
     */
    private void signUp() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, signUpDialogIdentifier);
            return;
        }

        // A worker registered by a contractor is linked to that contractor
        String contractorId = null;
        // The contractor is the logged-in user of the session. Without session details,
        // contractorId stays null.
        if (fromWorkerRegistration && sessionManager.getUserDetails() != null)
            contractorId = sessionManager.getUserDetails().getUserId();

        showProgress();
        APIInterface mAPIInterface = APIClient.getClient().create(APIInterface.class);
        // Empty company name and referral code are passed as null rather than as empty strings,
        // and the no-auth header is used because the account does not exist yet.
        Call<ResponseBody> call = mAPIInterface.signUp(APIClient.getNoAuthRequestHeader(getActivity()),
                str_first_name, str_last_name, str_mobile, role.getId(), role.getCode_name(),
                TextUtils.isEmpty(str_company_name) ? null : str_company_name,
                contractorId, TextUtils.isEmpty(str_referral_code) ? null : str_referral_code,
                sessionManager.getCurrentLang());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-200 code only hides the progress; no message is shown.
                    if (response.code() == 200) {
                        JsonObject responseObj = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (responseObj.get("success").getAsBoolean()) {
                            // The data object of the reply is parsed and handed straight to
                            // MoveToNext.
                            RegisterResponse registerResponse = new Gson().fromJson(responseObj.get("data").toString(), RegisterResponse.class);
                            MoveToNext(registerResponse);
                        } else {
                            // e.g. the number is already registered for this role, or a wrong
                            // referral code
                            String error = responseObj.get("message").getAsString();
                            // The server's message is shown both as the mobile field's error and
                            // as a toast.
                            edt_mobile.setError(error);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    Log.d("Error Message", "" + ex.getMessage());
                    // Parse errors and missing fields end here. OK on the dialog reruns signUp
                    // with the last validated values.
                    CommonValidations.RetryDialog(getActivity(), SignUpFragment.this, signUpDialogIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(getActivity(), SignUpFragment.this, signUpDialogIdentifier);
            }
        });
    }

    private void MoveToNext(RegisterResponse registerResponse) {
        // Only these two hosts move on after sign-up; under any other host nothing happens after
        // success.
        if (getActivity() instanceof LoginSignUpMain) {
            // A new worker goes through the NGO registration choice after the welcome step
            LoginSignUpMain.isWorker = "worker".equalsIgnoreCase(registerResponse.getUserType());
            Bundle bundle = new Bundle();
            // The bundle is stored on the activity before the OTP screen is requested.
            bundle.putParcelable(SIGN_UP_RESPONSE, registerResponse);
            ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
            ((LoginSignUpMain) getActivity()).switchFragment(LoginSignUpMain.OTP_SCREEN);
        } else if (getActivity() instanceof WorkerRegistration) {
            // The contractor goes on with the new worker's skills
            OnBoardWorkerController.getInstance().setOnBoardWorkerId(registerResponse.getUserId());
            Intent intent = new Intent(getActivity(), SetWorkerProfileStepOneActivity.class);
            intent.putExtra("onBoardWorker", registerResponse.getUserId());
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Saves the edited name of editUser; a photo picked in the settings screen is uploaded after.
     */
    private void editUserDetails() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, editDialogIdentifier);
            return;
        }

        showProgress();
        APIInterface mAPIInterface = APIClient.getClient().create(APIInterface.class);
        // This call uses the auth header and sends only the names and language; the mobile number
        // is not sent.
        Call<ResponseBody> call = mAPIInterface.editUserDetails(APIClient.getAuthRequestHeader(getActivity()),
                editUser.getUserId(), str_first_name, str_last_name, sessionManager.getCurrentLang());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        JsonObject responseObj = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (responseObj.get("success").getAsBoolean()) {
                            UserDetails edited = new Gson().fromJson(responseObj.get("data").toString(), UserDetails.class);
                            // A worker edited by a contractor is not the logged-in user, so the
                            // session is left alone. The caller gets RESULT_OK and the screen
                            // closes.
                            if (fromWorkerRegistration) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                saveSessionUser(edited);
                                // With a pending photo path, the success toast waits until the
                                // upload finishes.
                                if (!TextUtils.isEmpty(AddEditProfileImgFragment.UserUpdateField_user_profile_path))
                                    uploadProfilePhoto();
                                else
                                    Toast.makeText(getActivity(), getString(R.string.core_details_saved), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String error = responseObj.get("message").getAsString();
                            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    // OK on the retry dialog reruns editUserDetails with the same names.
                    Log.d("Error Message", "" + ex.getMessage());
                    CommonValidations.RetryDialog(getActivity(), SignUpFragment.this, editDialogIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(getActivity(), SignUpFragment.this, editDialogIdentifier);
            }
        });
    }

    /**
     * Keeps the logged-in user's session (token included) and takes over what the server changed.
     */
    private void saveSessionUser(UserDetails edited) {
        // The server's values are copied into the stored session object, so fields the reply
        // lacks, such as the token, stay. Without a session user nothing is saved.
        UserDetails sessionUser = sessionManager.getUserDetails();
        if (sessionUser == null)
            return;
        sessionUser.setFirstName(edited.getFirstName());
        sessionUser.setLastName(edited.getLastName());
        sessionUser.setName(edited.getName());
        // The image is replaced only when the reply carries one, so an edit reply without an image
        // keeps the old photo.
        if (!TextUtils.isEmpty(edited.getImage()))
            sessionUser.setImage(edited.getImage());
        sessionManager.setUserDetails(sessionUser);
    }

    /**
     * Sends the photo saved by SettingsProfileDialog through the profile-photo call of sign-up.
     */
    private void uploadProfilePhoto() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, uploadPhotoDialogIdentifier);
            return;
        }

        showProgress();
        List<MultipartBody.Part> media = new ArrayList<>();
        // The file at the static path is read when the request is sent.
        File photo = new File(AddEditProfileImgFragment.UserUpdateField_user_profile_path);
        // The part is named "picture" and typed image/png whatever the file's actual format.
        media.add(MultipartBody.Part.createFormData("picture", photo.getName(), RequestBody.create(MediaType.parse("image/png"), photo)));
        // The user id is sent as a plain form part next to the photo.
        RequestBody user_id = RequestBody.create(MultipartBody.FORM, editUser.getUserId());
        // This call uses the no-auth header, unlike editUserDetails.
        APIClient.getClient().create(APIInterface.class).userProfile(APIClient.getNoAuthRequestHeader(getActivity()), user_id, media)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                JsonObject responseObj = new Gson().fromJson(response.body().string(), JsonObject.class);
                                if (responseObj.get("success").getAsBoolean()) {
                                    UserDetails uploaded = new Gson().fromJson(responseObj.get("data").toString(), UserDetails.class);
                                    // The static path is cleared only on success, so a later save
                                    // does not upload the same photo again. After a failure it
                                    // stays, and a retry resends it.
                                    AddEditProfileImgFragment.UserUpdateField_user_profile_path = "";
                                    saveSessionUser(uploaded);
                                    Toast.makeText(getActivity(), getString(R.string.core_details_saved), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), responseObj.get("message").getAsString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception ex) {
                            Log.d("Error Message", "" + ex.getMessage());
                            CommonValidations.RetryDialog(getActivity(), SignUpFragment.this, uploadPhotoDialogIdentifier);
                        } finally {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgress();
                        CommonValidations.RetryDialog(getActivity(), SignUpFragment.this, uploadPhotoDialogIdentifier);
                    }
                });
    }

    @Override
    public void WhatDialogSaid(Serializable response, boolean is_save, int dialog_identidfy) {
        // A cancelled dialog, or a fragment no longer attached to an activity, reruns nothing.
        if (!is_save || getActivity() == null)
            return;
        switch (dialog_identidfy) {
            case signUpDialogIdentifier:
                signUp();
                break;
            case editDialogIdentifier:
                editUserDetails();
                break;
            case uploadPhotoDialogIdentifier:
                uploadProfilePhoto();
                break;
        }
    }
}
