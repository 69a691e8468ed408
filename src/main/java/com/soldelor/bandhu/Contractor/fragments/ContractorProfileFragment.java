/*
 * Shows the contractor's profile screen: a header with name, joining year and photo, plus expected
 * income, worker count, commission, rating and a list of onboarded workers. onCreateView wires the
 * views and fills the header from the cached session user. onStart then requests fresh user
 * details through GetData under identifier 929. Success writes that reply into the session,
 * redraws the header and always goes on to getProfileDetails, which loads the stats and worker
 * list through Retrofit. Failures open retry or no-internet dialogs whose answers return through
 * WhatDialogSaid under the same identifiers, restarting the matching request.
 */
package com.soldelor.bandhu.Contractor.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Contractor.DialogFragments.CallOnboardWorkerDialogFrag;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.OnBoardWorkerController;
import com.soldelor.bandhu.Contractor.adapters.OnboardWorkerListAdapter;
import com.soldelor.bandhu.Contractor.models.WorkerDetailsModel;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.States;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Models.UserEditDataResponse.UserEditResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for three things: View.OnClickListener for the add-worker button,
 * DialogCommunicator for answers from the retry and no-internet dialogs, and ResponseStringCarrier
 * for replies to the GetData user-details request.
 */
public class ContractorProfileFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator, ResponseStringCarrier {
    private View rootView;
    private ImageView img_profile;
    private TextView txt_nameContractor, txt_joinedDate;
    private UserDetails userDetails;
    private TextView txt_expected_income;
    private TextView total_number_of_worker;
    private TextView contractor_avg_rating;
    private TextView contractor_commission;
    /**
     * Holds the help-dialog flags loaded from the session; showInfDialog sets contractor_profile
     * on it and saves it back.
     */
    private FirstTimeState firstTimeState;
    /**
     * When false, the help dialog is shown as soon as the views are built; it becomes true only
     * after the user acknowledges that dialog.
     */
    private boolean stateIsFirstTime;
    private SessionManager sessionManager;
    private OnboardWorkerListAdapter adapter;
    private Context context;
    RecyclerView onboarded_workers;
    /**
     * Identifies the user-details request in Success and Error and its retry dialog in
     * WhatDialogSaid; it is a constant so it can be a switch case label.
     */
    private final int getUserIdentifier = 929;
    /**
     * Identifies the retry and no-internet dialogs for the profile-stats request; it must differ
     * from getUserIdentifier or WhatDialogSaid would mix the two up.
     */
    private final int getProfileDetailsDialogIdentifier=654;
    Button btn_worker,btn_employer;

    String TAG =getClass().getName();

    /**
     * Starts empty and is replaced, not appended to, by each successful stats response;
     * setListAdapter then builds a new adapter around the new list.
     */
    ArrayList<WorkerDetailsModel> detailsModelArrayList;

