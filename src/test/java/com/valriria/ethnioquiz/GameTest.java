/*
 * Robolectric tests of a game on flavor F1, game id uk_usa, with 12 persons: scoring and ending on
 * a wrong answer, the ten-in-a-row dialog and ads, the exit prompt, the end screen's rewards and
 * links, and reloading the selected flavor after a restart. Helpers start the game, read
 * GameActivity's private persons list by reflection, and answer by tapping the left or right flag.
 */
package com.valriria.ethnioquiz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.parse.ParseQuery;
import com.sessionm.api.SessionM;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.domain.managers.AchievementsManager;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.model.entities.Person;
import com.valriria.ethnioquiz.view.activity.EndGameActivity;
import com.valriria.ethnioquiz.view.activity.FlavorsActivity;
import com.valriria.ethnioquiz.view.activity.GameActivity;
import com.valriria.ethnioquiz.view.activity.MainActivity;
import com.valriria.ethnioquiz.view.activity.MarketActivity;
import com.valriria.ethnioquiz.view.custom.DialogInARow;
import com.valriria.ethnioquiz.view.custom.ExitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends EthnioTestBase {

    @Test
    public void rightAnswersScoreAndAWrongOneEndsTheGame() throws Exception {
        GameActivity game = startGame();
        ArrayList<Person> persons = persons(game);
        assertEquals(12, persons.size());
        ViewPager pager = (ViewPager) game.findViewById(R.id.viewpager);
        assertEquals(12, pager.getAdapter().getCount());
        final ImageView photo = (ImageView) pager.getChildAt(0);
        // The first page's photo arrives through Picasso asynchronously, so the test waits for a
        // drawable before answering.
        waitFor(() -> photo.getDrawable() != null);

        // One right answer moves the pager to the next person, shows 1 as total and best score,
        // and saves both the uk_usa best score and a spin count of 1.
        answer(game, true);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", text(game, R.id.txtTotal));
        assertEquals("1", text(game, R.id.txtBestScoreResult));
        assertEquals(1, AchievementsManager.getScore("uk_usa"));
        assertEquals(1, Global.getSharedPrefers(Global.SPINS, 0));

        // A wrong answer ends the game at once, passing the score so far and win false.
        answer(game, false);
        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(EndGameActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(1, end.getIntExtra("score", -1));
        assertFalse(end.getBooleanExtra("win", true));
    }

    @Test
    public void streaksAdsAndTheLastPerson() throws Exception {
        GameActivity game = startGame();
        // Starting at 5 spins, the ten right answers take the count to 15, and exactly one
        // AppLovin log appears over them.
        Global.sp_spins = 5;
        for (int i = 0; i < 10; i++) answer(game, true);
        // The tenth answer in a row shows DialogInARow with 10, and it is gone after one second of
        // looper time.
        Dialog streak = ShadowDialog.getLatestDialog();
        assertTrue(streak instanceof DialogInARow);
        assertEquals("10", ((TextView) streak.findViewById(R.id.dialog_inarow_score)).getText().toString());
        assertEquals(1, adsShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(streak.isShowing());

        // No ad once ads were removed, even on the 30th spin.
        Global.sp_removeAdsPurchased = true;
        // 28 plus the two remaining answers reaches 30; the twelfth right answer ends the game as
        // a win with the full score and the achievement name.
        Global.sp_spins = 28;
        answer(game, true);
        answer(game, true);
        assertEquals(1, adsShown());
        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(12, end.getIntExtra("score", -1));
        assertTrue(end.getBooleanExtra("win", false));
        assertEquals("Beginner Achievement", end.getStringExtra("achievement"));
    }

    @Test
    public void backAsksBeforeLeavingTheGame() throws Exception {
        GameActivity game = startGame();
        game.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        // No only closes the dialog; the game stays open.
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // Yes finishes the game and opens MainActivity with CLEAR_TOP, which removes the screens
        // above an existing main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(game.isFinishing());
        Intent main = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void endScreenShowsTheResultRewardsAndRanking() throws Exception {
        // F1 becomes the current flavor, whose game id uk_usa the leaderboard and ranking checks
        // below rely on.
        EthnioApp.setFlavor(serverFlavor("F1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndGameActivity.class)
                .putExtra("score", 12).putExtra("win", true).putExtra("achievement", "Beginner Achievement");
        ActivityController<EndGameActivity> controller = Robolectric.buildActivity(EndGameActivity.class, intent).setup();
        EndGameActivity end = controller.get();
        assertEquals("12", text(end, R.id.txtScore));
        assertEquals("You win!", text(end, R.id.txtStatus));
        // The win adds 5 coins to the starting 150.
        assertEquals(155, Global.getSharedPrefers(Global.COINS, 0));
        // Turning the device recreates the screen; the reward stays given once.
        controller.recreate();
        assertEquals(155, Global.getSharedPrefers(Global.COINS, 0));
        end = controller.get();
        // The win also records the 10Row action with SessionM and submits 12 to the uk_usa
        // leaderboard.
        assertTrue(SessionM.getInstance().getActions().contains("10Row"));
        assertTrue(Games.Leaderboards.getScores("uk_usa").contains(12L));

        end.findViewById(R.id.btnRanking).performClick();
        Intent ranking = shadowOf(end).getNextStartedActivity();
        assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARD, ranking.getAction());
        assertEquals("uk_usa", ranking.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));

        end.findViewById(R.id.btnRestart).performClick();
        // Restart returns through MainActivity with RESTART, which starts a new game there; exit
        // opens MainActivity, and the coins view opens the market.
        assertTrue(shadowOf(end).getNextStartedActivity().getBooleanExtra("RESTART", false));
        assertEquals(MainActivity.class, AppStartTest.clicked(end, R.id.btnExit));
        assertEquals(MarketActivity.class, AppStartTest.clicked(end, R.id.coinsView));
    }

    @Test
    public void theSelectedFlavorComesBackAfterARestart() throws Exception {
        // A flag tapped while no flavor is loaded does nothing.
        GameActivity waiting = Robolectric.buildActivity(GameActivity.class).setup().get();
        waiting.findViewById(R.id.left_option).performClick();

        // Built without setup, so its onCreate never runs; setSelectGame is called directly and
        // pins F1 in the local datastore in the background, hence the wait.
        FlavorsActivity flavors = Robolectric.buildActivity(FlavorsActivity.class).get();
        flavors.setSelectGame(serverFlavor("F1"));
        waitFor(() -> ParseQuery.getQuery(Flavor.class).fromLocalDatastore().count() == 1);

        // After the restart no flavor is held in memory, so GameActivity has to read back the
        // pinned one; 12 persons show that it loaded.
        restartApp();
        assertNull(EthnioApp.getFlavor());
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> persons(game).size() == 12);
        assertEquals("uk_usa", EthnioApp.getFlavor().getGameId());
        assertNotNull(((ViewPager) game.findViewById(R.id.viewpager)).getAdapter());
    }

    /**
     * F1 is fetched with its countries and set before the activity is built, so onCreate finds it.
     */
    private static GameActivity startGame() throws Exception {
        EthnioApp.setFlavor(serverFlavor("F1"));
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Person> persons(GameActivity game) throws Exception {
        // persons is private in GameActivity, so reflection reads the live list.
        Field persons = GameActivity.class.getDeclaredField("persons");
        persons.setAccessible(true);
        return (ArrayList<Person>) persons.get(game);
    }

    /**
     * Taps the flag of the shown person's country, or the other one.
     */
    private static void answer(GameActivity game, boolean right) throws Exception {
        // For F1 the left flag is the UK's: a right answer for a GB person taps left and a wrong
        // one right, the reverse for anyone else; with right false and a US person, british ==
        // right is true, so the left flag is tapped.
        int position = ((ViewPager) game.findViewById(R.id.viewpager)).getCurrentItem();
        boolean british = persons(game).get(position).getCode().equals("GB");
        game.findViewById(british == right ? R.id.left_option : R.id.right_option).performClick();
    }

    private static int adsShown() {
        // Counts log entries tagged AppLovin, taken as one per ad shown in these tests.
        return ShadowLog.getLogsForTag("AppLovin").size();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
