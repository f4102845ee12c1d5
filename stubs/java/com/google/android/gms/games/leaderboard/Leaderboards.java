package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Games' leaderboards, which are not served here: submitted scores are kept in
 * memory per leaderboard, and a leaderboard is shown through a VIEW_LEADERBOARD Intent.
 */
public class Leaderboards {

    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /**
     * Play Games sends the score to its servers; this stub ignores the client and only adds the
     * score to an in-memory list.
     */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!scores.containsKey(leaderboardId)) scores.put(leaderboardId, new ArrayList<Long>());
        scores.get(leaderboardId).add(score);
    }

    public synchronized List<Long> getScores(String leaderboardId) {
        return scores.containsKey(leaderboardId) ? scores.get(leaderboardId) : new ArrayList<Long>();
    }
}
