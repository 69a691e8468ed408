/*
 * Starts login by mobile number for the role passed in the arguments: it requires a stored
 * location, asks the server which profiles belong to the number, and routes to the next screen.
 * Each time the view is created the saved latitude and longitude are cleared, so the first send
 * opens LocationPermissionActivity, and its result brings control back through onActivityResult to
 * the same verifyUserByNumber. The server reply decides the route: a single profile goes to
 * fragment index 3 with that profile, a "SKIP_OTP" argument also goes to 3, and otherwise the
 * whole list goes to index 9. Failures open a retry dialog answered through WhatDialogSaid.
 */
package com.soldelor.bandhu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.AssociatedProfile;
import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {

    /**
     * Bundle key under which either one AssociatedProfile or a list of them is passed to the next
     * fragment.
     */
    public static final String VERIFY_NUMBER_RESPONSE = "verify_number";
    /**
     * Tags dialogs opened here, so WhatDialogSaid only retries for its own dialogs.
     */
    private final int verifyNumDialogIdentify = 281;
    String TAG = "LoginFragment";
    private EditText edt_mobile;
    private View rootView;
    private Context context;
    Bundle mBundle;
    SessionManager manager;
    String code_name;
    private Role role;

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBundle = getArguments();
            // The arguments are expected to carry a Role under "role"; its code name and id are
            // sent with the verification request.
            role = getArguments().getParcelable("role");
            Log.d("mytag", "onCreate: " + role.getCode_name());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.login_fragment, container, false);
        context = rootView.getContext();
        manager = new SessionManager(getActivity());
        // Clearing both values makes verifyUserByNumber fetch a fresh location through
        // LocationPermissionActivity before the first request from this view.
        manager.setLongitude("");
        manager.setLattitude("");
        code_name = role.getCode_name();
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View v) {
        edt_mobile = v.findViewById(R.id.edt_mobile);
        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard as soon as exactly 10 characters are typed; longer or shorter
                // input leaves it open.
                if (edt_mobile.getText().length() == 10)
                    Tools.hideSoftKeyboard(getActivity());
            }
        });
        v.findViewById(R.id.login_btn_send_otp).setOnClickListener(LoginFragment.this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_send_otp:
                // Only checks that the trimmed text is not empty; the length is not checked here.
                if (!TextUtils.isEmpty(edt_mobile.getText().toString().trim())) {
                    verifyUserByNumber();
                } else {
                    Toast.makeText(getActivity(), "Please enter valid 10 digit mobile number", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void verifyUserByNumber() {
        // With no stored location, the request waits: request code 645 brings the result back to
        // onActivityResult, which calls this method again.
        if (CommonMethods.IsEmpty(manager.getLattitude()) && CommonMethods.IsEmpty(manager.getLongitude())) {
            startActivityForResult(new Intent(context, LocationPermissionActivity.class), 645);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, verifyNumDialogIdentify);
            return;
        }

        showProgress();
        Call<ResponseBody> call;
        APIInterface mAPIInterface = APIClient.getClient().create(APIInterface.class);
        // Sends the trimmed number, the role's code name and id and the stored coordinates; the
        // final argument is always 0 here.
        call = mAPIInterface.verifyUsermobileNumber(APIClient.getNoAuthRequestHeader(getActivity()), edt_mobile.getText().toString().trim()
                , role.getCode_name(), role.getId(), manager.getLattitude()
                , manager.getLongitude(), 0);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String res = response.body().string();
                        JsonObject responseObj = new Gson().fromJson(res, JsonObject.class);
                        if (responseObj.get("success").getAsBoolean()) {
                            JsonObject dataResObj = responseObj.get("data").getAsJsonObject();

                            // Profiles registered on this number; several of them are offered as a list to continue as
                            String usersData = dataResObj.get("users_data").toString();
                            ArrayList<AssociatedProfile> verifyNumberResponse = new Gson().fromJson(usersData, new TypeToken<ArrayList<AssociatedProfile>>() {
                            }.getType());

                            Bundle bundle = new Bundle();
                            // The server marks a single matching profile with "1" in is_single;
                            // that profile, the first in the list, is passed straight on instead
                            // of a list to pick from.
                            if (dataResObj.get("is_single").getAsString().equalsIgnoreCase("1")) {
                                bundle.putBoolean("FROM_LOGIN", true);
                                bundle.putParcelable(VERIFY_NUMBER_RESPONSE, verifyNumberResponse.get(0));
                                ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
                                ((LoginSignUpMain) getActivity()).switchFragment(3);
                            } else if (mBundle.containsKey("SKIP_OTP") && mBundle.getBoolean("SKIP_OTP", false)) {
                                bundle.putBoolean("FROM_LOGIN", true);
                                ((LoginSignUpMain) getActivity()).switchFragment(3);
                            } else {
                                bundle.putBoolean("FROM_LOGIN", true);
                                // Several profiles: the full list goes under the same key, and
                                // index 9 shows them for the user to choose.
                                bundle.putParcelableArrayList(VERIFY_NUMBER_RESPONSE, verifyNumberResponse);
                                ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
                                ((LoginSignUpMain) getActivity()).switchFragment(9);
                            }

                        } else {
                            // toString on the JSON element keeps the JSON quotes around the text
                            // shown in the toast.
                            String msg = responseObj.get("message").toString();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    Log.d("Error Message", "" + ex.getMessage());
                    CommonValidations.RetryDialog(getActivity(), LoginFragment.this, verifyNumDialogIdentify);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(getActivity(), LoginFragment.this, verifyNumDialogIdentify);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries an Intent triggers the retry; if the location is still empty,
        // verifyUserByNumber opens LocationPermissionActivity again.
        if (data != null) {
            switch (requestCode) {
                case 645:
                    verifyUserByNumber();
                    break;
            }
        }
    }

    /**
     * A positive answer to this fragment's no-internet or retry dialog repeats the whole
     * verification, including the location check.
     */
    @Override
    public void WhatDialogSaid(Serializable response, boolean is_save, int dialog_identidfy) {
        if (dialog_identidfy == verifyNumDialogIdentify) {
            if (is_save)
                verifyUserByNumber();
        }
    }
}
