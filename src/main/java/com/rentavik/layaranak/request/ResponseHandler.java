package com.rentavik.layaranak.request;

/**
 * Of its three callbacks, only onFailure returns a value to its caller.
 */
public interface ResponseHandler {

    boolean onFailure(int i, String s);

    void onReset();

    void onResult(int i, String s);

}
