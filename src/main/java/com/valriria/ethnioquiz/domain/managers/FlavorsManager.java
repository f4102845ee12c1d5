/*
 * Saves and loads the selected Flavor as one Gson JSON string in the default SharedPreferences,
 * using the application instance as context.
 */
package com.valriria.ethnioquiz.domain.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.model.entities.Flavor;

import java.lang.reflect.Type;

public class FlavorsManager {
    private static final String FLAVOR_SELECTED_DATA = "flavor_selected_data";

    public static Flavor getPersistedFlavor() {
        Flavor flavor;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        Gson gson = new Gson();
        String json = sp.getString(FLAVOR_SELECTED_DATA, null);
        // A missing key yields a new default Flavor rather than null.
        if (json == null){
            flavor = new Flavor();
        } else {
            Type type = new TypeToken<Flavor>() {}.getType();
            flavor = gson.fromJson(json, type);
        }
        return flavor;
    }

    public static void savePersistedFlavor(Flavor flavor) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // The whole Flavor is serialized and replaces any earlier value; commit writes
        // synchronously.
        String json = gson.toJson(flavor);
        editor.putString(FLAVOR_SELECTED_DATA, json);
        editor.commit();
    }

    public static Context getContext() {
        return EthnioApp.getInstance();
    }
}
