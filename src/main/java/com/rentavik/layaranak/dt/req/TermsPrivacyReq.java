/*
 * Request whose method is terms when mode is 1, and privacy for any other value, so 0 or 2 both
 * give privacy.
 */
package com.rentavik.layaranak.dt.req;

public class TermsPrivacyReq extends BaseReq {

    private int mode; // 1: terms, otherwise privacy

    public TermsPrivacyReq(int mode) {
        this.mode = mode;
    }

    @Override
    public String method() {
        if (mode == 1) {
            return "terms";
        } else return "privacy";
    }
}
