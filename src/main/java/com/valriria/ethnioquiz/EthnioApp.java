/*
 * Sets up app-wide services when the process starts and keeps shared state in static fields that
 * other code reads and writes through static getters and setters. onCreate fills the context, the
 * analytics and Google API helpers, Parse with a local datastore, Crashlytics and AppLovin,
 * registers with EventBus, loads settings through Global, starts a billing check and asks
 * EthnioApi to load a flavor. The billing check runs in three steps: setup, then an async
 * inventory query on success, then the result is applied to Global and saved. On the bus, UseCase
 * events are executed and other BusEvents are cancelled.
 */
package com.valriria.ethnioquiz;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseObject;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.events.BusEvent;
import com.valriria.ethnioquiz.domain.helper.AnalyticsHelper;
import com.valriria.ethnioquiz.domain.helper.GoogleApiHelper;
import com.valriria.ethnioquiz.domain.usecases.UseCase;
import com.valriria.ethnioquiz.model.entities.Country;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.model.ws.EthnioApi;
import com.valriria.ethnioquiz.view.utils.inapp.IabHelper;
import com.valriria.ethnioquiz.view.utils.inapp.IabResult;
import com.valriria.ethnioquiz.view.utils.inapp.Inventory;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class EthnioApp extends Application implements
        IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener {

    /**
     * Starts as an empty list, so getFlavors returns non-null until setFlavors replaces it;
     * mFlavor, country1 and country2 stay null until they are set.
     */
    public static List<Flavor> mFlavors = new ArrayList<Flavor>();
    public static Flavor mFlavor;
    public static Context context;
    public static Country country1, country2;
    public static GoogleApiHelper googleApiHelper;
    public static AnalyticsHelper analyticsHelper;

    private static EthnioApp mInstance;
    private IabHelper billingHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Assigned before the helpers below, which take it, and before any static getter such as
        // getSharedPreferences can need it.
        context = getApplicationContext();
        analyticsHelper = new AnalyticsHelper(context);
        googleApiHelper = new GoogleApiHelper(context);
        initParse();
        Fabric.with(this, new Crashlytics());

        EventBus.getDefault().register(this);
        // Must come before getProductsPurchased: it loads the stored settings, and the inventory
        // callback later adds to them and saves through Global, which needs its context set.
        Global.setContext(this);
        getProductsPurchased();
        AppLovinSdk.initializeSdk(context);
        EthnioApi.loadFlavor();

    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized EthnioApp getInstance() {
        return mInstance;
    }

    public void initParse() {

        // Subclasses are registered before Parse.initialize, as the Parse SDK requires.
        ParseObject.registerSubclass(Country.class);
        ParseObject.registerSubclass(Flavor.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_base_url))
                .enableLocalDataStore()
                .build()
        );
    }

    /**
     * Uses a separate file named "from", not the "myPrefs" file Global uses; it needs onCreate to
     * have set context.
     */
    public static SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(
                "from",
                Context.MODE_PRIVATE);

    }

    public static Flavor getFlavor(){
        return mFlavor;
    }

    public static void setFlavor(Flavor flavor){
        mFlavor = flavor;
    }

    public static Country getCountry1(){
        return country1;
    }

    public static void setCountry1(Country country){
        country1 = country;
    }

    public static Country getCountry2(){
        return country2;
    }

    public static void setCountry2(Country country){
        country2 = country;
    }

    public static List<Flavor> getFlavors(){
        return mFlavors;
    }

    public static void setFlavors(List<Flavor> flavors){
        mFlavors = flavors;
    }

    public static GoogleApiHelper getGoogleApiHelper(){
        return googleApiHelper;
    }

    public static AnalyticsHelper getAnalyticsHelper(){
        return analyticsHelper;
    }

    private void getProductsPurchased(){
        billingHelper = new IabHelper(this, getString(R.string.license_key));
        billingHelper.startSetup(this);
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            try {
                billingHelper.queryInventoryAsync(this);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // The else-if chain applies at most one product; if remove-ads is owned, no coin product
        // is checked. Coins are added to the value loaded at startup, for example the default 150
        // plus coins_mid gives 450, and that total is then saved.
        if (inv.hasPurchase(getString(R.string.remove_ads_value))) {
            Global.sp_removeAdsPurchased = true;

        } else if(inv.hasPurchase(getString(R.string.coins_low))) {
            Global.sp_coins += 100;
        }
        else if(inv.hasPurchase(getString(R.string.coins_mid))) {
            Global.sp_coins += 300;
        }
        else if(inv.hasPurchase(getString(R.string.coins_high))) {
            Global.sp_coins += 1000;
        }

        Global.saveSettings();
    }

    /**
     * EventBus calls onEventAsync methods on a background thread, so each UseCase posted to the
     * bus runs off the main thread.
     */
    public void onEventAsync(UseCase usecase) {
        usecase.execute();
    }

    public void onEvent(BusEvent event) {
        // Tells EventBus to stop passing this event on to the subscribers that would receive it
        // after this one.
        EventBus.getDefault().cancelEventDelivery(event);
    }

}
