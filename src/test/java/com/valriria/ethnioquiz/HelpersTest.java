/*
 * Exercises the game's static helpers under Robolectric: achievement tiers and coins, URL and name
 * builders, flavor order, colour maths, view setters, the Parse proxy, the progress dialog and
 * saved preferences. Each test calls helpers directly, so most rely on static state such as
 * preferences, Global fields and EthnioApp's flavor list rather than on a screen.
 */
package com.valriria.ethnioquiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.managers.AchievementsManager;
import com.valriria.ethnioquiz.domain.managers.FlavorsManager;
import com.valriria.ethnioquiz.domain.managers.SettingsManager;
import com.valriria.ethnioquiz.domain.utils.ParseProxyObject;
import com.valriria.ethnioquiz.domain.utils.Utils;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.view.activity.EndGameActivity;
import com.valriria.ethnioquiz.view.activity.MainActivity;
import com.valriria.ethnioquiz.view.utils.ColorUtil;
import com.valriria.ethnioquiz.view.utils.ColorUtils;
import com.valriria.ethnioquiz.view.utils.CustomProgressDialog;
import com.valriria.ethnioquiz.view.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends EthnioTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void achievementsKeepTheBestScoreAndTellTiers() {
        // Before any save, the best score is 0 and 12 is not redeemed.
        assertEquals(0, AchievementsManager.getScore("uk_usa"));
        assertFalse(AchievementsManager.redeemAchievements("uk_usa", 12));
        AchievementsManager.saveBestScore("uk_usa", 18);
        // The score is saved as uk_usa and read back as UK_USA, so the test expects the key's case
        // not to matter.
        assertEquals(18, AchievementsManager.getScore("UK_USA"));
        // Against a best of 18, 19 is refused while 23 is redeemed, so a higher score alone is not
        // enough; the best stays 18, so redeeming saves nothing.
        assertTrue(AchievementsManager.redeemAchievements("uk_usa", 23));
        assertFalse(AchievementsManager.redeemAchievements("uk_usa", 19));
        assertFalse(AchievementsManager.redeemAchievements("uk_usa", 15));
        assertEquals(18, AchievementsManager.getScore("uk_usa"));

        // A higher score is not always an upgrade: 12 to 19 and 50 to 99 both rise without one.
        assertTrue(AchievementsManager.hasUpgraded(9, 10));
        assertFalse(AchievementsManager.hasUpgraded(12, 19));
        assertTrue(AchievementsManager.hasUpgraded(5, 55));
        assertFalse(AchievementsManager.hasUpgraded(50, 99));

        // 10 earns no achievement name and 11 earns the first; the top two names part between 50
        // and 51.
        assertEquals("", EndGameActivity.getUpgraded(10));
        assertEquals("Beginner Achievement", EndGameActivity.getUpgraded(11));
        assertEquals("Master Achievement", AchievementsManager.getAchievementName(50));
        assertEquals("Mao Tse Tung Achievement", AchievementsManager.getAchievementName(51));
        // The empty name of a score without an achievement earns the same 5 coins as Beginner.
        assertEquals(25, AchievementsManager.getCoins("Mao Tse Tung Achievement"));
        assertEquals(15, AchievementsManager.getCoins("Expert Achievement"));
        assertEquals(5, AchievementsManager.getCoins("Beginner Achievement"));
        assertEquals(5, AchievementsManager.getCoins(""));
    }

    @Test
    public void utilsBuildUrlsNamesAndOrder() {
        // Host and port match those ParseServerStandIn listens on, and the country code names the
        // file.
        assertEquals("http://localhost:1337/images/flags/GB.jpg", Utils.getFlagUrl(context, "GB"));
        // Score 10 has no achievement, so only the game id and separator remain.
        assertEquals("uk: ", Utils.getKiipMomentName("uk", 10));
        assertEquals("uk: Intermediate Achievement", Utils.getKiipMomentName("uk", 21));

        Flavor first = new Flavor();
        first.setGameId("uk_usa");
        Flavor second = new Flavor();
        second.setGameId("france_germany");
        // Both the flavor list and the purchased ids are static; the purchased game is expected
        // first, reversing the given order.
        EthnioApp.setFlavors(Arrays.asList(first, second));
        Global.sp_flavors_purchased = "france_germany";
        assertEquals(Arrays.asList(second, first), Utils.getSortFlavors());

        TextView text = new TextView(context);
        // The count moves one step per 500 ms of main-looper time, 4 and then 5, so the looper
        // must be idled for each step to appear.
        Utils.animateTextView(3, 5, text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("4", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("5", text.getText().toString());
    }

    @Test
    public void colorsDarkenAndTellDarkFromLight() {
        // The same colour is given as an int and as a hex string; darkening by 25 scales each
        // channel by 0.75 and truncates, turning 200, 100, 50 into 150, 75, 37 while alpha 0x80 is
        // kept.
        int color = Color.argb(0x80, 200, 100, 50);
        int darker = Color.argb(0x80, 150, 75, 37);
        assertEquals(darker, ColorUtil.darkenColor("#80C86432", 25));
        assertEquals(darker, ColorUtil.darkenColor(color, 25));
        assertEquals(darker, ColorUtils.darkenColor("#80C86432", 25));
        assertEquals(darker, ColorUtils.darkenColor(color, 25));

        // Red counts as dark and white as light; the two greys put the threshold for equal
        // channels between 128 and 140.
        assertTrue(ColorUtil.isColorDark(Color.RED));
        assertFalse(ColorUtil.isColorDark(Color.WHITE));
        assertTrue(ColorUtils.isColorDark(Color.rgb(128, 128, 128)));
        assertFalse(ColorUtils.isColorDark(Color.rgb(140, 140, 140)));

        // ColorUtil and ColorUtils must agree here: the first colour is the default and the second
        // the pressed one, while button states take the activated colour first.
        for (ColorStateList states : Arrays.asList(ColorUtil.buildColorState(Color.GRAY, Color.BLUE),
                ColorUtils.buildColorState(Color.GRAY, Color.BLUE))) {
            assertEquals(Color.BLUE, states.getColorForState(new int[]{android.R.attr.state_pressed}, 0));
            assertEquals(Color.GRAY, states.getColorForState(new int[]{}, 0));
        }
        for (ColorStateList states : Arrays.asList(ColorUtil.buildButtonColorState(Color.GREEN, Color.GRAY),
                ColorUtils.buildButtonColorState(Color.GREEN, Color.GRAY))) {
            assertEquals(Color.GREEN, states.getColorForState(new int[]{android.R.attr.state_activated}, 0));
            assertEquals(Color.GRAY, states.getColorForState(new int[]{}, 0));
        }
        assertEquals(0xFFF2A541, ColorUtil.getColor(context, R.color.colorAccent));
        assertEquals(0xFFF2A541, ColorUtils.getColor(context, R.color.colorAccent));
    }

    @Test
    public void viewUtilSetsHidesOrFallsBack() {
        // Robolectric's default density is mdpi, one pixel per dp, so 5 dp gives 5 px.
        assertEquals(5, ViewUtil.convertDp2Px(context, 5));
        TextView text = new TextView(context);
        // An empty string hides the view with GONE, and a later non-empty one shows it again.
        ViewUtil.setTextOrHide(text, "");
        assertEquals(View.GONE, text.getVisibility());
        ViewUtil.setTextOrHide(text, "shown");
        assertEquals(View.VISIBLE, text.getVisibility());
        ViewUtil.setTextIfExist(text, null);
        assertEquals("shown", text.getText().toString());
        // A null text first leaves the current text unchanged, then falls back to the given string
        // resource.
        ViewUtil.setTextOrHint(text, null, R.string.yes);
        assertEquals("Yes", text.getText().toString());

        // A dimension is given in pixels, so it is not scaled again on a denser screen.
        RuntimeEnvironment.setQualifiers("hdpi");
        text = new TextView(context);
        ViewUtil.setTextSize(text, android.R.dimen.app_icon_size);
        assertEquals(context.getResources().getDimension(android.R.dimen.app_icon_size), text.getTextSize(), 0.5f);
    }

    @Test
    public void parseProxyObjectKeepsSimpleValuesOnly() {
        ParseObject object = ParseObject.create("Thing");
        object.put("name", "GB");
        object.put("images", 6);
        object.put("published", true);
        object.put("ratio", 2.5);
        // Only some value types are carried over: the String, int and boolean survive, but the
        // double 2.5 reads as absent and as an empty string.
        ParseProxyObject proxy = new ParseProxyObject(object);
        assertEquals("GB", proxy.getString("name"));
        assertEquals(6, proxy.getInt("images"));
        assertTrue(proxy.getBoolean("published"));
        assertFalse(proxy.has("ratio"));
        assertEquals("", proxy.getString("ratio"));
        // A missing key gives an empty byte array but a null ParseUser.
        assertEquals(0, proxy.getBytes("missing").length);
        assertNull(proxy.getParseUser("missing"));
    }

    @Test
    public void progressDialogShowsItsMessageOrHidesIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The returned ProgressDialog is a CustomProgressDialog with its message in
        // android.R.id.text1; a null message hides that view.
        ProgressDialog dialog = CustomProgressDialog.show(activity, "Loading");
        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        ((CustomProgressDialog) dialog).updateMessage(null);
        assertEquals(View.GONE, dialog.findViewById(android.R.id.text1).getVisibility());
    }

    @Test
    public void managersAndPreferencesKeepWhatIsSaved() {
        // The test expects fresh preferences: an empty flavor id and first-time set to true.
        assertEquals("", SettingsManager.getFlavorSelectedId());
        SettingsManager.setFlavorSelectedId("uk_usa");
        assertEquals("uk_usa", SettingsManager.getFlavorSelectedId());
        assertTrue(SettingsManager.isFirstTime());
        SettingsManager.setFirstTime(false);
        assertFalse(SettingsManager.isFirstTime());
        SettingsManager.setHasSelectedGame(true);
        assertTrue(SettingsManager.hasSelectedGame());

        // With nothing persisted, a Flavor is still returned, with a null game id.
        assertNull(FlavorsManager.getPersistedFlavor().getGameId());

        // saveSharedPrefers is overloaded by value type, with or without a context; each value
        // reads back with a default of its own type.
        Global.saveSharedPrefers("long", 7L);
        Global.saveSharedPrefers("float", 1.5f);
        Global.saveSharedPrefers(context, "flag", true);
        assertEquals(7L, Global.getSharedPrefers("long", 0L));
        assertEquals(1.5f, Global.getSharedPrefers("float", 0f), 0f);
        assertTrue(Global.getSharedPrefers("flag", false));
    }
}
