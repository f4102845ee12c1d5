/*
 * Drives the market and settings screens through Robolectric: a rewarded video adding coins, coin
 * packs and ad removal bought through IabHelper, purchase analytics, and the share, about, rate
 * and SessionM links. IabHelper.pay makes a purchase of the named product succeed before its
 * click, and owned then reads the inventory back to see whether the product stayed.
 */
package com.valriria.ethnioquiz;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sessionm.api.SessionM;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.view.activity.MarketActivity;
import com.valriria.ethnioquiz.view.activity.SettingsActivity;
import com.valriria.ethnioquiz.view.utils.inapp.IabHelper;
import com.valriria.ethnioquiz.view.utils.inapp.IabResult;
import com.valriria.ethnioquiz.view.utils.inapp.Inventory;
import com.valriria.ethnioquiz.view.utils.inapp.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketSettingsTest extends EthnioTestBase {

    @Test
    public void aRewardedVideoAddsTwentyCoinsOnce() {
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        market.findViewById(R.id.freeAds).performClick();
        shadowOf(market.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(170, Global.getSharedPrefers(Global.COINS, 0));
        assertEquals("170", ((TextView) market.findViewById(R.id.txtCoins)).getText().toString());

        // Calling the failure callback directly leaves no video loaded, so the next click only
        // toasts and Global.sp_coins stays 170, which shows the reward was given once.
        market.failedToReceiveAd(204);
        market.findViewById(R.id.freeAds).performClick();
        assertEquals("The video has not loaded yet", ShadowToast.getTextOfLatestToast());
        assertEquals(170, Global.sp_coins);

        market.findViewById(R.id.back).performClick();
        assertTrue(market.isFinishing());
    }

    @Test
    public void coinPacksGoThroughBilling() {
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Without a prior IabHelper.pay, the purchase fails with a toast.
        market.findViewById(R.id.coins_low).performClick();
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());

        IabHelper.pay("coins_high");
        ShadowToast.reset();
        // Once paid, the click completes without a toast, and the pack is not owned afterwards, so
        // bought coins do not stay in the inventory.
        market.findViewById(R.id.coins_high).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(owned("coins_high"));
    }

    @Test
    public void removeAdsGoesThroughBillingAndOtherProductsAreIgnored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.removeAds).performClick();
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());

        List<Bundle> events = FirebaseAnalytics.getInstance(settings).getEvents();
        int logged = events.size();
        // A successful result for coins_low logs no analytics event, so this screen acts only on
        // remove_ads.
        settings.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "ok"), new Purchase("coins_low"));
        assertEquals(logged, events.size());

        IabHelper.pay("remove_ads");
        settings.findViewById(R.id.removeAds).performClick();
        // A paid remove_ads click logs ads_purchased as the latest event.
        assertEquals("ads_purchased", events.get(events.size() - 1).getString("event"));
        assertFalse(owned("remove_ads"));
    }

    @Test
    public void settingsLinksShareAndRewards() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.sessionM).performClick();
        assertEquals(SessionM.ActivityType.PORTAL, SessionM.getInstance().getPresented());

        settings.findViewById(R.id.txtShare).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is R.string.lema and R.string.app_url, joined by one space.
        assertEquals(settings.getString(R.string.lema) + " " + settings.getString(R.string.app_url),
                share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.txtAbout).performClick();
        assertEquals(settings.getString(R.string.valriria_web), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.txtRate).performClick();
        assertEquals("market://details?id=com.valriria.ethnioquiz", shadowOf(settings).getNextStartedActivity().getDataString());
        // Sharing and rating each report an action to SessionM; containsAll leaves their order,
        // and any other actions, free.
        assertTrue(SessionM.getInstance().getActions().containsAll(java.util.Arrays.asList("Share", "RateApp")));

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Asks a fresh IabHelper for its inventory; the one-element array lets the anonymous listener
     * pass the inventory out. This works only if the listener runs before queryInventoryAsync
     * returns; otherwise inventory[0] stays null and hasPurchase throws.
     */
    private static boolean owned(String sku) {
        final Inventory[] inventory = new Inventory[1];
        try {
            new IabHelper(RuntimeEnvironment.getApplication(), "").queryInventoryAsync(
                    new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                            inventory[0] = inv;
                        }
                    });
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A query already in progress is reported as a test failure rather than declared.
            throw new AssertionError(e);
        }
        return inventory[0].hasPurchase(sku);
    }
}
