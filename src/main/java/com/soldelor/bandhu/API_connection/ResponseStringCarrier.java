/*
 * Callback contract that receives either a string body or an error, tagged with the caller's
 * identifier.
 */
package com.soldelor.bandhu.API_connection;

public interface ResponseStringCarrier {

    void Error(Throwable throwable, int identifier);

    void Success(String response, int identifier);
}
