/*
 * Media metadata: name, time and sample rate as strings, plus a list of ResizeItem entries.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class MetaResponse {
    public String name;
    public String time;
    public String sampleRate;
    public List<ResizeItem> resize;
}
