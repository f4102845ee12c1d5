/*
 * Snapshots a ParseObject into a serializable HashMap. The constructor copies only byte arrays,
 * strings, integers and booleans, turns ParseUser fields into nested proxies, and drops every
 * other field type. Typed getters read from the map and fall back to a default (empty string, 0,
 * false, empty array or null) when the key wasn't copied.
 */
package com.valriria.ethnioquiz.domain.utils;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.Serializable;
import java.util.HashMap;

public class ParseProxyObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> values;

    public ParseProxyObject(ParseObject o) {
        values = new HashMap<String, Object>();
        for (String key : o.keySet()) {
            Class classType = o.get(key).getClass();

            // Exact class comparison: other numeric types such as Long or Double, and any
            // subclasses, don't match and are skipped.
            if ((classType == byte[].class) || (classType == String.class)
                    || (classType == Integer.class) || (classType == Boolean.class)) {
                values.put(key, o.get(key));
            } else if (classType == ParseUser.class) {
                // Recurses into the user, so the same type filter applies to its fields.
                ParseProxyObject parseUserObject = new ParseProxyObject((ParseObject) o.get(key));
                values.put(key, parseUserObject);
            }
        }
    }

    public HashMap<String, Object> getValues() {
        return values;
    }

    public void setValues(HashMap<String, Object> values) {
        this.values = values;
    }

    public String getString(String key) {
        if (has(key))
            return (String) values.get(key);
        else
            return "";
    }

    public int getInt(String key) {
        if (has(key))
            return (Integer) values.get(key);
        else
            return 0;
    }

    public Boolean getBoolean(String key) {
        if (has(key))
            return (Boolean) values.get(key);
        else
            return false;
    }

    public byte[] getBytes(String key) {
        if (has(key))
            return (byte[]) values.get(key);
        else
            return new byte[0];
    }

    public ParseProxyObject getParseUser(String key) {
        if (has(key))
            return (ParseProxyObject) values.get(key);
        else
            return null;
    }

    /**
     * Checks the copied map, not the source object, so a field dropped by the type filter reports
     * false.
     */
    public Boolean has(String key) {
        return values.containsKey(key);
    }
}
