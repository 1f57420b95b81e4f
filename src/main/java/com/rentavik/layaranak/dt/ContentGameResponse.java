/*
 * Wraps a list of ContentGame groups in one object.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class ContentGameResponse {
    public List<ContentGame> content;
}
