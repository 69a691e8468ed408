package com.soldelor.bandhu.API_connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients for the app's server and the request headers; replies are handed to
 * the callbacks on the main thread.
 */
public class APIClient {

    public static final String BASE_URL = "https://203.0.113.10/api/";

    private static OkHttpClient okHttpClient;

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Client whose calls reply with a ResponseBody and send POJOs or JsonObjects as JSON.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkHttpClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Client whose calls reply with the body as a String (used by GetData).
     */
    public static Retrofit stringGetClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkHttpClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Map<String, String> getNoAuthRequestHeader(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    public static Map<String, String> getAuthRequestHeader(Context context) {
        Map<String, String> headers = getNoAuthRequestHeader(context);
        headers.put(CommonConstants.APIConstants.ACCESS_TOKEN_KEY, new SessionManager(context).getUserToken());
        return headers;
    }

    /**
     * Adds Basic authentication with the given credentials to every request (the Aadhaar calls).
     */
    public static class AdharInceptor implements Interceptor {

        private final String credentials;

        public AdharInceptor(String username, String password) {
            this.credentials = Credentials.basic(username, password);
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("Authorization", credentials)
                    .build();
            return chain.proceed(request);
        }
    }
}
