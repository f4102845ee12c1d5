/*
 * Static UI helpers. They build a flag image URL, count a TextView up one step every half second,
 * order the app's flavors with purchased ones first, and build a reward moment label from a flavor
 * name and a record count.
 */
package com.valriria.ethnioquiz.domain.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.model.entities.Flavor;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static String getFlagUrl(Context context, String code){
        // Example: code "fr" yields the base_url string followed by "flags/fr.jpg".
        return context.getString(R.string.base_url) + "flags/" + code + ".jpg";
    }

    public static void animateTextView(final int initialValue, final int finalValue, final TextView textview) {

        final int delta = 1;

        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();

        // Each step posts one delayed runnable that shows initialValue+1 and recurses while that
        // is below finalValue. Example: 3 to 6 shows 4, 5 and 6 at 0.5 s, 1 s and 1.5 s. If
        // initialValue is already at or above finalValue, one step still shows initialValue+1.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int inicio = initialValue + delta;
                textview.setText(String.valueOf(inicio));

                if (finalValue > inicio) {
                    animateTextView(inicio, finalValue, textview);
                }
            }
        }, 500);
    }


    public static ArrayList<Flavor> getSortFlavors(){

        List<Flavor> allFlavors = EthnioApp.getFlavors();
        ArrayList<Flavor> flavors = new ArrayList<Flavor>();

        //purchased flavors
        for (Flavor flavor : allFlavors) {
            // sp_flavors_purchased is a String, so contains here is a substring test on the game
            // id. Two passes keep the stored order within each group, and each flavor lands in
            // exactly one group.
            if(Global.sp_flavors_purchased.contains(flavor.getGameId())){
                flavors.add(flavor);
            }
        }
        //not purchased flavors
        for (Flavor flavor : allFlavors) {
            if (!Global.sp_flavors_purchased.contains(flavor.getGameId())) {
                flavors.add(flavor);
            }
        }
        return flavors;

    }

    public static String getKiipMomentName(String flavor, int records){


        String result ="";

        result += flavor + ": ";
        // Strict > tests, taken in this order; the first that passes picks the name. If none
        // passes, the result is just the flavor and ": ".
        if(records > Global.MAO_TSE_TUNG){
            result += Global.MAO_TSE_TUNG_NAME;
        } else if(records > Global.MASTER){
            result += Global.MASTER_NAME;
        } else if(records > Global.EXPERT){
            result += Global.EXPERT_NAME;
        } else if(records > Global.INTERMEDIATE){
            result += Global.INTERMEDIATE_NAME;
        } else if(records > Global.BEGINNER){
            result += Global.BEGINNER_NAME;
        }

        return result;

    }
}
