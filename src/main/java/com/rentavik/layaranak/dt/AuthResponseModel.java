/*
 * Auth reply fields: session id, expiry, user id and name, plus the inherited BaseResp code and
 * message.
 */
package com.rentavik.layaranak.dt;

public class AuthResponseModel extends BaseResp {
    public String session_id;
    public long exp_date;
    public int user_id;
    public String user_name;
}
