/*
 * Lets a worker pick availability entries from the options stored in the session config, then
 * sends the picked set to the server through the hosting SetWorkerProfileStepTwoActivity. onCreate
 * seeds the selection from the stored worker profile or, in the onboard flow, from the activity's
 * worker summary, and sets whether the activity's forward or save button is visible. onViewCreated
 * loads the options, registers handlers on those two activity buttons and binds the adapter, whose
 * callback replaces the selection and toggles the buttons. A button click builds a
 * WorkerAddEditRequest and posts it; on success the returned profile and latest availability date
 * are stored and the activity advances or finishes, while no-network and retry dialogs answer
 * through WhatDialogSaid.
 */
package com.soldelor.bandhu.Worker.fragment.AvailabilityFrags;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Adapters.AvailabilityClickListiner;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.adapter.ChooseAvailabilityAdapter;
import com.soldelor.bandhu.Worker.model.WorkerAddEditRequest;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class ListAvaibilitiesFragment extends Fragment implements DialogCommunicator {


    private View rootView;
    Context context;
    private RecyclerView rv_choose_availability;
    /**
     * Options to choose from, read from the session config; stays null when the config has none,
     * and then setAvailabilityAdapter only shows a toast.
     */
    ArrayList<Availability> availabilityList;
    /**
     * Mode flag of the button that triggered the last request, read by the response handler to
     * pick the next step; it is set just before each request is sent.
     */
    int addMode;
    /**
     * Built on each button click and kept, so a retry from WhatDialogSaid resends the same user id
     * and selection.
     */
    WorkerAddEditRequest request;
    /**
     * Current selection, seeded in onCreate and handed to the adapter; the adapter callback later
     * replaces it with the list it reports.
     */
    private ArrayList<Availability> mSelectedAvailability;
    private String userId;
    private SessionManager sessionManager;
    private static final String TAG = "ListAvaibilitiesFrag";
    private final int  updateAvaiabilityDialogIdentifier = 816;
    /**
     * Passed to both the no-internet and the retry dialog, so a positive answer from either reruns
     * setAvailabilityDetails.
     */
    private final int  setAvailabilityDialogIdentifier = 2345;


    /*
    Modes used by this screen:
          ADD_MODE - onboarding flow
          EDIT_MODE - edit / update flow
  */


    public ListAvaibilitiesFragment() {
        // Required empty public constructor
    }

    /**
     * Every getActivity() cast here assumes the host is SetWorkerProfileStepTwoActivity; any other
     * host throws ClassCastException.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onViewCreated, so the session manager is created here; later
        // methods recreate it only if it is still null.
        if (sessionManager == null) sessionManager = new SessionManager(getActivity());

        if (sessionManager.getWorkerProfileDetails() != null &&
                sessionManager.getWorkerProfileDetails().getAvailability() != null) {
            // The saved profile's list becomes the starting selection, so the adapter receives
            // previously saved entries as already picked.
            mSelectedAvailability = sessionManager.getWorkerProfileDetails().getAvailability();

            // ADD_MODE is onboarding and EDIT_MODE is editing. A stored selection shows the forward
            // button in onboarding; with no stored selection the button for the current mode is
            // hidden until something is picked.
            if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.ADD_MODE)
                ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
        } else {
            mSelectedAvailability = new ArrayList<>();

            if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE)
                ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.GONE);
            else
                ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.GONE);

        }

        // When onboarding on behalf of another worker, this overrides the session-based selection
        // set above. EDIT_MODE takes the worker summary's availability, and any other case starts
        // empty. This runs after the session branch, so it wins.
        if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD() &&
                ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary() != null &&
                ((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE) {
            // If the summary has no availability this becomes null; the save button still shows,
            // but a click then only shows the "selected availability null" toast.
            mSelectedAvailability =
                    ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary().getAvailability();
            ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.VISIBLE);
        } else if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD()) {
            mSelectedAvailability = new ArrayList<>();
            if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE)
                ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.GONE);
            else
                ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.GONE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list_avaibilities, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = view.getContext();

        // Order matters: the options must be loaded before setAvailabilityAdapter uses them, and
        // initializeView sets userId before any button click can read it.
        initViews();
        initVariables();
        initListeners();
        getavailDataFromSharedPreference();
        initializeView(rootView);
        setAvailabilityAdapter();
    }

    private void initViews() {
        rv_choose_availability = rootView.findViewById(R.id.rv_choose_availability);
    }

    private void getavailDataFromSharedPreference() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }

         ConfigResponseDetails configResponseDetails = sessionManager.getConfigDetails();
         if (configResponseDetails != null && configResponseDetails.getAvailabilities() != null) {
            availabilityList = configResponseDetails.getAvailabilities();
            for (Availability availability : availabilityList) {
                Log.d(TAG, "getavailDataFromSharedPreference: " + "availability.toString()" + availability.toString());
            }
        }
    }

    private void initializeView(View view) {


        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }

        ((SetWorkerProfileStepTwoActivity) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {

            @Override
            public void onButtonClicked() {
                // The forward button always passes ADD_MODE and the save button EDIT_MODE, so
                // addMode records which button was pressed, not the activity's current mode.
                setAvailabilityByCurrentMode(CommonConstants.ADD_MODE, getString(R.string.add_availability));
            }

        });

        ((SetWorkerProfileStepTwoActivity) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                setAvailabilityByCurrentMode(CommonConstants.EDIT_MODE, getString(R.string.editing_availability));
            }
        });
        // Logged-in user id, used as the request's user id outside the onboard flow.
        userId = sessionManager.getUserDetails().getUserId();
    }

    /**
     * Picks the target id and sends only when the selection is non-empty and an id exists;
     * otherwise it only shows toasts. Example: onboard with an empty onboard worker id and a
     * summary holding a user id, plus two picked entries, gives a request with the summary's id
     * and both entries.
     */
    private void setAvailabilityByCurrentMode(int modeFlag, String message) {


        if (((SetWorkerProfileStepTwoActivity) getActivity()).isONBOARD()) {
            //  onBoard flow
            String workerId = ((SetWorkerProfileStepTwoActivity) getActivity()).getOnBoardWorkerId();

            if (TextUtils.isEmpty(workerId)) {
                try {
                    // Any exception here, such as a missing summary or user data, is swallowed and
                    // leaves workerId empty, so the check below shows the "worker Id" toast.
                    workerId = ((SetWorkerProfileStepTwoActivity) getActivity()).getWorkerSummary().getUserData().getUserId();
                } catch (Exception e) {
                    //ignore
                }
            }

            if (mSelectedAvailability != null &&
                    !mSelectedAvailability.isEmpty() &&
                    !TextUtils.isEmpty(workerId)) {

                //we have all the details we can proceed ahead

                request = new WorkerAddEditRequest();
                request.setUserId(workerId);
                request.setAvailabilities(mSelectedAvailability);
                addMode = modeFlag;
                updateAvailability();

            } else {
                // Returns early because the isEmpty check that follows would throw on a null list.
                if (mSelectedAvailability == null) {
                    Toast.makeText(getActivity(), "selected availability null", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (mSelectedAvailability.isEmpty())
                    Toast.makeText(getActivity(), "selected availability going empty", Toast.LENGTH_SHORT).show();
                if (TextUtils.isEmpty(workerId))
                    Toast.makeText(getActivity(), "worker Id Going empty", Toast.LENGTH_SHORT).show();
            }
        } else {
            // non onboard flow

            if (mSelectedAvailability != null && !mSelectedAvailability.isEmpty() && userId != null) {

                request = new WorkerAddEditRequest();
                request.setUserId(userId);
                request.setAvailabilities(mSelectedAvailability);
                addMode = modeFlag;
                updateAvailability();
            } else {
                // The caller's message is shown first, followed by whichever specific toasts
                // apply.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (TextUtils.isEmpty(userId))
                    Toast.makeText(getActivity(), "user Id null", Toast.LENGTH_SHORT).show();
                // Same early return as in the onboard branch, to keep isEmpty off a null list.
                if (mSelectedAvailability == null) {
                    Toast.makeText(getActivity(), "selected availability null", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mSelectedAvailability.isEmpty())
                    Toast.makeText(getActivity(), "selected availability going empty", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Only forwards to setAvailabilityDetails; it is also what WhatDialogSaid calls for
     * updateAvaiabilityDialogIdentifier.
     */
    private void updateAvailability() {
        setAvailabilityDetails();
    }

    /**
     * Offline, it shows the no-internet dialog and returns before any progress is shown; online,
     * it shows progress, stamps the language and enqueues the call, and both callbacks hide the
     * progress again.
     */
    private void setAvailabilityDetails() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, setAvailabilityDialogIdentifier);
            return;
        }
        CommonMethods.showProgress(context);

        // The language is set on every send, so a retry also carries the current session language.
        request.setLanguageCode(new SessionManager(getActivity()).getCurrentLang());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // Sent with the no-auth header built by APIClient.
        Call<ResponseBody> call = apiInterface.setAvailability(APIClient.getNoAuthRequestHeader(getActivity()),
                request);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                                   @NonNull retrofit2.Response<ResponseBody> response) {
                try {
                    // Only a 200 is parsed; any other code just hides the progress in finally,
                    // with no message.
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        JsonObject jsonObject;

                        jsonObject = new Gson().fromJson(responseBody, JsonObject.class);
                        // A missing "success" or "message" key throws here and lands in the catch,
                        // which offers a retry.
                        boolean success = jsonObject.get("success").getAsBoolean();
                        String message = jsonObject.get("message").getAsString();

                        if (success) {

                            // The "data" object is parsed as WorkerProfileDetail and saved to the
                            // session, where onCreate reads it the next time this screen opens.
                            JsonElement jsonSummary = jsonObject.get("data");
                            String jsonString = jsonSummary.toString();

                            WorkerProfileDetail workerProfileDetails = new Gson().fromJson(jsonString,
                                    WorkerProfileDetail.class);

                            sessionManager.setWorkerProfileDetails(workerProfileDetails);
                            // Uses the availability the server returned, not the local selection.
                            saveLastWorkingDay(workerProfileDetails.getAvailability());
                            // ADD_MODE moves to the next onboarding step (2). EDIT_MODE closes the
                            // activity. Any other value stays on this screen.
                            if (addMode == CommonConstants.ADD_MODE) {
                                ((SetWorkerProfileStepTwoActivity) getActivity()).profileStepTwoFragSwitch(2);
                            } else if (addMode == CommonConstants.EDIT_MODE) {
                                getActivity().finish();
                            }


                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    // Any parse or UI exception offers a retry with the same identifier, which
                    // resends the stored request.
                    Log.d("Error Message", "" + e.getMessage());
                    CommonValidations.RetryDialog(getActivity(), ListAvaibilitiesFragment.this,
                            setAvailabilityDialogIdentifier);
                } finally {
                    // Runs for every outcome of onResponse, so the progress never stays on screen.
                    CommonMethods.hideProgress();
                }
            }


            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                // Transport failures such as timeouts or no route also offer a retry of the same
                // request.
                CommonValidations.RetryDialog(getActivity(), ListAvaibilitiesFragment.this,
                        setAvailabilityDialogIdentifier);
                CommonMethods.hideProgress();

            }
        });
    }

    /**
     * Stores the latest date Tools derives from the list. Example: dates on the 5th and 12th store
     * the 12th. An empty date list makes Collections.max throw NoSuchElementException, and inside
     * onResponse that leads to the retry dialog.
     */
    private void saveLastWorkingDay(ArrayList<Availability> mSelectedAvailability) {
        Date highestDate = Collections.max(Tools.getDatesArrayList(mSelectedAvailability));
        Log.d("HighestDate", "" + highestDate);
        if (sessionManager == null) sessionManager = new SessionManager(getActivity());
        sessionManager.setLastAvilabilityDate(highestDate);

    }


    /**
     * The adapter receives the options and the current selection. Its callback replaces the
     * selection wholesale and shows the forward button (ADD_MODE) or the save button (EDIT_MODE)
     * only while something is picked.
     */
    private void setAvailabilityAdapter() {

        if (Tools.notNullAndEmpty(availabilityList)) {

            ChooseAvailabilityAdapter adapter = new ChooseAvailabilityAdapter(getActivity(),
                    availabilityList, mSelectedAvailability);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

            adapter.setOnItemClickLisner(new AvailabilityClickListiner() {
                @Override
                public void onAvilabilitySelected(ArrayList<Availability> selectedAvailability) {

                    // Takes the adapter's list reference, so later changes the adapter makes to
                    // that list show up here too.
                    mSelectedAvailability = selectedAvailability;

                    if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.ADD_MODE) {
                        // Mode calling for onBoard operation
                        if (mSelectedAvailability.isEmpty())
                            ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.GONE);
                        else
                            ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
                    } else if (((SetWorkerProfileStepTwoActivity) getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE) {

                         if (mSelectedAvailability.isEmpty())
                             ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.GONE);
                        else
                             ((SetWorkerProfileStepTwoActivity) getActivity()).getSaveButton().setVisibility(View.VISIBLE);
                    }
                }
            });

            rv_choose_availability.setLayoutManager(mLayoutManager);
            rv_choose_availability.setItemAnimator(new DefaultItemAnimator());
            rv_choose_availability.setAdapter(adapter);

        } else
            Toast.makeText(getActivity(), getString(R.string.no_availabilities_found), Toast.LENGTH_SHORT).show();
    }


    /**
     * A negative answer does nothing; the progress was already hidden before the dialog appeared.
     */
    @Override
    public void WhatDialogSaid(Serializable serializableData, boolean response, int dialogAction) {

        switch (dialogAction) {
            case setAvailabilityDialogIdentifier:
                if (response) {
                    setAvailabilityDetails();
                }
                break;
            case updateAvaiabilityDialogIdentifier:
                if (response) {
                    updateAvailability();
                }
                break;
        }
    }


    /**
     * Empty hook, called from onViewCreated.
     */
    private void initListeners() {

    }

    private void initVariables() {

    }

}
