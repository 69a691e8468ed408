/*
 * Shows the signed-in worker's profile (name, photo, home town, state, joining year and a
 * verification badge) from the UserDetails held by SessionManager, and hosts four tab cards that
 * swap a child fragment into layout_profile. onCreateView binds the views and opens the first tab.
 * onStart then asks the server for fresh user details under getUserIdentifier. Success parses the
 * reply into the session copy and redraws the header, while Error offers a retry dialog that comes
 * back through WhatDialogSaid. Tapping the badge frame while unverified opens a confirm dialog,
 * then StepOneDocsSelectionActivity for a result. onActivityResult reads the id_Status extra from
 * that result to update the session and the badge.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Interfaces.DialogTypes;
import com.soldelor.bandhu.Models.States;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.Models.UserEditDataResponse.UserEditResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDialogProvider;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.VerifyDocs.StepOneDocsSelectionActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProfileWorkerFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator, ResponseStringCarrier {

    private final String TAG = getClass().getName();
    CircularImageView img_profile;
    CircularImageView img_verifcation_status;
    TextView txt_name, txt_joining_date, txt_city, txt_state;
    /**
     * Header values copied out of the session in getSetUserDeatils just before they are shown.
     */
    String mfName, mfPhoto, mfHomeTown, mState, mJDate;
    LinearLayout card_skill, card_schedule, card_nakas , card_history;
    FrameLayout frame_verify_docs;
    Fragment fragment = null;
    /**
     * Read from the arguments in onCreate and used once in initilizeView to decide whether the
     * history tab or the skill tab opens first.
     */
    private boolean showHistory = false;
    SessionManager sessionManager;
    Button onboard_in_person;
    UserDetails userDetails;
    View skillOverLay, scheduleOverLay;

    /**
     * Request codes passed to the dialog provider and the network layer. They come back in
     * WhatDialogSaid and Success/Error to tell the callbacks apart, so each value must stay
     * distinct from the others and from BackFromVerifyDocs.
     */
    final int ProceedToVerifyThroughDialog = 1837;
    final int SuccessVerifyDocument = 1457;
    /**
     * Stays false until session data or a verification result sets it; while false,
     * ProceedToVerification shows the dialog and the badge shows the not-verified drawable.
     */
    boolean isVerified = false;
    /**
     * Also handed to the retry dialog in Error, so a confirmed retry returns to WhatDialogSaid
     * with this same code and refetches.
     */
    private final int getUserIdentifier = 929;

    private View rootView;
    private Context context;
    /**
     * Handed to ProfileHistoryFragment and carries only the SHOW_JOB_HISTORY flag.
     */
    private Bundle dataBundle;

    /**
     * The bundle may hold the WorkerDashboardActivity.SHOW_JOB_HISTORY boolean, which makes the
     * history tab open first.
     */
    public static ProfileWorkerFragment newInstance(Bundle bundle) {
        ProfileWorkerFragment fragment = new ProfileWorkerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBundle = new Bundle();
        if (getArguments() != null) {
            showHistory = getArguments().getBoolean(WorkerDashboardActivity.SHOW_JOB_HISTORY, false);
            dataBundle.putBoolean(WorkerDashboardActivity.SHOW_JOB_HISTORY , showHistory);
        } else {
            showHistory = false;
            dataBundle = new Bundle();
        }
        // Switches the host activity's help icon to the red variant; the cast expects a
        // WorkerDashboardActivity, and any failure is only logged.
        if (getActivity() != null) {
            try {
                ((WorkerDashboardActivity) getActivity()).img_qst_nav_icon().setImageDrawable(getResources().getDrawable(R.drawable.help_button_red));
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Loads one of two drawables into the badge; it needs rootView and img_verifcation_status, so
     * it can run only after onCreateView has called initilizeView.
     */
    private void setVerificationStatus(boolean verified) {
        if (!verified) {
            Glide.with(rootView.getContext()).load(getResources().getDrawable(R.drawable.ic_not_verified)).into(img_verifcation_status);
        } else {
            Glide.with(rootView.getContext()).load(getResources().getDrawable(R.drawable.ic_verify_success)).into(img_verifcation_status);
        }
    }

    View.OnClickListener notVerified = view -> ProceedToVerification();

    /**
     * Does nothing once verified; otherwise the user's answer to the dialog arrives in
     * WhatDialogSaid under ProceedToVerifyThroughDialog.
     */
    void ProceedToVerification() {
        if (!isVerified) {
            BandhuDialogProvider.getInstance().initDialog(context, getBundleToProceedToVerify(), this, ProceedToVerifyThroughDialog);
        }
    }

    private Bundle getBundleToProceedToVerify() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title, getResources().getString(R.string.verify_identity));
        bundle.putString(CommonConstants.DialogTypesConstants.msg, getResources().getString(R.string.msg_dialog_message));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, getResources().getString(R.string.continue_val));
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.MessageDialog);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_worker, container, false);
        context = rootView.getContext();
        // Views and sessionManager must exist before the badge is drawn; at this point isVerified
        // is still false, so the not-verified badge shows until server or session data arrive.
        initilizeView();
        setVerificationStatus(isVerified);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen refreshes the header from the
        // server.
        getUserDetails();
    }

    /**
     * Sends the stored user id and current language; sessionManager and context must already be
     * set by onCreateView, and the reply comes back via Success or Error tagged with
     * getUserIdentifier.
     */
    private void getUserDetails() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", sessionManager.getUserDetails().getUserId());
        jsonObject.addProperty("language_code", sessionManager.getCurrentLang());
        GetData.instance().getResponse(context, "get-user-details", jsonObject, getUserIdentifier, this, true);
    }

    private void initilizeView() {
        // Created here rather than in onCreate, so onStart's request depends on onCreateView
        // having run first.
        sessionManager = new SessionManager(context);
        img_profile = (CircularImageView) rootView.findViewById(R.id.img_profile);
        frame_verify_docs = (FrameLayout) rootView.findViewById(R.id.frame_verify_docs);
        frame_verify_docs.setOnClickListener(notVerified);
        img_verifcation_status = (CircularImageView) rootView.findViewById(R.id.img_verifcation_status);

        txt_name = (TextView) rootView.findViewById(R.id.txt_name);
        txt_joining_date = (TextView) rootView.findViewById(R.id.txt_joining_date);
        txt_state = (TextView) rootView.findViewById(R.id.txt_state);
        txt_city = (TextView) rootView.findViewById(R.id.txt_city);

        card_skill = (LinearLayout) rootView.findViewById(R.id.card_skill);
        card_schedule = (LinearLayout) rootView.findViewById(R.id.card_schedule);
        card_nakas = (LinearLayout) rootView.findViewById(R.id.card_nakas);
        card_history = (LinearLayout) rootView.findViewById(R.id.card_history);

        card_skill.setOnClickListener(this);
        card_schedule.setOnClickListener(this);
        card_nakas.setOnClickListener(this);
        card_history.setOnClickListener(this);

        rootView.findViewById(R.id.skillOverLay).setOnClickListener(this);
        rootView.findViewById(R.id.scheduleOverLay).setOnClickListener(this);
        rootView.findViewById(R.id.nakaOverLay).setOnClickListener(this);
        rootView.findViewById(R.id.historyOverLay).setOnClickListener(this);

        rootView.findViewById(R.id.img_skill).setOnClickListener(this);
        rootView.findViewById(R.id.img_schedule).setOnClickListener(this);
        rootView.findViewById(R.id.img_nakas).setOnClickListener(this);
        rootView.findViewById(R.id.img_history).setOnClickListener(this);

        // performClick routes through onClick, so the first tab is loaded and highlighted exactly
        // as a user tap would be.
        if (showHistory) {
            card_history.performClick();
        } else {
            card_skill.performClick();
        }
    }

    /**
     * Re-reads the session after ExtractDataForEditingDetails has stored the server data, then
     * refreshes the badge, joining year, photo, name, city and state; null fields leave the
     * existing text as it is.
     */
    private void getSetUserDeatils() {
        userDetails = sessionManager.getUserDetails();
        mfName = sessionManager.getUserDetails().getName();
        mfPhoto = sessionManager.getUserDetails().getImage();
        mfHomeTown = sessionManager.getUserDetails().getHomeTown();
        mState = sessionManager.getUserDetails().getState();
        mJDate = sessionManager.getUserDetails().getJoiningDate();
        isVerified = sessionManager.getUserDetails().isAadharVerified();
        setVerificationStatus(isVerified);
        getUserJoiningDate(mJDate);
        if (mfPhoto != null) {
            Glide.with(getActivity()).load(Uri.parse(mfPhoto)).into(img_profile);
        }
        if (mfName != null) {
            // Puts each word of the name on its own line, for example "First Last" becomes "First"
            // above "Last".
            txt_name.setText(mfName.replace(" ", "\n"));
        }
        txt_name.setSelected(true);
        if (mfHomeTown != null) {
            txt_city.setText(mfHomeTown);
        }
        if (mState != null) {
            txt_state.setText(mState);
        }
    }

    /**
     * Parses the stored joining timestamp in the form yyyy-MM-dd HH:mm:ss and shows only its year
     * in the joined_date string; a null or unparsable value throws inside the try, so the text
     * stays unchanged.
     */
    public void getUserJoiningDate(String dateJoin) {
        try {
            String dateStr = dateJoin;
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj = curFormater.parse(dateStr);
            Calendar calendarDateJoin = Calendar.getInstance();
            calendarDateJoin.setTime(dateObj);
            int joinYear = calendarDateJoin.get(Calendar.YEAR);
            txt_joining_date.setText(String.format(getString(R.string.joined_date), joinYear));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Each handled id loads a new fragment instance and paints its own card with the blue
        // border while the other three turn white; the schedule and nakas tabs react only to their
        // overlay ids, and the img_* ids match no case.
        switch (v.getId()) {
            case R.id.card_history:
            case R.id.historyOverLay:
                // The history tab alone gets dataBundle, so it also sees SHOW_JOB_HISTORY.
                loadFragment(ProfileHistoryFragment.newInstance(dataBundle));
                card_history.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_sky_blue));
                card_schedule.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_skill.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_nakas.setBackground(getActivity().getResources().getDrawable(R.color.white));
                break;
            case R.id.card_skill:
            case R.id.skillOverLay:
                loadFragment(ProfileSkillFragment.newInstance());
                card_skill.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_sky_blue));
                card_schedule.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_nakas.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_history.setBackground(getActivity().getResources().getDrawable(R.color.white));
                break;
            case R.id.scheduleOverLay:
                loadFragment(ScheduleFragment.newInstance());
                card_schedule.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_sky_blue));
                card_skill.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_nakas.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_history.setBackground(getActivity().getResources().getDrawable(R.color.white));
                break;
            case R.id.nakaOverLay:
                loadFragment(NakasFragment.newInstance());
                card_nakas.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_sky_blue));
                card_schedule.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_skill.setBackground(getActivity().getResources().getDrawable(R.color.white));
                card_history.setBackground(getActivity().getResources().getDrawable(R.color.white));
                break;
        }
    }

    /**
     * Replaces the content of the profile container with the given fragment.
     *
     * @param fragment the fragment to show
     */

    private boolean loadFragment(Fragment fragment) {

        // Uses the child fragment manager, so the tab content lives inside this fragment; a null
        // fragment replaces nothing and yields false.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.layout_profile, fragment).commit();
            return true;
        }
        return false;
    }


    @Override
    public void WhatDialogSaid(Serializable data, boolean conformation, int requestCode) {
        if (conformation) {
            switch (requestCode) {
                case ProceedToVerifyThroughDialog:
                    // BackFromVerifyDocs is the request code checked in onActivityResult.
                    startActivityForResult(new Intent(context, StepOneDocsSelectionActivity.class), CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs);
                    return;
                // Reached from the retry dialog that Error shows, so confirming sends the request
                // again.
                case getUserIdentifier:
                    getUserDetails();
                    return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == CommonConstants.ProfileWorkerFragmentConstants.BackFromVerifyDocs) {
            if (data.hasExtra("id_Status")) {
                isVerified = data.getBooleanExtra("id_Status", false);
                sessionManager.getUserDetails().setIfAadharVerified(isVerified);
                if (isVerified) {
                    BandhuDialogProvider.getInstance().initDialog(context, getBundleForSucesssMatched(), this, SuccessVerifyDocument);
                    setVerificationStatus(true);
                }
            }
        }
    }

    private Bundle getBundleForSucesssMatched() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.DialogTypesConstants.title, getResources().getString(R.string.congo_lbl));
        bundle.putString(CommonConstants.DialogTypesConstants.msg, getResources().getString(R.string.identified_lbl));
        bundle.putString(CommonConstants.DialogTypesConstants.yesBtnMsg, getResources().getString(R.string.continue_text));
        bundle.putSerializable(CommonConstants.DialogTypesConstants.Dialogs, DialogTypes.MessageDialog);
        return bundle;
    }


    @Override
    public void Success(String response, int requestCode) {
        // The reply is parsed only when it belongs to the user-details request and
        // ResponseValidator accepts it.
        if (requestCode == getUserIdentifier && ResponseValidator.getInstance().IsValid(context, response, false)) {
            Log.d(TAG, "Success:getUserIdentifier received");
            ExtractDataForEditingDetails(response);
        }
    }

    /**
     * Copies the server's user fields into the session's UserDetails, saves it and redraws the
     * header. Any exception, such as a missing data block, is logged, and the save and redraw are
     * then skipped.
     */
    private void ExtractDataForEditingDetails(String response) {
        try {
            UserEditResponse userEditResponse = new Gson().fromJson(response, UserEditResponse.class);
            UserDetails userDetails = sessionManager.getUserDetails();

            userDetails.setFirstName(userEditResponse.getData().getUserDetails().getFirstName());
            userDetails.setGender(userEditResponse.getData().getUserDetails().getGender());
            userDetails.setName(userEditResponse.getData().getUserDetails().getName());
            userDetails.setCompanyGstNo(userEditResponse.getData().getUserDetails().getCompanyGstNo());
            userDetails.setCompanyName(userEditResponse.getData().getUserDetails().getCompanyName());
            userDetails.setCompanyTinNo(userEditResponse.getData().getUserDetails().getCompanyTinNo());
            // Each location id is the selected entry of the matching list, or "-1" if none is
            // selected.
            userDetails.setDistrictId(getSelectedId(userEditResponse.getData().getDistrict()));
            userDetails.setStateId(getSelectedId(userEditResponse.getData().getStates()));
            userDetails.setTalukaId(getSelectedId(userEditResponse.getData().getTaluka()));
            userDetails.setState(userEditResponse.getData().getUserDetails().getState());
            userDetails.setLastName(userEditResponse.getData().getUserDetails().getLastName());
            userDetails.setHas_employer_added_project(String.valueOf(userEditResponse.getData().getUserDetails().getHasEmployerAddedProject()));
            userDetails.setHas_worker_added_properties(String.valueOf(userEditResponse.getData().getUserDetails().getHasWorkerAddProperties()));
            userDetails.setHomeTown(userEditResponse.getData().getUserDetails().getHomeTown());
            userDetails.setUserId(String.valueOf(userEditResponse.getData().getUserDetails().getId()));
            userDetails.setMobileNo(userEditResponse.getData().getUserDetails().getMobileNo());
            userDetails.setImage(userEditResponse.getData().getUserDetails().getImage());
            userDetails.setToken(userEditResponse.getData().getUserDetails().getFcmToken());
            userDetails.setUserType(userEditResponse.getData().getUserDetails().getUserType());
            userDetails.setUserRoleName(userEditResponse.getData().getUserDetails().getUserRoleName());
            userDetails.setUnique_code(userEditResponse.getData().getUserDetails().getUniqueCode());
            userDetails.setIs_aadhar_verified(userEditResponse.getData().getUserDetails().getIsAadharVerified());
            sessionManager.setUserDetails(userDetails);
            getSetUserDeatils();
        } catch (Exception e) {
            Log.d(TAG, "ExtractDataForEditingDetails: Error Extracting editing details");
        }

    }

    /**
     * Returns the id of the first entry flagged selected. For example, ids 4 (not selected), 7
     * (selected) and 9 (selected) give "7", and an empty list gives "-1".
     */
    private String getSelectedId(List<States> districtId) {
        String selectedId = "-1";
        for (States states : districtId) {
            if (states.isSelected()) {
                selectedId = String.valueOf(states.getId());
                break;
            }
        }
        return selectedId;
    }

    @Override
    public void Error(Throwable error, int requestCode) {
        // Only the user-details request gets a retry dialog, and it reuses getUserIdentifier so
        // the answer comes back to WhatDialogSaid.
        if (requestCode == getUserIdentifier) {
            CommonValidations.RetryDialog(context, this, getUserIdentifier);
        }
    }
}
