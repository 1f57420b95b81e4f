/*
 * Base holder for a reply's numeric code and message; AuthResponseModel extends it.
 */
package com.rentavik.layaranak.dt;

public class BaseResp {
    public int resp_code;
    public String resp_msg;
}
