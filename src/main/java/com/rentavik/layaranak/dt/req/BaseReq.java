/*
 * Request base: each subclass returns its method name from method().
 */
package com.rentavik.layaranak.dt.req;

public abstract class BaseReq {
    public abstract String method();
}
