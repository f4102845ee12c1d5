/*
 * Sends app analytics to Firebase Analytics. Each log method builds a fresh Bundle whose ITEM_ID
 * holds a fixed category constant (or the flavor id) and whose ITEM_NAME holds the caller's value,
 * then logs it in one call. View and flavor events go out under Firebase's standard VIEW_ITEM and
 * SELECT_CONTENT names. Every other method uses the caller's value itself as the event name.
 */
package com.valriria.ethnioquiz.domain.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static final String OK = "ok";
    public static final String KO = "ko";

    // EVENTS
    public static final String VIEWS = "views";
    public static final String SELECT_FLAVOR = "select_flavor";
    public static final String GAME_FINISHED = "game_finished";
    public static final String RESULT = "result";
    public static final String SETTINGS = "settings";
    public static final String ADS_PURCHASED = "ads_purchased";
    public static final String SHOW_KIIP = "show_kiip";
    public static final String SELECT_KIIP = "select_kiip";


    // VIEWS
    public static final String MAIN = "main";
    public static final String RANKING = "ranking";
    public static final String GAME = "game";

    // STATS
    public static final String MANIFEST = "manifest";
    public static final String RATE_THIS_APP = "rate_this_app";
    public static final String ABOUT_US = "about_us";
    public static final String SHARE_WITH_FRIENDS = "share_with_friends";
    public static final String REMOVE_ADS = "remove_ads";
    public static final String MARKET = "market";

    public AnalyticsHelper(Context context){
        this.mContext = context;
        // The analytics instance is fetched once here and reused by every log call.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    public void logViewEvent(String view){
        Bundle bundle = new Bundle();
        // ITEM_ID is always the VIEWS category, so views differ only by ITEM_NAME; for example,
        // passing MAIN logs VIEW_ITEM with name "main".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, VIEWS);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, view);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void logSelectFlavorEvent(String flavorId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, flavorId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, flavorId);
        // The flavor id fills item id, name and content type, so SELECT_CONTENT entries can be
        // grouped by any of the three.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, flavorId);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logGameResultEvent(String result) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, RESULT);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, result);

        // The result string doubles as the event name, so each distinct result is counted as its
        // own event and must be a valid Firebase event name.
        mFirebaseAnalytics.logEvent(result, bundle);
    }

    public void logSettingsEvent(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, SETTINGS);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);

        // As with results, the value names the event while ITEM_ID keeps SETTINGS as the category.
        mFirebaseAnalytics.logEvent(value, bundle);
    }

    public void logPurchasedEvent(String ok) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ADS_PURCHASED);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ok);

        // The purchase, show-Kiip and select-Kiip methods share this pattern: the passed value
        // names the event and ITEM_ID records which of the three categories it came from.
        mFirebaseAnalytics.logEvent(ok, bundle);
    }

    public void logShowKiipEvent(String ok) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, SHOW_KIIP);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ok);

        mFirebaseAnalytics.logEvent(ok, bundle);
    }

    public void logSelectKiipEvent(String ok) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, SELECT_KIIP);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ok);

        mFirebaseAnalytics.logEvent(ok, bundle);
    }
}
