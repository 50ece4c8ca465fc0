/*
 * Maps a shop type number to its display name through one fixed array.
 */
package com.jaldalia.business.utils;

/**
 * The shop types a business can have. The type number sent to and read from the server is the
 * index into TYPES; BusinessTypePickerDialog offers the same list.
 */
public class BarType {

    public static final String[] TYPES = {"清吧", "夜店", "酒吧餐厅", "KTV", "Livehouse", "其他"};

    /**
     * Returns the name of type, or "" for a number outside TYPES.
     */
    public static String getBarTypeName(int type) {
        // For example, 3 gives "KTV", and 6 or -1 give "".
        if (type < 0 || type >= TYPES.length) {
            return "";
        }
        return TYPES[type];
    }
}
