/*
 * Posts a worker's availability list to set-availability with the plain Accept header. It hands
 * the result to a ResponseCarrier, tagged with the caller's request code so that one carrier can
 * tell several calls apart.
 */
package com.soldelor.bandhu.API_connection;

import android.content.Context;

import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.model.WorkerAddEditRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a worker's availabilities and hands the reply to the carrier with the caller's request
 * code.
 */
public class AvailabilityNetworkCaller {

    private final Context context;
    private final ResponseCarrier carrier;

    public AvailabilityNetworkCaller(Context context, ResponseCarrier carrier) {
        this.context = context;
        this.carrier = carrier;
    }

    public void setAvailabilityDetails(APIInterface api, final int requestCode, WorkerAddEditRequest request) {
        // Replaces any language code the caller set with the session's current one, changing the
        // caller's request object itself.
        request.setLanguageCode(new SessionManager(context).getCurrentLang());
        api.setAvailability(APIClient.getNoAuthRequestHeader(context), request)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit calls onResponse for any HTTP status, so an error reply also
                        // reaches Success and the carrier must check the response.
                        carrier.Success(response, requestCode);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        carrier.Error(t, requestCode);
                    }
                });
    }
}