    /**
     * The arguments Bundle is empty; the fragment reads everything it needs from the session and
     * the server.
     */
    public static ContractorProfileFragment newInstance() {

        Bundle args = new Bundle();

        ContractorProfileFragment fragment = new ContractorProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ContractorProfileFragment() {
         detailsModelArrayList=new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The cast assumes the host is ContractorDashboardActivity; any other host throws
            // ClassCastException, which is caught and only logged, so the help icon keeps its old
            // image.
            if (((ContractorDashboardActivity) getActivity()) != null)
                ((ContractorDashboardActivity) getActivity()).getHelp_button().setImageDrawable(getResources().getDrawable(R.drawable.help_button_red));
        } catch (Exception e) {
            Log.d(TAG+"error",e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_on_board_work_list, container, false);
        // The context must be set before initilizeView, because the SessionManager built there
        // needs it. setData must run after initilizeView because it uses the session manager and
        // the text views that method creates.
        context = rootView.getContext();
        initilizeView();
        setData();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to this screen, for example after a worker setup activity closes,
        // so the header, stats and list are reloaded each time.
        getUserDetails();
    }

    private void getUserDetails() {
        JsonObject jsonObject = new JsonObject();
        // The request uses the user id cached in the session, which ExtractDataForEditingDetails
        // later overwrites with the id from the server reply.
        jsonObject.addProperty("user_id", sessionManager.getUserDetails().getUserId());
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        GetData getData = GetData.instance();
        // The reply comes back through Success, or through Error on failure, tagged with
        // getUserIdentifier.
        getData.getResponse(context, "get-user-details", jsonObject, getUserIdentifier, this, true);
    }

    @Override
    public void onResume()
    {

        super.onResume();
    }

   /**
    * Fills the header from the session only, so it shows cached data first and is called again
    * after the fresh details are saved. Glide shows the profile_photo drawable while loading and
    * also when the image fails to load.
    */
   void setData()
    {
        userDetails = sessionManager.getUserDetails();
        getUserJoiningDate(userDetails.getJoiningDate());
        txt_nameContractor.setText(userDetails.getFirstName() + " " + userDetails.getLastName());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.profile_photo);
        requestOptions.error(R.drawable.profile_photo);
        Glide.with(this).setDefaultRequestOptions(requestOptions)
                .load(userDetails.getImage())

                .into(img_profile);
    }

