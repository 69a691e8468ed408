/*
 * Lets the user tick the languages they speak during sign-up, saves them, and then marks
 * registration complete. onCreateView starts the language fetch, and when it succeeds a checkbox
 * list is built whose listeners keep selectedLanguageIds in step with the ticks. The Next button
 * posts those ids with the user id from the arguments, and the returned user details drive the
 * mark-complete call. That call stores the user and token in the session and moves the host
 * activity to fragment 6. Network failures and parse errors open dialogs tagged with one of three
 * identifiers, and WhatDialogSaid repeats the matching step when the answer is positive.
 */
package com.soldelor.bandhu.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.LanguageModel;
import com.soldelor.bandhu.Models.LanguangeRequest;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMoreDetailsFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {


    /**
     * The three identifiers have distinct values so WhatDialogSaid can tell which request a
     * no-internet or retry dialog belongs to.
     */
    private final int getLaguageDialogIdentifier = 558;
    private final int setLaguageDialogIdentifier = 1258;
    private final int completeRegDialogIdentifier = 12312;
    private View rootView;
    private RecyclerView language_recyleView;
    /**
     * Replaced wholesale by each successful fetch, and shared with the adapter built from it.
     */
    ArrayList<LanguageModel> languageList = new ArrayList<>();
    /**
     * Holds the ids of ticked languages as strings; the adapter's checkbox listeners add and
     * remove entries, and setLanguages sends the list.
     */
    ArrayList<String> selectedLanguageIds = new ArrayList<>();
    private String language_code;
    private UserDetails userdetails;

    SessionManager sessionManager;

    public AddMoreDetailsFragment() {
        // Required empty public constructor
    }

    public static AddMoreDetailsFragment newInstance(Bundle mBundlePass) {
        AddMoreDetailsFragment fragment = new AddMoreDetailsFragment();
        fragment.setArguments(mBundlePass);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The user details under "add_edit_image2" supply the user id that setLanguages and
            // CompleteRegistration send, so they must be present before Next is pressed.
            userdetails = getArguments().getParcelable("add_edit_image2");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_more_details, container, false);
        // The request is asynchronous, so the list is built later in showLanguagesIfRetrived,
        // after rootView already exists.
        getLanguages();
        initializeView();

        return rootView;
    }

    private void initializeView() {

        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_next:
                // At least one language must be ticked before anything is sent; otherwise only a
                // toast is shown.
                if (!selectedLanguageIds.isEmpty()) {
                    setLanguages();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.language_speak_alert), Toast.LENGTH_SHORT).show();

                }

                break;


        }
    }

    private void getLanguages() {

        // When offline, the dialog carries getLaguageDialogIdentifier so a positive answer re-runs
        // this method through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, getLaguageDialogIdentifier);
            return;
        }
        showProgress();
        // The session is created here on first use and later reused by CompleteRegistration to
        // store the user and token.
        if (sessionManager == null) {
            sessionManager = new SessionManager<UserDetails>(getActivity());
        }
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        JsonObject request = new JsonObject();
        // The request body is a JSON object with one property, language_code, taken from the
        // session's current language.
        request.addProperty("language_code", sessionManager.getCurrentLang());
        final Call<ResponseBody> response = apiInterface.getLanguage(APIClient.getNoAuthRequestHeader(getActivity()), request);
        response.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Only a 200 reply whose success flag is true fills the list; any other reply
                    // just hides the progress indicator.
                    if (response.code() == 200) {
                        JsonObject getAllLanguages = new Gson().fromJson(response.body().string(), JsonObject.class);
                        boolean success = getAllLanguages.get("success").getAsBoolean();
                        if (success) {
                            // The "language" element is turned back into JSON text and parsed as a
                            // list of LanguageModel, replacing the previous list.
                            String lang_data = getAllLanguages.get("language").toString();
                            languageList = new Gson().fromJson(lang_data, new TypeToken<ArrayList<LanguageModel>>() {
                            }.getType());
                            showLanguagesIfRetrived();

                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing, such as a missing "success" field or
                    // an empty body, is logged and a retry dialog is offered.
                    Log.d("Error Message", "" + e.getMessage());
                    CommonValidations.RetryDialog(getActivity(), AddMoreDetailsFragment.this, getLaguageDialogIdentifier);
                } finally {
                    // Running this in finally hides the progress indicator on every path out of
                    // onResponse, including after an exception.
                    hideProgress();

                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideProgress();

                CommonValidations.RetryDialog(getActivity(), AddMoreDetailsFragment.this, getLaguageDialogIdentifier);

            }
        });
    }

    private void setLanguages() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, setLaguageDialogIdentifier);
            return;
        }
        LanguangeRequest request = new LanguangeRequest();
        // The user id comes from the details passed in the arguments and read in onCreate.
        request.setUserId(userdetails.getUserId());
        request.setLanguageIds(selectedLanguageIds);
        showProgress();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        final Call<ResponseBody> response = apiInterface.setLanguage(APIClient.getNoAuthRequestHeader(getActivity()), request);
        response.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.code() == 200) {
                        JsonObject getAllLanguages = new Gson().fromJson(response.body().string(), JsonObject.class);
                        boolean success = getAllLanguages.get("success").getAsBoolean();
                        // The flow continues only when success is true and a "data" object is
                        // present; that object replaces userdetails before registration is
                        // completed.
                        if (success && getAllLanguages.has("data")) {
                            String lang_data = getAllLanguages.get("data").toString();
                            userdetails = new Gson().fromJson(lang_data, UserDetails.class);
                            moveToNextStep();

                        }
                    }
                } catch (Exception e) {
                    Log.d("Error Message", "" + e.getMessage());
                    CommonValidations.RetryDialog(getActivity(), AddMoreDetailsFragment.this, setLaguageDialogIdentifier);
                } finally {
                    hideProgress();

                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideProgress();

                CommonValidations.RetryDialog(getActivity(), AddMoreDetailsFragment.this, setLaguageDialogIdentifier);

            }
        });
    }

    /**
     * A single entry point, used both after the languages are saved and when the user retries the
     * completion dialog.
     */
    private void moveToNextStep() {

        CompleteRegistration();

    }

    private void CompleteRegistration() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, completeRegDialogIdentifier);
            return;
        } else {
            showProgress();

            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            // Sends the user id with the value 1 to the mark-complete endpoint.
            final Call<ResponseBody> response = apiInterface.MarkCompleteRegistartion(APIClient.getNoAuthRequestHeader(getActivity()),
                    userdetails.getUserId(),
                    1);
            response.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() == 200) {
                            JsonObject verifyOTP = new Gson().fromJson(response.body().string(), JsonObject.class);
                            boolean success = verifyOTP.get("success").getAsBoolean();
                            if (success) {
                                if (verifyOTP.has("data")) {
                                    String data = verifyOTP.get("data").toString();
                                    userdetails = new Gson().fromJson(data, UserDetails.class);
                                    sessionManager.setUserDetails(userdetails);
                                    // Only a non-empty token moves the flow on: the token is saved
                                    // and the user is bundled under "welcome_screen" for the host
                                    // LoginSignUpMain, which then switches to fragment 6.
                                    if (!TextUtils.isEmpty(userdetails.getToken())) {
                                        if (sessionManager == null)
                                            sessionManager = new SessionManager<>(getActivity());
                                        sessionManager.setUserToken(userdetails.getToken());
                                        Bundle mBundle = new Bundle();
                                        mBundle.putParcelable("welcome_screen", userdetails);
                                        ((LoginSignUpMain) getActivity()).mBundlePass = mBundle;
                                        ((LoginSignUpMain) getActivity()).switchFragment(6);


                                    } else {

                                        Snackbar.make(rootView, "Invalid Authentication : no authToken available", Snackbar.LENGTH_LONG).show();
                                    }
                                }


                            } else {
                                // When success is false, the server's "message" element is shown
                                // as a long toast.
                                String data = verifyOTP.get("message").toString();
                                Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                            }

                        }
                    } catch (Exception e) {
                        Log.d("Error Message", "" + e.getMessage());
                        CommonValidations.RetryDialog(getActivity(), AddMoreDetailsFragment.this, completeRegDialogIdentifier);
                    } finally {
                        hideProgress();

                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                    hideProgress();
                    CommonValidations.RetryDialog(getActivity(), AddMoreDetailsFragment.this, completeRegDialogIdentifier);

                }

            });

        }
    }

    private void showLanguagesIfRetrived() {

        // Called on each successful fetch, so a retry builds a fresh adapter over the latest list.
        language_recyleView = (RecyclerView) rootView.findViewById(R.id.language_recyleView);
        language_recyleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CheckBoxAdapter adapter = new CheckBoxAdapter(languageList);
        language_recyleView.setAdapter(adapter);
    }

    /**
     * Negative answers are ignored, and positive ones re-run only the step whose identifier the
     * dialog carries.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean positive, int identifier) {
        switch (identifier) {
            case getLaguageDialogIdentifier:
                if (positive) {
                    getLanguages();

                }

                break;
            case setLaguageDialogIdentifier:
                if (positive) {
                    setLanguages();
                }

                break;

            case completeRegDialogIdentifier:
                if (positive) {
                    moveToNextStep();
                }

                break;

        }


    }

    /**
     * Each row's checked state is kept on its LanguageModel through setSelected, so recycled rows
     * show the right tick when they are bound again.
     */
    private class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.ViewHolder> {
        ArrayList<LanguageModel> list;

        public CheckBoxAdapter(ArrayList<LanguageModel> languageList) {
            list = languageList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.check_box_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
            final LanguageModel item = list.get(i);
            viewHolder.checkbox_hindi.setText(list.get(i).getTitle());
            // The old listener is removed before setChecked so that restoring a recycled row's
            // state does not fire it and add or remove ids.
            viewHolder.checkbox_hindi.setOnCheckedChangeListener(null);

            //if true, your checkbox will be selected, else unselected
            viewHolder.checkbox_hindi.setChecked(item.isSelected());

            viewHolder.checkbox_hindi.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setSelected(isChecked);
                    if (isChecked) {
                        // Ids are stored as their string form; for example, ticking id 3 adds "3"
                        // and unticking removes the first "3" in the list.
                        selectedLanguageIds.add(String.valueOf(item.getId()));

                    } else {
                        selectedLanguageIds.remove(String.valueOf(item.getId()));
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The single checkbox in each row, used for every language whatever its title.
             */
            CheckBox checkbox_hindi;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                checkbox_hindi = itemView.findViewById(R.id.checkbox_hindi);
            }
        }
    }
}
