package com.rentavik.layaranak.dt.req;

/**
 * The contact form's message; one object is reused for every submit.
 */
public class ContactUsReq extends BaseReq {
    public String name;
    public String email;
    public String message;

    public void setData(String name, String email, String message) {
        this.name = name;
        this.email = email;
        this.message = message;
    }

    @Override
    public String method() {
        return "contact_us";
    }
}
