/*
 * Holds app-wide constants and an in-memory copy of the user's settings, kept in the public sp_
 * fields and stored in the "myPrefs" SharedPreferences file. setContext must be called first: it
 * stores the context that every overload without a Context parameter uses, then calls loadSettings
 * to fill the sp_ fields. Code changes the fields directly and calls saveSettings to write them
 * back. Each save opens the file and commits one key.
 */
package com.valriria.ethnioquiz.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {

    /**
     * Each level number pairs by name with a *_NAME string below.
     */
    public static final int BEGINNER = 10;
    public static final int INTERMEDIATE = 20;
    public static final int EXPERT = 30;
    public static final int MASTER = 40;
    public static final int MAO_TSE_TUNG = 50;

    public static final String BEGINNER_NAME = "Beginner Achievement";
    public static final String INTERMEDIATE_NAME = "Intermediate Achievement";
    public static final String EXPERT_NAME = "Expert Achievement";
    public static final String MASTER_NAME = "Master Achievement";
    public static final String MAO_TSE_TUNG_NAME = "Mao Tse Tung Achievement";

    public static final String SPAIN = "es_ES";
    public static final String USA = "en_US";
    public static final String UK = "en_GB";
    public static final String CATALONIA = "ca_ES";
    public static final String BASQUE = "eu_ES";
    public static final String UK_USA = "UK - USA";
    public static final String BASQUE_ANDALUSIA = "Basque Country - Andalusia";
    public final static int DEFAULT_COINS = 150;
    /**
     * Key names in "myPrefs"; the seven that loadSettings and saveSettings use each map to one sp_
     * field.
     */
    public static final String VERSION = "version";
    public static final String SPINS = "spins";
    public static final String REMOVE_ADS_PRODUCT = "remove_ads_purchased";
    public static final String BEST_SCORE = "best_score";
    public static final String FLAVORS_PURCHASED = "flavors_purchased";
    public static final String HAS_RATED = "has_rated";
    public static final String COINS = "coins";
    public static final String HAS_SELECTED_GAME = "has_selected_game";


    public static int CLICKS = 0;
    /**
     * Initial values match the defaults in loadSettings, so on a fresh install the fields hold the
     * same values before and after loading.
     */
    public static boolean sp_has_rated = false;
    public static int sp_spins = 0;
    public static int sp_best_score = 0;
    public static String sp_flavors_purchased = "";
    public static boolean sp_has_selected_game = false;
    public static boolean sp_removeAdsPurchased = false;
    public static int sp_coins = DEFAULT_COINS;
    /**
     * Null until setContext runs; every method below except the Context overload of
     * saveSharedPrefers would then throw NullPointerException.
     */
    static Context mContext;

    /**
     * Replaces every sp_ field with its stored value; a key that was never saved yields the
     * default, for example 150 coins.
     */
    public static void loadSettings() {
        sp_has_rated = Global.getSharedPrefers(HAS_RATED, false);
        sp_spins = Global.getSharedPrefers(SPINS, 0);
        sp_best_score = Global.getSharedPrefers(BEST_SCORE, 0);
        sp_flavors_purchased = Global.getSharedPrefers(FLAVORS_PURCHASED, "");
        sp_has_selected_game = Global.getSharedPrefers(HAS_SELECTED_GAME, false);
        sp_removeAdsPurchased = Global.getSharedPrefers(REMOVE_ADS_PRODUCT, false);
        sp_coins = Global.getSharedPrefers(COINS, DEFAULT_COINS);
    }

    /**
     * Writes all seven fields, each through its own commit, so this makes seven synchronous
     * writes.
     */
    public static void saveSettings() {
        Global.saveSharedPrefers(HAS_RATED, sp_has_rated);
        Global.saveSharedPrefers(SPINS, sp_spins);
        Global.saveSharedPrefers(BEST_SCORE, sp_best_score);
        Global.saveSharedPrefers(FLAVORS_PURCHASED, sp_flavors_purchased);
        Global.saveSharedPrefers(HAS_SELECTED_GAME, sp_has_selected_game);
        Global.saveSharedPrefers(REMOVE_ADS_PRODUCT, sp_removeAdsPurchased);
        Global.saveSharedPrefers(COINS, sp_coins);
    }

    /**
     * commit writes to disk synchronously on the calling thread before returning.
     */
    public static void saveSharedPrefers(String key, boolean value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Takes its own Context, so it works before setContext has been called.
     */
    public static void saveSharedPrefers(Context context, String key, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Java chooses the overload by the static type of the argument: an int goes to putInt and a
     * long to putLong. A value must be read back with the getter of the same type, or
     * SharedPreferences throws ClassCastException.
     */
    public static void saveSharedPrefers(String key, long value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    public static void saveSharedPrefers(String key, int value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    public static void saveSharedPrefers(String key, float value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putFloat(key, value);
        prefsEditor.commit();
    }

    public static void saveSharedPrefers(String key, String value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Returns the stored value, or the given default when the key is absent.
     */
    public static boolean getSharedPrefers(String key, boolean value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, value);
    }

    public static String getSharedPrefers(String key, String value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return myPrefs.getString(key, value);
    }

    public static long getSharedPrefers(String key, long value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return myPrefs.getLong(key, value);
    }

    public static int getSharedPrefers(String key, int value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return myPrefs.getInt(key, value);
    }

    public static float getSharedPrefers(String key, float value) {
        SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return myPrefs.getFloat(key, value);
    }

    /**
     * Keeps the application context of whatever Context is passed. It then loads the settings at
     * once, overwriting any sp_ values set before this call.
     */
    public static void setContext(Context cont) {
        mContext = cont.getApplicationContext();
        loadSettings();
    }

}
