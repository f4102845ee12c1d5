/*
 * Stores and loads the flavor game ids bought with coins as one JSON string under a single key in
 * the app's default SharedPreferences. Callers read the whole list with getFlavorsPurchased,
 * change it, and write it back with saveFlavorsPurchased, so every save replaces the list that was
 * there.
 */
package com.valriria.ethnioquiz.domain.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valriria.ethnioquiz.EthnioApp;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the game ids of the flavors bought with coins, as Gson JSON in the default
 * SharedPreferences, apart from Global's settings.
 */
public class CoinsManager {
    private static final String FLAVORS_PURCHASED_DATA = "flavors_purchased_data";

    /**
     * Returns an empty list when nothing has been bought yet.
     */
    public static ArrayList<String> getFlavorsPurchased() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        String json = sp.getString(FLAVORS_PURCHASED_DATA, null);
        if (json == null) {
            return new ArrayList<String>();
        }
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type, which a plain
        // ArrayList.class would lose to erasure.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Replaces the whole stored list. commit() writes synchronously.
     */
    public static void saveFlavorsPurchased(ArrayList<String> flavorsPurchased) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putString(FLAVORS_PURCHASED_DATA, new Gson().toJson(flavorsPurchased));
        editor.commit();
    }

    /**
     * Both methods open the preferences through the application object from
     * EthnioApp.getInstance(), so neither needs an activity.
     */
    public static Context getContext() {
        return EthnioApp.getInstance();
    }
}
