/*
 * Robolectric tests of FlavorsActivity against the server's three flavors: how the list loads and
 * is ordered, buying a flavor with coins, what happens with too few coins, and how
 * EthnioApi.filterPublishedFlavors keeps unpublished flavors when R.bool.showAll is true. Tests
 * change the JVM-wide default locale, so the starting one is kept in a field and restored after
 * each test.
 */
package com.valriria.ethnioquiz;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.managers.CoinsManager;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.model.ws.EthnioApi;
import com.valriria.ethnioquiz.view.activity.FlavorsActivity;
import com.valriria.ethnioquiz.view.activity.MarketActivity;
import com.valriria.ethnioquiz.view.custom.PurchaseDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlavorsTest extends EthnioTestBase {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void publishedFlavorsComeFromTheServerThenFromTheLocalDatastore() throws Exception {
        Locale.setDefault(Locale.US);
        ActivityController<FlavorsActivity> first = Robolectric.buildActivity(FlavorsActivity.class).setup();
        RecyclerView list = shownList(first.get());
        // Under the US locale the two published flavors come in this order, and the first row
        // shows the left country's name, a price of 100 coins and the lock.
        assertEquals(Arrays.asList("UK - USA", "Basque Country - Andalusia"), descriptions(list));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("United Kingdom", ((TextView) row.findViewById(R.id.txtLeftFlavor)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.txtFlavorCoins)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.viewLocked).getVisibility());
        // The header shows the 150 coins these tests start with.
        assertEquals("150", ((TextView) first.get().findViewById(R.id.txtCoins)).getText().toString());
        first.pause().stop().destroy();

        // All three flavors were pinned, so the next list is read locally, published ones only.
        waitFor(() -> ParseQuery.getQuery(Flavor.class).fromLocalDatastore().count() == 3);
        // The Spanish default locale reverses the order of the same two flavors.
        Locale.setDefault(new Locale("es", "ES"));
        FlavorsActivity second = Robolectric.buildActivity(FlavorsActivity.class).setup().get();
        assertEquals(Arrays.asList("Basque Country - Andalusia", "UK - USA"), descriptions(shownList(second)));
    }

    @Test
    public void buyingWithEnoughCoinsUnlocksAndSelectingStartsTheGame() throws Exception {
        // Exactly the 100-coin price, so the purchase leaves 0 coins.
        Global.sp_coins = 100;
        FlavorsActivity activity = Robolectric.buildActivity(FlavorsActivity.class).setup().get();
        RecyclerView list = shownList(activity);
        Flavor ukUsa = flavorAt(list, 0);

        // The first tap on a locked flavor buys it: coins drop to 0 in preferences, and its game
        // id, not its object id, is added to CoinsManager's list.
        activity.onItemClick(ukUsa);
        assertEquals(0, Global.getSharedPrefers(Global.COINS, -1));
        assertEquals(Arrays.asList("uk_usa"), CoinsManager.getFlavorsPurchased());
        // The row is bound again only after another measure and layout, which brings the lock's
        // new GONE state into the check.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewLocked).getVisibility());
        assertFalse(activity.isFinishing());

        // A second tap on the now-owned flavor selects it: EthnioApp holds it, the has-selected
        // flag is saved, its object id F1 is saved under FLAVORS_PURCHASED, and the screen
        // finishes with SELECT_GAME, the result MainActivity turns into a game.
        activity.onItemClick(ukUsa);
        assertEquals(ukUsa, EthnioApp.getFlavor());
        assertTrue(Global.getSharedPrefers(Global.HAS_SELECTED_GAME, false));
        assertEquals("F1", Global.getSharedPrefers(Global.FLAVORS_PURCHASED, ""));
        assertEquals(FlavorsActivity.SELECT_GAME, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooFewCoinsOfferTheMarket() throws Exception {
        FlavorsActivity activity = Robolectric.buildActivity(FlavorsActivity.class).setup().get();
        // Row 1, Basque Country - Andalusia, costs more than the starting 150 coins, so the tap
        // shows PurchaseDialog and changes neither the coins nor the purchased list.
        activity.onItemClick(flavorAt(shownList(activity), 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PurchaseDialog);
        assertEquals(150, Global.sp_coins);
        assertTrue(CoinsManager.getFlavorsPurchased().isEmpty());

        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MarketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showAllKeepsUnpublishedFlavors() throws Exception {
        List<Flavor> flavors = new ArrayList<Flavor>();
        // Of F1 and F3 only one passes the filter, and a flavor whose published value is the
        // string "true" is kept as well.
        for (String id : new String[]{"F1", "F3"}) flavors.add(serverFlavor(id));
        assertEquals(1, EthnioApi.filterPublishedFlavors(flavors).size());
        Flavor marked = new Flavor();
        marked.setPublished("true");
        assertEquals(1, EthnioApi.filterPublishedFlavors(Arrays.asList(marked)).size());

        final Resources resources = RuntimeEnvironment.getApplication().getResources();
        // EthnioApp.context is replaced by a wrapper whose Resources answer true for
        // R.bool.showAll and pass every other boolean through, which makes the filter keep both
        // flavors.
        EthnioApp.context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id == R.bool.showAll || super.getBoolean(id);
                    }
                };
            }
        };
        assertEquals(2, EthnioApi.filterPublishedFlavors(flavors).size());
    }

    /**
     * Waits until the adapter has rows and the progress bar is gone, then measures and lays out
     * the list at 1000 by 2000 so view holders exist for the rows read afterwards.
     */
    private static RecyclerView shownList(FlavorsActivity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        final View progress = activity.findViewById(R.id.progressbar);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && progress.getVisibility() == View.GONE);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this works
     * only for rows that shownList has placed.
     */
    private static Flavor flavorAt(RecyclerView list, int position) {
        return ((com.valriria.ethnioquiz.view.adapter.FlavorsAdapter.ViewHolder)
                list.findViewHolderForAdapterPosition(position)).item;
    }

    private static List<String> descriptions(RecyclerView list) {
        List<String> descriptions = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            descriptions.add(flavorAt(list, i).getDescription());
        }
        return descriptions;
    }
}
