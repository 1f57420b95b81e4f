/*
 * Declares a callback with one method, onComplete, which takes no arguments and returns nothing.
 */
package com.rentavik.layaranak.callback;

public interface Callback {
    void onComplete();
}
