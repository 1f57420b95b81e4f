/*
 * An ArrayList of PrefItemModel under its own name, with no members of its own.
 */
package com.rentavik.layaranak.dt;

import java.util.ArrayList;

public class PrefItemModelHolder extends ArrayList<PrefItemModel> {
}