    /**
     * If the help flag is still false, the help dialog opens right away. Both buttons start with a
     * count of "0"; only the worker button is updated later, from total_number_of_worker in the
     * stats response.
     */
    private void initilizeView() {
        sessionManager = new SessionManager(context);
        userDetails = sessionManager.getUserDetails();
        firstTimeState = sessionManager.getIsFirstTimeState();
        stateIsFirstTime = sessionManager.getIsFirstTimeState().getContractor_profile();
        if (!stateIsFirstTime)
            showInfDialog();
        btn_worker = rootView.findViewById(R.id.btn_worker);
        btn_worker.setText(String.format(getString(R.string.workers_1), "0"));

        btn_employer = rootView.findViewById(R.id.btn_employer);
        btn_employer.setText(String.format(getString(R.string.employer_0), "0"));

        img_profile = rootView.findViewById(R.id.img_profile);
        txt_nameContractor = rootView.findViewById(R.id.txt_name);
        txt_joinedDate = rootView.findViewById(R.id.txt_joining_date);
        txt_expected_income = rootView.findViewById(R.id.txt_expected_income);
        total_number_of_worker = rootView.findViewById(R.id.total_number_of_worker);
        contractor_avg_rating = rootView.findViewById(R.id.contractor_avg_rating);
        contractor_commission = rootView.findViewById(R.id.contractor_commission);
        onboarded_workers=rootView.findViewById(R.id.onboarded_workers);


        rootView.findViewById(R.id.btn_add_worker).setOnClickListener(this);
        ((ContractorDashboardActivity) getActivity()).setQuestionMarkNavigationBarClick(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                try {
                    showInfDialog();
                } catch (Exception e) {
                }
            }
        });

    }
    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" string and shows only its year through the joined_date
     * format. A value in any other format, or null, throws inside the try, so the stack trace is
     * printed and the text is left unchanged.
     */
    public void getUserJoiningDate(String userDetails) {
        try {
            String dateString = userDetails;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedDate = dateFormat.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(convertedDate);
            int year = calendar.get(calendar.YEAR);
            txt_joinedDate.setText(String.format(getString(R.string.joined_date), year));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Switches the dashboard's bottom navigation to the add_worker tab. An exception, for
        // example when the host is not a ContractorDashboardActivity, is ignored, so the tap does
        // nothing.
        if (v.getId() == R.id.btn_add_worker) {
            try {

                ((ContractorDashboardActivity) getActivity()).getBottom_navigation_nav().setSelectedItemId(R.id.add_worker);
            } catch (Exception e) {
            }
        }

    }
    /**
     * Builds a fresh adapter each time around the current detailsModelArrayList instead of
     * notifying an existing one, and attaches the worker-click listener.
     */
    public void setListAdapter()
    {
        adapter=new OnboardWorkerListAdapter(getActivity(),detailsModelArrayList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        onboarded_workers.setLayoutManager(layoutManager);
        adapter.setListiner(clickListiner);
        onboarded_workers.setAdapter(adapter);

    }

    /**
     * The adapter passes the tapped worker as a Parcelable stored under the WorkerDetailsModel
     * class name. getDataValidKey picks the first missing setup step, and each prompt's positive
     * button opens the activity for that step.
     */
    private OnAdapteritemClickListiner clickListiner = bundle -> {
        WorkerDetailsModel workermodel=bundle.getParcelable(WorkerDetailsModel.class.getName());
        switch(getDataValidKey(workermodel))
        {
            case 1:Tools.showDecisionDialogobox(rootView.getContext(), getString(R.string.worker_skill_not_set), getString(R.string.set_skills), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent = new Intent(ContractorProfileFragment.this.getActivity(), SetWorkerProfileStepOneActivity.class);
                            // The worker id is passed both as an intent extra and through the
                            // shared OnBoardWorkerController, so the setup activity can read it
                            // either way.
                            intent.putExtra("onBoardWorker",workermodel.getWorker_id());
                            OnBoardWorkerController.getInstance().setOnBoardWorkerId(workermodel.getWorker_id());
                            startActivity(intent);
                            break;

                    }
                }
            }, true, false);
                break;
            case 2:Tools.showDecisionDialogobox(rootView.getContext(), getString(R.string.worker_availability_not_set), getString(R.string.set_availability), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Missing availability and missing nakas both open step two; only the
                            // naka case below adds the for_add_naka extra with value 2.
                            Intent intent = new Intent(ContractorProfileFragment.this.getActivity(), SetWorkerProfileStepTwoActivity.class);
                            intent.putExtra("onBoardWorker",workermodel.getWorker_id());
                            OnBoardWorkerController.getInstance().setOnBoardWorkerId(workermodel.getWorker_id());
                            startActivity(intent);
                            break;

                    }
                }
            }, true, false);
                break;
            case 3:
            Tools.showDecisionDialogobox(rootView.getContext(), getString(R.string.worker_naka_not_set), getString(R.string.set_nakas), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            Intent intent = new Intent(ContractorProfileFragment.this.getActivity(), SetWorkerProfileStepTwoActivity.class);
                            intent.putExtra("onBoardWorker",workermodel.getWorker_id());
                            OnBoardWorkerController.getInstance().setOnBoardWorkerId(workermodel.getWorker_id());
                            intent.putExtra("for_add_naka",2);
                            startActivity(intent);
                            break;

                    }
                }
            }, true, false);
                break;
            // A worker with all three steps done opens CallOnboardWorkerDialogFrag instead,
            // receiving the same bundle.
            default:CallOnboardWorkerDialogFrag.newInstance(bundle).show(getChildFragmentManager(), "CallOnboardWorkerDialogFrag");

        }

    };
    // 1 = skills missing, 2 = availability missing, 3 = nakas missing, 0 = profile complete
    private int getDataValidKey(WorkerDetailsModel model)
    {
    // The checks run in order, so the first missing step wins. For example, skills "1",
    // availability "0" and nakas "0" give 2. Only a value equal to "1", ignoring case, counts as
    // done; "0" or any other text counts as missing.
    if(!model.getSkill_added().equalsIgnoreCase("1"))
    return 1;
    else if(!model.getAvailability_added().equalsIgnoreCase("1"))
    return 2;
    else if(!model.getNaka_added().equalsIgnoreCase("1"))
    return 3;
    else
     return 0;
    }

    /**
     * Acknowledging the dialog stores contractor_profile as true in the session, so initilizeView
     * no longer opens it automatically; the question-mark button can still show it.
     */
    private void showInfDialog() {
        Tools.showInfDialogobox(getActivity(), getString(R.string.home_screen), getString(R.string.contrator_view), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTimeState.setContractor_profile(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
            }
        });
    }

    /**
     * Without a network the request is not sent; a no-internet dialog tagged 654 is shown instead,
     * and a positive answer calls this method again through WhatDialogSaid.
     */
    private void getProfileDetails()
    {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, getProfileDetailsDialogIdentifier);
            return;
        }
        showProgress();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("contractor_id", userDetails.getUserId());
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());

        Call<ResponseBody> call = apiService.get_worker_for_contactor(APIClient.getAuthRequestHeader(context), jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Stops if the fragment has left its activity, since the views and resources
                    // can no longer be used; the finally block still hides the progress indicator.
                    if (getActivity() == null) {
                        return;
                    }
                    // A non-200 code, or a body whose success is false, only hides the progress
                    // indicator and leaves the current values on screen.
                    if (response.code() == 200) {
                        JsonObject jsonResponse = new Gson().fromJson(response.body().string(), JsonObject.class);
                          if(jsonResponse.get("success").getAsBoolean()) {
                             // toString gives the JSON text of the value, so a JSON null becomes
                             // the string "null" and a number 1500 becomes "1500", shown after the
                             // Rs prefix. A JSON string value would keep its quotes.
                             String income=jsonResponse.get("data").getAsJsonObject().get("expected_income").toString();
                             if(!income.equalsIgnoreCase("null"))
                              txt_expected_income.setText(getResources().getString(R.string.Rs)+income);
                             else
                                  txt_expected_income.setText(getResources().getString(R.string.Rs)+"-");
                              total_number_of_worker.setText(jsonResponse.get("data").getAsJsonObject().get("total_number_of_worker").toString());
                              contractor_commission.setText(jsonResponse.get("data").getAsJsonObject().get("contractor_commission").toString());
                              contractor_avg_rating.setText(jsonResponse.get("data").getAsJsonObject().get("contractor_avg_rating").toString());
                             String worker_list=jsonResponse.get("data").getAsJsonObject().get("worker_list").toString();
                            // The worker list arrives as JSON text and is parsed into
                            // WorkerDetailsModel objects. The adapter is rebuilt only when
                            // Tools.notNullAndEmpty accepts the new list; otherwise any adapter
                            // already set stays attached.
                            detailsModelArrayList=new Gson().fromJson(worker_list,new TypeToken<ArrayList<WorkerDetailsModel>>(){}.getType());
                              btn_worker.setText(String.format(getString(R.string.workers_1),jsonResponse.get("data").getAsJsonObject().get("total_number_of_worker").toString()));
                             if(Tools.notNullAndEmpty(detailsModelArrayList))
                             {
                                 setListAdapter();
                             }

                          }
                    }
                } catch (Exception ex) {
                    Log.d("Error Message", "" + ex.getMessage());
                    // Any parse error or missing key, such as no "data" object, ends up here and
                    // offers a retry dialog tagged 654.
                    CommonValidations.RetryDialog(context, ContractorProfileFragment.this, getProfileDetailsDialogIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The progress indicator is hidden before the detached check, so it is cleared
                // even when no dialog is shown.
                hideProgress();
                if (getActivity() == null) {
                    return;
                }
                CommonValidations.RetryDialog(context, ContractorProfileFragment.this, getProfileDetailsDialogIdentifier);
            }
        });
    }
    @Override
    public void WhatDialogSaid(Serializable data, boolean result, int dialogIdentifier) {
        switch (dialogIdentifier) {
            case getProfileDetailsDialogIdentifier:
                if (result) {
                    getProfileDetails();
                }
                break;
            case getUserIdentifier:
                getUserDetails();
                break;
        }
    }

    @Override
    public void Success(String response, int requestCode) {
        switch (requestCode) {
            case getUserIdentifier:
                if (ResponseValidator.getInstance().IsValid(context, response, false)) {
                    CommonMethods.showProgress(context);
                    Log.d(TAG, "Success:getUserIdentifier received");
                    ExtractDataForEditingDetails(response);
                }
                break;
        }
    }

    /**
     * Copies the server's profile fields into the cached session user, saves it and redraws the
     * header. The finally block always hides the progress indicator and starts getProfileDetails,
     * so the stats still load even if this parsing fails.
     */
    private void ExtractDataForEditingDetails(String response) {
        try {
            UserEditResponse editResponse = new Gson().fromJson(response, UserEditResponse.class);
            // This local userDetails hides the field of the same name; the field is refreshed by
            // setData, which reads the saved session user.
            UserDetails userDetails = sessionManager.getUserDetails();
            userDetails.setFirstName(editResponse.getData().getUserDetails().getFirstName());
            userDetails.setGender(editResponse.getData().getUserDetails().getGender());
            userDetails.setName(editResponse.getData().getUserDetails().getName());
            userDetails.setCompanyGstNo(editResponse.getData().getUserDetails().getCompanyGstNo());
            userDetails.setCompanyName(editResponse.getData().getUserDetails().getCompanyName());
            userDetails.setCompanyTinNo(editResponse.getData().getUserDetails().getCompanyTinNo());
            // District, state and taluka arrive as option lists, and the stored id is the one
            // marked selected; see getSelectedId.
            userDetails.setDistrictId(getSelectedId(editResponse.getData().getDistrict()));
            userDetails.setStateId(getSelectedId(editResponse.getData().getStates()));
            userDetails.setTalukaId(getSelectedId(editResponse.getData().getTaluka()));
            userDetails.setState(editResponse.getData().getUserDetails().getState());
            userDetails.setLastName(editResponse.getData().getUserDetails().getLastName());
            userDetails.setHas_employer_added_project(String.valueOf(editResponse.getData().getUserDetails().getHasEmployerAddedProject()));
            userDetails.setHas_worker_added_properties(String.valueOf(editResponse.getData().getUserDetails().getHasWorkerAddProperties()));
            userDetails.setHomeTown(editResponse.getData().getUserDetails().getHomeTown());
            // The user id is replaced with the id from the server reply, and getProfileDetails
            // reads it on the next request.
            userDetails.setUserId(String.valueOf(editResponse.getData().getUserDetails().getId()));
            userDetails.setMobileNo(editResponse.getData().getUserDetails().getMobileNo());
            userDetails.setImage(editResponse.getData().getUserDetails().getImage());
            userDetails.setToken(editResponse.getData().getUserDetails().getFcmToken());
            userDetails.setUserType(editResponse.getData().getUserDetails().getUserType());
            userDetails.setUserRoleName(editResponse.getData().getUserDetails().getUserRoleName());
            userDetails.setUnique_code(editResponse.getData().getUserDetails().getUniqueCode());
            userDetails.setIs_aadhar_verified(editResponse.getData().getUserDetails().getIsAadharVerified());
            sessionManager.setUserDetails(userDetails);
           setData();
        } catch (Exception ex) {
            Log.d(TAG, "ExtractDataForEditingDetails: Error Extracting editing details");
        } finally {
            CommonMethods.hideProgress();
            getProfileDetails();
        }
    }


    /**
     * Returns the id of the first entry marked selected, or "-1" when none is. For example, id 5
     * unselected followed by id 7 selected gives "7". It is also used for the district and taluka
     * lists. A null list throws, and the caller's catch absorbs it.
     */
    private String getSelectedId(List<States> statesList) {
        String stateId = "-1";
        for (States state : statesList) {
            if (state.isSelected())
                return String.valueOf(state.getId());
        }
        return stateId;
    }


    @Override
    public void Error(Throwable throwable, int requestCode) {
        switch (requestCode) {
            case getUserIdentifier:
                CommonValidations.RetryDialog(context, this, getUserIdentifier);
                break;

        }

    }

}
