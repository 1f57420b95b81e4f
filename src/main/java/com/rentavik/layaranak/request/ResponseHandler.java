/*
 * Receives request outcomes: a failure with code and message, a reset, or a coded result.
 */
package com.rentavik.layaranak.request;

public interface ResponseHandler {

    boolean onFailure(int code, String message);

    void onReset();

    void onResult(int code, String response);

}
