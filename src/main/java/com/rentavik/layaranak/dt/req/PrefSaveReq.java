/*
 * Carries preference items and an optional password; method() picks save_pref when
 * AppUtils.isPwdSet accepts pwd, else neo_save_pref.
 */
package com.rentavik.layaranak.dt.req;

import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.dt.PrefItemModel;

import java.util.ArrayList;
import java.util.List;

public class PrefSaveReq extends BaseReq {
    public List<PrefItemModel> data;
    public String pwd;

    public PrefSaveReq(List<PrefItemModel> data) {
        this.data = data;
    }

    @Override
    public String method() {
        // The name depends on pwd at call time, so pwd must be set before method() is read.
        if (AppUtils.isPwdSet(pwd)) {
            return "save_pref";
        }
        return "neo_save_pref";
    }

    /**
     * Replaces the whole list with the one given; it is not copied.
     */
    public void setData(ArrayList<PrefItemModel> prefItemModels) {
        data = prefItemModels;
    }
}
