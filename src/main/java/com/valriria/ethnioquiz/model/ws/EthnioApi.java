package com.valriria.ethnioquiz.model.ws;

import android.content.Context;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.events.DataRefreshedEvent;
import com.valriria.ethnioquiz.domain.events.GetFlavorsErrorEvent;
import com.valriria.ethnioquiz.domain.events.GetFlavorsEvent;
import com.valriria.ethnioquiz.domain.events.GetPersistedFlavorsErrorEvent;
import com.valriria.ethnioquiz.domain.events.GetPersistedFlavorsEvent;
import com.valriria.ethnioquiz.model.entities.Flavor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Static Parse queries for flavors. Callers get results as sticky EventBus events rather than
 * return values.
 */
public class EthnioApi {


    public static final String FLAVORS = "flavors";
    public static EthnioApi INSTANCE = null;

    private static List<Flavor> flavors = new ArrayList<Flavor>();
    private static Flavor flavor;


    private EthnioApi() {

    }

    /**
     * A lazy singleton without synchronization. It carries no state, since every field and method
     * is static.
     */
    public static EthnioApi getInstance() {
        if (INSTANCE == null)
            INSTANCE = new EthnioApi();
        return INSTANCE;
    }


    public static void getFlavors() {

        // Define the class we would like to query
        ParseQuery<Flavor> query = new ParseQuery<Flavor>("Flavor");
        // Including the country pointers lets getCountry1/2 be read without a separate fetch.
        query.include("country1");
        query.include("country2");
        query.findInBackground(new FindCallback<Flavor>(){

            @Override
            public void done(List<Flavor> flavors, ParseException e) {

                // Events are sticky, so a subscriber that registers after the query finishes still
                // receives the result.
                if (e == null) {
                    // Update the data store
                    ParseObject.pinAllInBackground(FLAVORS, flavors);

                    List<Flavor> filteredFlavors = filterPublishedFlavors(flavors);
                    //dispatch the success event
                    EventBus.getDefault().postSticky(new GetFlavorsEvent(filteredFlavors));
                } else {
                    EventBus.getDefault().postSticky(new GetFlavorsErrorEvent());
                }
            }
        });
    }

    /**
     * @param flavors
     * @return Only the published flavors, or all of them when showAll is set
     */
    public static List<Flavor> filterPublishedFlavors(List<Flavor> flavors) {
        List<Flavor> filteredFlavors = new ArrayList<Flavor>();
        for (Flavor flavor : flavors) {
            // If showAll is true, every flavor is kept. If false, only published ones are kept.
            // The condition reduces to published || showAll.
            boolean showAll = EthnioApp.context.getResources().getBoolean(R.bool.showAll);
            if (flavor.isPublished() && !showAll || showAll)
                filteredFlavors.add(flavor);
        }
        return filteredFlavors;
    }


    public static void getPersistedFlavors(){
        // Define the class we would like to query
        ParseQuery<Flavor> query = new ParseQuery<Flavor>("Flavor");
        query.include("country1");
        query.include("country2");
        // Finds only what earlier pins stored. An empty cache gives an empty list, not an error.
        // getFlavors pins every flavor, so the published filter applies here too.
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<Flavor>() {
            @Override
            public void done(List<Flavor> flavors, ParseException e) {
                if (e == null)
                    EventBus.getDefault().postSticky(new GetPersistedFlavorsEvent(filterPublishedFlavors(flavors)));
                else
                    EventBus.getDefault().postSticky(new GetPersistedFlavorsErrorEvent());
            }
        });
    }


    /**
     * Hands the flavor list to the app and pins it in the local datastore
     *
     * @param newFlavors
     */
    public static void setFlavors(List<Flavor> newFlavors) {
        flavors = newFlavors;
        EthnioApp.setFlavors(flavors);
        // Unpins only the default pin, so objects pinned under "flavors" stay. Neither background
        // call is awaited.
        ParseObject.unpinAllInBackground();
        ParseObject.pinAllInBackground(flavors);
    }


    public static void loadFlavor(){

        // The stored purchased value is used as the objectId to look up.
        String objectId = Global.sp_flavors_purchased;

        // Define the class we would like to query
        ParseQuery<Flavor> query = new ParseQuery<Flavor>("Flavor");
        query.include("country1");
        query.include("country2");
        query.fromLocalDatastore();
        query.whereEqualTo("objectId", objectId);
        query.findInBackground(new FindCallback<Flavor>() {
            public void done(List<Flavor> flavors, ParseException e) {
                if (e == null) {

                    // An empty result leaves the app's current flavor unchanged and posts no
                    // event. A found flavor is announced sticky, like the other results.
                    if(flavors.size() > 0) {
                        EthnioApp.setFlavor(flavors.get(0));
                        EventBus.getDefault().postSticky(new DataRefreshedEvent());
                    }
                } else {
                    EventBus.getDefault().postSticky(new GetPersistedFlavorsErrorEvent());
                }
            }
        });
    }



    public static Context getContext() { return EthnioApp.getInstance(); }
}
