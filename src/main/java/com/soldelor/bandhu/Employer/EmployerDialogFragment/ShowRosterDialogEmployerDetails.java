/*
 * Shows a full-screen dialog with a project's roster: the maximum budget, the pick-up point, the
 * availability, the total number of workers required and a list of worker details. A single shared
 * instance keeps the dialog, its views, the caller's context and the arguments between calls.
 * showDialog builds and shows the dialog, binds its views and sends a "get-project-roster" request
 * through GetData; Success parses the reply with Gson and fills the views. A failed request or an
 * exception while parsing or filling views opens a retry dialog whose answer returns through
 * WhatDialogSaid.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Employer.adapters.ProjectDetailsShowRosterAdapter;
import com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse.RosterDetailsResponse;
import com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse.RosterDetailsRoleDetailsItem;
import com.soldelor.bandhu.Employer.models.ExtractRosterDetails.NewResponse.WorkerDetailsItem;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;

import java.io.Serializable;
import java.util.List;

public class ShowRosterDialogEmployerDetails implements ResponseStringCarrier, DialogCommunicator {

    private static final String TAG = "ShowRosterDialog";

    /**
     * The one instance every caller gets from instance(); all the state below is shared between
     * callers.
     */
    static final ShowRosterDialogEmployerDetails details = new ShowRosterDialogEmployerDetails();

    public static ShowRosterDialogEmployerDetails instance() {
        return details;
    }

    /**
     * Holds the "language_code" and "project_id" strings read whenever the request is built,
     * including on retries.
     */
    Bundle bundle;
    Context context;
    Dialog dialog = null;
    TextView txt_roster_amount;
    TextView txt_pickpoint;
    TextView txt_day;
    AppCompatImageView back;
    RecyclerView recycle_list_view;
    TextView txt_total_worker_no;

    /**
     * Clearing the dialog, context and views lets showDialog build a new dialog next time and
     * drops the references to the caller's activity.
     */
    void Dismiss() {
        // Does nothing when no dialog is open, so calls from both the back button and the cancel
        // listener dismiss only once.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
            txt_roster_amount = txt_pickpoint = txt_day = txt_total_worker_no = null;
            back = null;
            recycle_list_view = null;
        }
    }

    /* This method is used to show a dialog when any view get call it */
    public void showDialog(Context context, Bundle bundle) {
        // While a dialog is open, further calls are ignored, along with their new bundle and
        // context.
        if (dialog == null) {
            this.bundle = bundle;
            this.context = context;
            // The dialog must exist before initViews looks up its views, and the views must be
            // bound before the request whose response fills them.
            initDialog();
            initViews();
            initRoasterDetails();
        }
    }

    private void initViews() {

        txt_roster_amount = dialog.findViewById(R.id.txt_roster_amount);
        txt_pickpoint = dialog.findViewById(R.id.txt_pickpoint);
        txt_day = dialog.findViewById(R.id.txt_day);
        recycle_list_view = dialog.findViewById(R.id.recycle_list_view);
        txt_total_worker_no = dialog.findViewById(R.id.txt_total_worker_no);
        back = dialog.findViewById(R.id.back);
        back.setOnClickListener(view -> {
            Dismiss();
        });
    }

    /* Creates the dialog with its theme and layout and shows it. */
    private void initDialog() {
        dialog = new Dialog(context, R.style.AppTheme_NoActionBar);
        dialog.setContentView(R.layout.roaster_details_employer);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back presses and outside touches cancel the dialog, and this listener routes that
        // through Dismiss so the shared state is reset.
        dialog.setOnCancelListener(dialogInterface -> Dismiss());
        if (!dialog.isShowing()) {
            dialog.show();
        }


    }


    /**
     * These two values tag the roster request and the retry dialog so Success, Error and
     * WhatDialogSaid can tell their callbacks apart.
     */
    private final int roasterDetailsIdentifier                  = 0b100011011;
    private final int getResponseJsonDialogIdentifier           =          0b10010010000010;


    private void initRoasterDetails() {
        GetData.instance().getResponse(context, "get-project-roster", requestForRoasterDetails(), roasterDetailsIdentifier, this, true);
    }

    /*This method builds the request for the project roster api */
    private JsonObject requestForRoasterDetails() {
        // Both values come from the stored bundle; a missing key gives null, which addProperty
        // stores as a JSON null.
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("language_code", bundle.getString("language_code"));
        requestObject.addProperty("project_id", bundle.getString("project_id"));
        Log.d(TAG, "requestForRoasterDetails:object " + requestObject);
        return requestObject;
    }



    @Override
    public void Success(String response, int identifier) {
        // Responses arriving after Dismiss has cleared the context are dropped, since the views
        // they would fill are cleared too.
        if (identifier == roasterDetailsIdentifier && context != null)
            if (ResponseValidator.getInstance().IsValid(context, response, false)) {
                ExtractDataForRoasterDetails(response);
            }
    }


    private void ExtractDataForRoasterDetails(String response) {
        try {
            RosterDetailsResponse extractRosterDetailsResponse;
            // Any exception here, from parsing or from filling the views in UiUpdates, opens the
            // retry dialog; a null result or null data leaves the dialog unchanged.
            extractRosterDetailsResponse = new Gson().fromJson(response, RosterDetailsResponse.class);
            if (extractRosterDetailsResponse != null && extractRosterDetailsResponse.getData() != null) {
                UiUpdates(extractRosterDetailsResponse);
            }
        } catch (Exception e) {
            CommonValidations.RetryDialog(context, this, getResponseJsonDialogIdentifier);
        }
    }

    private void UiUpdates(RosterDetailsResponse response) {
        //set the roster amount
        txt_roster_amount.setText(context.getResources().getString(R.string.Rs) + response.getData().getMaximumBudget());
        txt_pickpoint.setText(String.valueOf(response.getData().getNaka()));
        txt_day.setText(String.valueOf(response.getData().getAvailability()));
        // With a null or empty worker list, the total and the list keep their layout defaults.
        if (response.getData().getWorkerDetails() != null && response.getData().getWorkerDetails().size() > 0) {
            getEmployeeCount(response.getData().getWorkerDetails());
            recycle_list_view.setLayoutManager(new LinearLayoutManager(context));
            recycle_list_view.setAdapter(new ProjectDetailsShowRosterAdapter(context, response.getData().getWorkerDetails()));
        }

    }

    private void getEmployeeCount(List<WorkerDetailsItem> workerDetails) {
        // The Handler binds to the calling thread's Looper, so the sum runs there after the
        // current message; by then Dismiss may have cleared the view, hence the null check. Each
        // worker's role list must be non-null. Example: one worker with roles needing 2 and 3 and
        // another with one role needing 1 give a total of 6.
        Handler handler = new Handler();
        handler.post(() -> {
            int totalEmployeecount = 0;
            for (WorkerDetailsItem workerDetailsItem : workerDetails) {
                for (RosterDetailsRoleDetailsItem roleDetailsItem : workerDetailsItem.getRoleDetails()) {
                    totalEmployeecount += roleDetailsItem.getNumberOfEmployeeReq();
                }
            }
            if (txt_total_worker_no != null)
                txt_total_worker_no.setText(String.valueOf(totalEmployeecount));
        });

    }

    @Override
    public void Error(Throwable t, int identifier) {
        // Only failures of the roster request, while the dialog is still open, offer a retry.
        if (identifier == roasterDetailsIdentifier && context != null)
            CommonValidations.RetryDialog(context, this, getResponseJsonDialogIdentifier);
    }



    @Override
    public void WhatDialogSaid(Serializable serializable, boolean flag, int identifier) {
        // A positive answer sends the same request again with the stored bundle; a negative one
        // leaves the dialog open without data.
        if (identifier == getResponseJsonDialogIdentifier) {
            if (flag) {
                initRoasterDetails();
            }
        }
    }
}
