/*
 * Lists the profiles linked to a verified number and requests an OTP for the profile the user
 * taps. Stored coordinates are cleared when the view is created, and a request without coordinates
 * first opens LocationPermissionActivity. A result with data then repeats the request using the
 * bundle and userId saved in fields. A successful request flags the profile bundle with FROM_LOGIN
 * and hands it to LoginSignUpMain, which switches to fragment 3. Offline and failure paths show
 * dialogs tagged 283, and a positive answer repeats the request.
 */
package com.soldelor.bandhu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Adapters.ChooseYourProfileAdapter;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.AssociatedProfile;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseYourAccountFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {


    private View rootView;
    private RecyclerView profile_listRv;
    private Context context;


    /**
     * Tags the no-internet and retry dialogs so WhatDialogSaid knows which request to repeat.
     */
    private final int requestOtpDialogIdentifier = 283;
    ArrayList<AssociatedProfile> userList;
    private String userId;
    private Bundle bundle;
    SessionManager sessionManager;
    TextView txt_choose_info;


    public ChooseYourAccountFragment() {
        // Required empty public constructor
    }

    public static ChooseYourAccountFragment newInstance(Bundle mBundlePass) {
        ChooseYourAccountFragment fragment = new ChooseYourAccountFragment();
        fragment.setArguments(mBundlePass);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list under "verify_number" must be present, because initializeView reads its
            // size and builds the adapter from it.
            userList = getArguments().getParcelableArrayList("verify_number");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_choose_account, container, false);

        context = rootView.getContext();
        sessionManager = new SessionManager<>(context);

        // Both coordinates are reset to empty strings each time the view is created, so values
        // from an earlier visit are not sent.
        sessionManager.setLattitude("");
        sessionManager.setLongitude("");
        initializeView();

        return rootView;
    }


    private void initializeView() {

        txt_choose_info = (TextView) rootView.findViewById(R.id.txt_choose_info);

        String text = getString(R.string.choose_a_profile_info);
        // The profile count fills the format placeholder; for example, two profiles put 2 into the
        // info text.
        txt_choose_info.setText(String.format(text,userList.size()));
        profile_listRv = (RecyclerView) rootView.findViewById(R.id.profile_listRv);
        profile_listRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ChooseYourProfileAdapter adapter = new ChooseYourProfileAdapter(getActivity(), userList);
        profile_listRv.setAdapter(adapter);
        adapter.setOnAdapteritemClickListiner(new OnAdapteritemClickListiner() {
            @Override
            public void OnItemClicked(Bundle data) {
                // The adapter's bundle carries the profile id under "userId"; the whole bundle is
                // forwarded to the next fragment on success.
                String profileni = data.getString("userId");
                requestOTP(data, profileni);
            }
        });


    }

    private void requestOTP(Bundle bundle, String userId) {
        // Saved in fields so onActivityResult and the retry dialog can repeat the request with the
        // same profile.
        this.bundle = bundle;
        this.userId = userId;

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, requestOtpDialogIdentifier);
            return;
        }

        // No location stored yet: ask for it first, the request is retried from onActivityResult
        if (CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())) {



            // The location screen opens only when both values are empty; 645 is the request code
            // that onActivityResult matches.
            Intent in = new Intent(context, LocationPermissionActivity.class);
            startActivityForResult(in, 645);
            return;
        }


        showProgress();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Longitude is passed before latitude in this call.
        final Call<ResponseBody> response = apiInterface.requestOTP(APIClient.getNoAuthRequestHeader(getActivity()), userId, sessionManager.getLongitude(), sessionManager.getLattitude());
        response.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.code() == 200) {
                        JsonObject otpObject = new Gson().fromJson(response.body().string(), JsonObject.class);
                        boolean success = otpObject.get("success").getAsBoolean();

                        if (success) {

                            // The FROM_LOGIN flag is added to the tapped profile's bundle, and the
                            // host must be LoginSignUpMain for the hand-off.
                            bundle.putBoolean("FROM_LOGIN", true);
                            ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
                            ((LoginSignUpMain) getActivity()).switchFragment(3);
                        } else {
                            String data = otpObject.get("message").toString();
                            Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing "success" field, offer a retry with the
                    // saved bundle and userId.
                    CommonValidations.RetryDialog(getActivity(), ChooseYourAccountFragment.this, requestOtpDialogIdentifier);
                    Log.d("Error Message", "" + e.getMessage());
                } finally {
                    hideProgress();

                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                hideProgress();
                CommonValidations.RetryDialog(getActivity(), ChooseYourAccountFragment.this, requestOtpDialogIdentifier);

            }
        });


    }


    @Override
    public void onClick(View v) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }

        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request is repeated only when the returned intent is non-null; a result without data
        // leaves it unsent.
        if (data != null) {
            switch (requestCode) {
                case 645:
                    requestOTP(bundle, userId);

                    break;
            }
        }

    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean positive, int identifier) {
        // Only identifier 283 is handled, and a negative answer does nothing.
        switch (identifier) {
            case requestOtpDialogIdentifier:
                if (positive) {
                    requestOTP(bundle, userId);
                }

        }
    }
}
