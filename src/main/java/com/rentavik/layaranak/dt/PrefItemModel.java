/*
 * One titled preference with an active flag and numeric id, all set through the constructor.
 */
package com.rentavik.layaranak.dt;

public class PrefItemModel {
    public String title;
    public boolean active;
    public int pref_id;

    public PrefItemModel(int id, String title, boolean active) {
        this.pref_id = id;
        this.title = title;
        this.active = active;
    }
}
