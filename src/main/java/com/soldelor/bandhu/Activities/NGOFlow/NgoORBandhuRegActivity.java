/*
 * Offers a choice between continuing to Bandhu and entering the Ajivika NGO flow, after fetching
 * the user's NGO company configuration each time the screen starts. The fetch result arrives in
 * Success or Error, tagged with a request identifier. A parsed config is saved in SessionManager.
 * After a two-second pause, the screen either opens ProgressManagerActivity directly when the
 * intent asked for editing, or shows the first NGO company's image. Choosing Ajivika chains two
 * progress dialogs through WhatDialogSaid before ProgressManagerActivity starts for a result, and
 * parse or network failures raise a retry dialog whose positive answer repeats the fetch.
 */
package com.soldelor.bandhu.Activities.NGOFlow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Activities.NGOFlow.AjivikaDialogs.AjivikaProgressDialog;
import com.soldelor.bandhu.Interfaces.AjivikaProgressTypes;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;

public class NgoORBandhuRegActivity extends AppCompatActivity implements View.OnClickListener, DialogCommunicator, ResponseStringCarrier {

    private static final String TAG = "NgoORBandhuRegActivity";
    Context context;
    SessionManager sessionManager;
    AppCompatImageView img_ngo;
    /**
     * Tags the config request so Success and Error can tell its response apart. The other final
     * int fields do the same job for the dialogs answered in WhatDialogSaid.
     */
    final int getNGOConfigDataIdentifier = 12340;
    final int AjivikaAllEnabledIdentifier = 193;
    /**
     * Read once in onCreate from the intent extra. When true, a loaded config sends the user
     * straight into ProgressManagerActivity instead of showing this screen's two cards.
     */
    boolean isEditing = false;
    final int AjivikaStep_1_EnabledIdentifier = 13243;
    CardView card_go_bandu, card_go_to_ajivika;
    private final int getNGORetryIdentifier = 7382;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEditing = getIntent().getBooleanExtra(CommonConstants.ProgressManagerActivity.EditNgoDetails, false);
        setContentView(R.layout.activity_ngo_or_bandhu_reg);
        initViews();
        // initVariables must run before onStart, because getNGOConfigData reads the user id and
        // language from sessionManager.
        initVariables();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first. Returning from ProgressManagerActivity or from
        // the background therefore fetches and stores the config again, waits the two seconds
        // again and, when editing, launches the flow again.
        getNGOConfigData();
    }

    private void initVariables() {
        //Session Manager
        sessionManager = new SessionManager(NgoORBandhuRegActivity.this);
    }

    private void getNGOConfigData() {
        // The progress indicator shown here is hidden by Success or Error, whichever the request
        // ends in.
        CommonMethods.showProgress(NgoORBandhuRegActivity.this);
        JsonObject param = new JsonObject();
        param.addProperty("user_id", sessionManager.getUserDetails().getUserId());
        param.addProperty("language_code", sessionManager.getCurrentLang());
        // The response comes back through this class's ResponseStringCarrier methods, tagged with
        // getNGOConfigDataIdentifier.
        GetData.instance().getResponse(this,

                "get-ngo-company-config", param, getNGOConfigDataIdentifier, this, true);

    }

    private void initListeners() {
        card_go_bandu.setOnClickListener(this);
        card_go_to_ajivika.setOnClickListener(this);
    }

    private void initViews() {
        //Setting Activity
        context = NgoORBandhuRegActivity.this;

        //cardviews
        card_go_bandu = findViewById(R.id.card_go_bandu);
        card_go_to_ajivika = findViewById(R.id.card_go_to_ajivika);

        //Image Views
        img_ngo = findViewById(R.id.img_ngo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //go bandu
            case R.id.card_go_bandu:
                // Result code NGOOrProfileIdentifier is the only result this screen ever sets; it
                // is set on every exit path, including back and a failed flow.
                setResult(CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier);
                finish();
                break;

            //go ajivika
            case R.id.card_go_to_ajivika:
                // Opens the overview dialog with all three steps enabled. The user's answer
                // arrives in WhatDialogSaid under AjivikaAllEnabledIdentifier and leads on to the
                // step 1 dialog.
                AjivikaProgressDialog.instance().showDialog(this, NgoORBandhuRegActivity.this,
                        AjivikaAllEnabledIdentifier, this, getBundle());
                break;

            default:
                break;
        }
    }

    /**
     * Set Bundle for Showing the Progress Dialog
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaTitle,
                getResources().getString(R.string.txt_setup_easy));
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle,
                getResources().getString(R.string.complete_these_steps));
        bundle.putString(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg,
                getResources().getString(R.string.continue_text));
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaDescMsg,
                getResources().getString(R.string.txt_define_eligibility));

        // All three steps are enabled here, whereas getBundleForStep_1 marks step 1 in progress
        // and steps 2 and 3 disabled.
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep1, AjivikaProgressTypes.enabled);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep2, AjivikaProgressTypes.enabled);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep3, AjivikaProgressTypes.enabled);
        return bundle;
    }

    @Override
    public void WhatDialogSaid(Serializable dialogType, boolean status, int dialogIdentifier) {
        // Dialog answers are routed by identifier. Both Ajivika identifiers move forward without
        // reading status: the overview dialog opens the step 1 dialog, and that one opens
        // ProgressManagerActivity. Only the retry dialog checks status, refetching on a positive
        // answer and otherwise doing nothing.
        switch (dialogIdentifier) {
            case AjivikaAllEnabledIdentifier:
                AjivikaProgressDialog.instance().showDialog(this, context, AjivikaStep_1_EnabledIdentifier, this, getBundleForStep_1());
                break;
            case AjivikaStep_1_EnabledIdentifier:
                startProcessManager();
                break;
            case getNGORetryIdentifier:
                if (status) {
                    getNGOConfigData();
                }
                break;
        }
    }

    private void startProcessManager() {
        Intent intent = new Intent(NgoORBandhuRegActivity.this, ProgressManagerActivity.class);
        // Request code NGOOrProfileIdentifier must match the check in onActivityResult.
        startActivityForResult(intent, CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier);
    }

    /**
     * Set Bundle for Showing the Progress Dialog
     */
    private Bundle getBundleForStep_1() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaTitle,
                getResources().getString(R.string.step_1_title));
        bundle.putString(CommonConstants.AjivikaProgressDialog.AjivikaSubTitle,
                getResources().getString(R.string.step_1_sub_title));
        bundle.putString(CommonConstants.AjivikaProgressDialog.ContinueBtnMsg,
                getResources().getString(R.string.continue_text));

        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep1,
                AjivikaProgressTypes.inprogress);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep2,
                AjivikaProgressTypes.disabled);
        bundle.putSerializable(CommonConstants.AjivikaCommonConstants.AjivikaStep3,
                AjivikaProgressTypes.disabled);
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the flow comes back with RESULT_OK, this screen stays open, and its onStart then
        // fetches the config again.
        if (requestCode == CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier) {
            // ProgressManagerActivity returns RESULT_OK only when the user confirms leaving; every
            // other result, including the system back default of RESULT_CANCELED, also closes this
            // screen with result NGOOrProfileIdentifier.
            if (resultCode != RESULT_OK) {
                setResult(CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier);
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like choosing the Bandhu card.
        setResult(CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier);
        finish();
    }

    @Override
    public void Success(String response, int identifier) {
        CommonMethods.hideProgress();
        // Responses under other identifiers only hide the progress indicator. When IsValid returns
        // false, this method does nothing further.
        if (identifier == getNGOConfigDataIdentifier) {
            if (ResponseValidator.getInstance().IsValid(this, response, false)) {
                ExtractNGOData(response);
            }
        }
    }

    private void ExtractNGOData(String response) {
        try {
            Log.d(TAG, "ExtractNGOData: response " + response);
            Gson gson = new Gson();
            // A malformed body makes Gson throw, which the catch turns into a retry dialog. A null
            // result or a missing data section does nothing, leaving both cards usable with no NGO
            // image.
            NGOConfigResponse ngoConfigResponse = gson.fromJson(response, NGOConfigResponse.class);
            if (ngoConfigResponse != null) {
                if (ngoConfigResponse.getData() != null) {
                    // Stored before the delay so that setNgoImage, which reads only from
                    // sessionManager, sees this response.
                    sessionManager.setNGODetails(ngoConfigResponse);
                    // A second progress indicator covers the fixed 2000 ms pause before the screen
                    // proceeds.
                    CommonMethods.showProgress(NgoORBandhuRegActivity.this);
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posting to the main looper runs the callback on the UI thread, which Glide's
                    // into(ImageView) requires.
                    handler.postDelayed(() -> {
                        CommonMethods.hideProgress();
                        // A screen destroyed on rotation is left too: its new instance loads the
                        // config again and runs this step itself.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (isEditing) {
                            // ProgressManagerActivity is started with request code
                            // NGOOrProfileIdentifier, but this activity then finishes, so
                            // onActivityResult here is not reached in the editing case.
                            startProcessManager();
                            finish();
                        } else {
                            //set NGO image
                            setNgoImage();
                        }
                    }, 2000);

                }
            }

        } catch (Exception e) {
            Log.d(TAG, "ExtractNGOData: Error Extracting NGO data " + e.getLocalizedMessage());
            // The retry dialog answers through WhatDialogSaid under getNGORetryIdentifier, the
            // same as the one raised in Error.
            CommonValidations.RetryDialog(this, this, getNGORetryIdentifier);
        }
    }

    private void setNgoImage() {
        // Walks down the stored config one level at a time and stops at the first null or empty
        // list. It loads only the first NGO company's image; with no usable image string, img_ngo
        // keeps whatever the layout gave it.
        if (sessionManager.getNGODetails() != null) {
            if (sessionManager.getNGODetails().getData() != null) {
                if (sessionManager.getNGODetails().getData().getNgoCompany() != null) {
                    if (sessionManager.getNGODetails().getData().getNgoCompany().size() > 0) {
                        if (CommonValidations.IsStringHasData(sessionManager.getNGODetails().getData().getNgoCompany().get(0).getImage())) {
                            //Load image
                            Glide.with(NgoORBandhuRegActivity.this)
                                    .load(sessionManager.getNGODetails().getData().getNgoCompany().get(0).getImage())
                                    .apply(new RequestOptions().error(R.drawable.ic_image_holder).placeholder(R.drawable.ic_image_holder))
                                    .into(img_ngo);
                        }

                    }

                }
            }
        }

    }

    @Override
    public void Error(Throwable error, int identifier) {
        CommonMethods.hideProgress();
        // Only a failed config request offers a retry; failures under other identifiers just hide
        // the progress indicator.
        if (identifier == getNGOConfigDataIdentifier) {
            CommonValidations.RetryDialog(this, this, getNGORetryIdentifier);
        }
    }
}
