/*
 * Robolectric tests of app start and the launcher screen: saved coins and owned store products are
 * applied by EthnioApp.onCreate, each main button opens its screen, and both a flavor picked in
 * the chooser and the RESTART extra lead to GameActivity.
 */
package com.valriria.ethnioquiz;

import android.app.Activity;
import android.content.Intent;

import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.view.activity.FlavorsActivity;
import com.valriria.ethnioquiz.view.activity.GameActivity;
import com.valriria.ethnioquiz.view.activity.MainActivity;
import com.valriria.ethnioquiz.view.activity.MarketActivity;
import com.valriria.ethnioquiz.view.activity.SettingsActivity;
import com.valriria.ethnioquiz.view.utils.inapp.IabHelper;
import com.valriria.ethnioquiz.view.utils.inapp.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends EthnioTestBase {

    @Test
    public void startLoadsSettingsAndAppliesTheFirstOwnedProduct() throws Exception {
        Global.saveSharedPrefers(Global.COINS, 200);
        // Starting from 200 saved coins, owning coins_mid and restarting gives 500 both in memory
        // and in preferences, so the pack adds 300.
        IabHelper.pay("coins_mid");
        restartApp();
        assertEquals(500, Global.sp_coins);
        assertEquals(500, Global.getSharedPrefers(Global.COINS, 0));
        assertFalse(Global.sp_removeAdsPurchased);

        // Remove ads comes first: the coin pack still owned adds nothing this time.
        IabHelper.pay("remove_ads");
        restartApp();
        assertTrue(Global.getSharedPrefers(Global.REMOVE_ADS_PRODUCT, false));
        assertEquals(500, Global.sp_coins);

        // Consuming both products at the end leaves nothing owned, so later tests start without
        // them.
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        helper.consumeAsync(new Purchase("coins_mid"), null);
        helper.consumeAsync(new Purchase("remove_ads"), null);
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With sp_has_selected_game false, play opens the chooser just as btnFlavors does.
        assertEquals(FlavorsActivity.class, clicked(main, R.id.btnPlay));
        assertEquals(FlavorsActivity.class, clicked(main, R.id.btnFlavors));
        assertEquals(MarketActivity.class, clicked(main, R.id.btnMarket));
        assertEquals(SettingsActivity.class, clicked(main, R.id.btnSettings));

        Global.sp_has_selected_game = true;
        assertEquals(GameActivity.class, clicked(main, R.id.btnPlay));
        // dropProcessState does not reset this static flag, so the test puts it back itself.
        Global.sp_has_selected_game = false;
    }

    @Test
    public void aChosenFlavorAndARestartStartAGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnFlavors).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent chooser = shadow.getNextStartedActivity();
        // receiveResult calls onActivityResult with SELECT_GAME as the result code, the same
        // result FlavorsActivity gives after a pick.
        shadow.receiveResult(chooser, FlavorsActivity.SELECT_GAME, new Intent());
        assertEquals(GameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        Intent restart = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("RESTART", true);
        // A fresh activity built with the RESTART extra starts the game from onCreate, without any
        // click.
        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the view, then turns the next intent the activity started into its class; a class
     * that cannot be loaded fails the test through AssertionError, and a click that starts nothing
     * leaves started null, which throws NullPointerException.
     */
    static Class<?> clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        try {
            return Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
