/*
 * Builds a JSON body from the session (user id, language, coordinates), posts it to
 * get-commited-job-list and passes the reply to a ResponseCarrier with the caller's request code.
 * When asked, it wraps the call in the shared progress dialog from CommonMethods.
 */
package com.soldelor.bandhu.API_connection;

import android.content.Context;

import com.google.gson.JsonObject;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.SessionManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the signed-in worker's committed jobs and hands the reply to the carrier with the
 * caller's request code.
 */
public class CommitedJobApiCaller {

    private final Context context;
    private final ResponseCarrier carrier;

    public CommitedJobApiCaller(Context context, ResponseCarrier carrier) {
        this.context = context;
        this.carrier = carrier;
    }

    public void getCommitedJobDetails(APIInterface api, final int requestCode, final boolean wantProgress) {
        SessionManager sessionManager = new SessionManager(context);
        JsonObject jsonObjectRequest = new JsonObject();
        jsonObjectRequest.addProperty("user_id", sessionManager.getUserDetails().getUserId());
        jsonObjectRequest.addProperty("language_code", sessionManager.getCurrentLang());
        jsonObjectRequest.addProperty("longitude", sessionManager.getLongitude());
        jsonObjectRequest.addProperty("latitude", sessionManager.getLattitude());

        // The dialog is shown only when wantProgress is set and is hidden in both callbacks under
        // the same flag, so it closes on a reply and on a network failure alike.
        if (wantProgress)
            CommonMethods.showProgress(context);

        api.getCommitedJobList(APIClient.getNoAuthRequestHeader(context), jsonObjectRequest)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The dialog is hidden before the carrier runs, so a carrier that opens
                        // its own dialog or screen does not find this one still showing. An HTTP
                        // error status also lands here, not in onFailure.
                        if (wantProgress)
                            CommonMethods.hideProgress();
                        carrier.Success(response, requestCode);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (wantProgress)
                            CommonMethods.hideProgress();
                        carrier.Error(t, requestCode);
                    }
                });
    }
}
