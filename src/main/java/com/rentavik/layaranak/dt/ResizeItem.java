/*
 * One size variant: bit rates as strings, width and height, and MP4 and HLS sizes and paths.
 */
package com.rentavik.layaranak.dt;

public class ResizeItem {
    public String totalRate;
    public String videoRate;
    public String audioRate;
    public int width;
    /**
     * Boxed Integer, so unlike the primitive width this can be null.
     */
    public Integer height;

    public String mp4Size;
    public String mp4Path;
    public String hlsSize;
    public String hlsPath;

    public String shortName;
}
