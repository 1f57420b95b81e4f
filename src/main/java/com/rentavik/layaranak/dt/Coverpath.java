/*
 * Three string paths for a cover, in small, medium and big sizes.
 */
package com.rentavik.layaranak.dt;

public class Coverpath {
    public String small;
    public String big;
    public String medium;
}
