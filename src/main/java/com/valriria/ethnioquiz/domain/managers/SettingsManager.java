/*
 * Reads and writes three settings in the default SharedPreferences: the chosen flavor id, a
 * first-run flag and whether a game has been picked. Each setter commits synchronously, and each
 * getter supplies its own default for an unset key.
 */
package com.valriria.ethnioquiz.domain.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valriria.ethnioquiz.EthnioApp;

public class SettingsManager {
    private static final String FLAVOR_SELECTED = "flavor_selected";
    private static final String FIRST_TIME = "first_time";
    private static final String HAVE_SELECTED_GAME = "have_selected_game";


    public static String getFlavorSelectedId() {
        // Returns an empty string until setFlavorSelectedId stores an id.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(FLAVOR_SELECTED, "");
    }

    public static void setFlavorSelectedId(String flavorId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(FLAVOR_SELECTED, flavorId);
        editor.commit();
    }

    public static boolean isFirstTime() {
        // Defaults to true, so the app counts as first run until setFirstTime(false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(FIRST_TIME, true);
    }

    public static void setFirstTime(boolean firstTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(FIRST_TIME, firstTime);
        editor.commit();
    }

    public static boolean hasSelectedGame() {
        // Defaults to false until setHasSelectedGame(true) is stored.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(HAVE_SELECTED_GAME, false);
    }

    public static void setHasSelectedGame(boolean hasSelectedGame) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(HAVE_SELECTED_GAME, hasSelectedGame);
        editor.commit();
    }


    /**
     * Callers need no context of their own because the application instance supplies it.
     */
    private static Context getContext() {
        return EthnioApp.getInstance();
    }
}
