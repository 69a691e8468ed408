/*
 * Callback contract for requests that return a raw Retrofit Response<ResponseBody>, reporting each
 * outcome with the caller's identifier.
 */
package com.soldelor.bandhu.API_connection;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseCarrier {

    void Error(Throwable throwable, int identifier);

    void Success(Response<ResponseBody> response, int identifier);
}
