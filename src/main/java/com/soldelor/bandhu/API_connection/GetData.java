/*
 * Sends string-returning HTTP requests through Retrofit for callers and hands each outcome to a
 * ResponseStringCarrier, tagged with the caller's identifier. One shared instance stores the
 * latest call's arguments in its fields. With no network it opens a no-internet dialog carrying a
 * per-method dialog identifier, and WhatDialogSaid uses that identifier and the stored fields to
 * replay the same request. Each request can show a progress indicator before it is enqueued, and
 * both the response and failure callbacks hide it before the carrier is told the result.
 */
package com.soldelor.bandhu.API_connection;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GetData implements DialogCommunicator {


    private static final String TAG = "GetData";
    /**
     * Single shared instance returned by instance(). Its request fields hold the arguments of
     * whichever call most recently set them.
     */
    private static final GetData ourInstance = new GetData();
    /**
     * Dialog identifiers, one per request method, passed to the no-internet dialog so
     * WhatDialogSaid knows which overload to replay. They must stay distinct because they are
     * switch case labels.
     */
    final int getResponseJsonDialogIdentifier=7879;
    final int getResponseMapDialogIdentifier=78;
    final int uploadImageDialogIdentifier=79;
    /**
     * Arguments of the last request, kept so a retry from the no-internet dialog can rebuild it
     * with the same values.
     */
    Context context;
    String Url;
    JsonObject object;
    boolean wantProgress;
    int Identifier;
    ResponseStringCarrier carrier;
    Map<String, String> headers;
    Map<String, String> map;
    Map<String, RequestBody> mapbody;
    MultipartBody.Part img;
    boolean IsMethodPost;
    boolean wantAuth;


    public static GetData instance() {
        return ourInstance;
    }

    /**
     * Sends a request to Url with object and the no-auth headers from APIClient. The raw string
     * body goes to carrier.Success, while a null body or a transport failure goes to
     * carrier.Error.
     */
    public void getResponse(Context context, final String Url, JsonObject object,
                            final int Identifier, final ResponseStringCarrier carrier, boolean wantProgress){


        // Stored before the network check so a retry after the no-internet dialog has them
        // available.
        this.context = context;
        this.Url = Url;
        this.object = object;
        this.Identifier = Identifier;
        this.wantProgress = wantProgress;
        this.carrier = carrier;

        // With no network nothing is enqueued and no progress is shown. The request runs again
        // only if the dialog reports a positive choice to WhatDialogSaid.
        if(!NetworkUtils.isNetworkAvailable(context)){
            CommonValidations.NoInternetDialog(context,this, getResponseJsonDialogIdentifier);
            return;

        }

        if(wantProgress)
            CommonMethods.showProgress(context);

        Log.d(TAG, "getResponse:Url "+Url);
        Log.d(TAG, "getResponse:jsonObject "+object);
        Log.d(TAG, "getResponse:identifier "+Identifier);
        Log.d(TAG, "getResponse:wantProgress "+wantProgress);

        APIClient.stringGetClient().create(APIInterface.class)
                .getData(Url,APIClient.getNoAuthRequestHeader(context),object)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        Log.d(TAG, "onResponse: response "+response);
                        // Called whatever wantProgress was, and always before the carrier is
                        // notified.
                        CommonMethods.hideProgress();

                        // A null body, such as from an error status, is reported as an Error with
                        // an empty Throwable.
                        if(response.body()!=null) {
                            Log.d(TAG, "onResponse: response body received");
                            carrier.Success(response.body(), Identifier);
                        }
                        else
                            carrier.Error(new Throwable(),Identifier);


                    }


                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.d(TAG, "onFailure: Throwable "+t);
                        CommonMethods.hideProgress();
                        carrier.Error(t,Identifier);

                    }
                });
    }

    /**
     * Map-based variant. IsMethodPost chooses between the GET endpoint, which may use an
     * authenticated client, and the POST endpoint on the shared string client; wantAuth affects
     * only the GET path.
     */
    public void getResponse(Context context, final String Url, Map<String, String> headers, Map<String,String> map,
                            final int Identifier, final ResponseStringCarrier carrier, boolean wantProgress, boolean IsMethodPost, boolean wantAuth){


        this.context = context;
        this.Url = Url;
        this.map = map;
        this.headers = headers;
        this.Identifier = Identifier;
        this.wantProgress = wantProgress;
        this.carrier = carrier;
        this.IsMethodPost =IsMethodPost;
        this.wantAuth =wantAuth;


        if(!NetworkUtils.isNetworkAvailable(context)){
            CommonValidations.NoInternetDialog(context,this, getResponseMapDialogIdentifier);
            return;

        }

        if(wantProgress)
            CommonMethods.showProgress(context);

        // Always assigned below, because the two IsMethodPost conditions are complementary.
        Call<String> call=null;

        if(!IsMethodPost){

            OkHttpClient client = new OkHttpClient.Builder().build();

            // For authenticated GETs a fresh client adds the AdharInceptor with fixed credentials
            // and 60-second connect, read and write timeouts. Otherwise the plain default client
            // built above is used.
            if(wantAuth) {
               client = new OkHttpClient.Builder()
                        .addInterceptor(

                                new APIClient.AdharInceptor(
                                                "USERNAME_PLACEHOLDER",
                                                "PASSWORD_PLACEHOLDER"

                                        )
                        )

                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
               // newBuilder keeps the string client's Retrofit settings but swaps in the client
               // chosen above, so the interceptor applies only to this Retrofit instance.
               Retrofit retrofit = APIClient.stringGetClient().
                        newBuilder().client(client).build();

                call = retrofit.create(APIInterface.class)
                       .getDataBodyInMapGetMethod(Url, headers, map);

        }

        // POST ignores wantAuth and uses the shared string client unchanged.
        if(IsMethodPost){

            call = APIClient.stringGetClient().create(APIInterface.class)
                    .getDataBodyInMap(Url, headers, map);

        }

        Log.d(TAG, "getResponse:Url "+Url);
        Log.d(TAG, "getResponse:jsonObject "+map);
        Log.d(TAG, "getResponse:identifier "+Identifier);
        Log.d(TAG, "getResponse:wantProgress "+wantProgress);


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d(TAG, "onResponse: response "+response);
                CommonMethods.hideProgress();
                // As in the JSON overload, a null body here is reported as an Error with an empty
                // Throwable.
                if(response.body() !=null) {

                    Log.d(TAG, "onResponse: response body received");
                    carrier.Success(response.body(), Identifier);
                }
                    else
                        carrier.Error(new Throwable(),Identifier);



            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(TAG, "onFailure: Throwable "+t);
                CommonMethods.hideProgress();
                carrier.Error(t,Identifier);

            }
        });

    }

    /**
     * Sends img as a multipart part together with the fields in mapbody. It logs nothing but
     * reports results through the carrier the same way as the other methods, with a null body
     * turned into an Error.
     */
    public void UploadImage(Context context, final String Url, Map<String, String> headers, MultipartBody.Part img,
                            Map<String, RequestBody> mapbody,
                            boolean wantProgress, final ResponseStringCarrier carrier, final int Identifier){


        this.context = context;
        this.Url = Url;
        this.headers = headers;
        this.Identifier = Identifier;
        this.wantProgress = wantProgress;
        this.carrier = carrier;
        this.mapbody = mapbody;
        this.img = img;

        if(!NetworkUtils.isNetworkAvailable(context)){
            CommonValidations.NoInternetDialog(context,this, uploadImageDialogIdentifier);
            return;

        }

        if(wantProgress)
            CommonMethods.showProgress(context);

                 APIClient.stringGetClient()
                .create(APIInterface.class)
                .uploadImage(Url, headers, img, mapbody)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        CommonMethods.hideProgress();

                        if(response.body() !=null)
                       carrier.Success(response.body(), Identifier);
                        else
                            carrier.Error(new Throwable(),Identifier);



                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                        CommonMethods.hideProgress();
                        carrier.Error(t, Identifier);

                    }
                });


    }
    /**
     * Receives the no-internet dialog's answer. A false choice drops the request and leaves the
     * stored fields as they were.
     */
    @Override
    public void WhatDialogSaid(Serializable object, boolean choice, int identifier) {

        // Retries the stored request with the caller's own identifier
        switch (identifier) {

            case getResponseJsonDialogIdentifier:

                if (choice) {
                    // Uses this.object explicitly because the parameter named object shadows the
                    // field.
                    getResponse(context, Url, this.object, Identifier, carrier, wantProgress);
                }
                break;
            case getResponseMapDialogIdentifier:

                if (choice) {
                    getResponse(context, Url, headers, map, Identifier, carrier, wantProgress,IsMethodPost, wantAuth);
                }
                break;

            case uploadImageDialogIdentifier:
                if (choice){
                    // Falling through into default only reaches its break, so no other case runs.
                    UploadImage(context, Url, headers, img, mapbody, wantProgress, carrier, Identifier);
                }
            default:
                break;
        }

        }

}
