/*
 * Read-only accessors over a Parse "Country" object; each getter reads one field by key, so a
 * string field missing on the server comes back as null.
 */
package com.valriria.ethnioquiz.model.entities;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A Parse subclass bound to the "Country" class: its code names the flag and the persons' images,
 * and num_images says how many persons it has.
 */
@ParseClassName("Country")
public class Country extends ParseObject {

    public String getCode() {
        return getString("code");
    }

    public String getName() {
        return getString("name");
    }

    /**
     * Parse's getInt gives 0 when the field is missing.
     */
    public int getNumImages() {
        return getInt("num_images");
    }
}
