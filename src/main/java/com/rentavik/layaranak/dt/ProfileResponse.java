/*
 * Profile reply: an msisdn string, whether a password is set, and an expiry value.
 */
package com.rentavik.layaranak.dt;

public class ProfileResponse {
    public String msisdn;
    public boolean password_set;
    public long exp_date;
}
