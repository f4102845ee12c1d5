/*
 * Keeps each flavor's best score as a JSON list of Achievement entries in the default
 * SharedPreferences, matching flavor ids case-insensitively. getAchievements and saveAchievements
 * read and replace the whole list. The other methods compare scores against the Global tier
 * thresholds, turn a score into a tier name and turn that name into a coin reward.
 */
package com.valriria.ethnioquiz.domain.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.model.entities.Achievement;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AchievementsManager {
    private static final String ACHIEVEMENT_DATA = "achi_data";
    private static final String ACHIEVEMENT_ID = "achi_id";
    private static final String ACHIEVEMENT_NAME = "achi_name";

    /**
     * Returns true when a new tier is reached. For a listed flavor, only a higher score counts,
     * and it is judged by hasUpgraded. An unlisted flavor is appended, and any score at or above
     * BEGINNER counts. For example, with ids [a, b] and flavorId c, neither index matches and i=1
     * is last, so c is added.
     */
    public static boolean redeemAchievements(String flavorId, int score) {
        Achievement ach = new Achievement();
        ach.setId(flavorId);
        ach.setScore(score);
        ArrayList<Achievement> achievements = getAchievements();
        if (achievements == null) achievements = new ArrayList<Achievement>();

        for(int i = 0; i < achievements.size(); i++) {
            if (achievements.get(i).getId().equalsIgnoreCase(flavorId)) {
                if (score > achievements.get(i).getScore()) {
                    // The old score is kept before the overwrite because hasUpgraded needs both
                    // values.
                    int scoreSaved = achievements.get(i).getScore();
                    achievements.get(i).setScore(ach.getScore());
                    return hasUpgraded(scoreSaved, score);
                }
                return false;
            }
            // The append sits on the last index, so it runs only after every entry failed to
            // match.
            if (i == (achievements.size() - 1)) {
                achievements.add(ach);
                return score >= Global.BEGINNER;
            }
        }
        // Reached only for an empty list, so a first score there returns false.
        return false;
    }

    /**
     * Returns the first case-insensitive match's score, or 0 when nothing matches or nothing is
     * stored.
     */
    public static int getScore(String flavorId) {
        int score = 0;
        ArrayList<Achievement> achs = getAchievements();
        if (achs != null && achs.size() > 0) {
            for(Achievement achievement: achs) {
                if (achievement.getId().equalsIgnoreCase(flavorId)) {
                    score = achievement.getScore();
                    break;
                }
            }
        }
        return score;
    }

    /**
     * Overwrites the stored score whether it is higher or lower, appending an entry when no id
     * matches; either path saves the full list once.
     */
    public static void saveBestScore(String flavorId, int score) {
        ArrayList<Achievement> achs = getAchievements();
        boolean trobat = false;
        for(Achievement achievement: achs) {
            if (achievement.getId().equalsIgnoreCase(flavorId)) {
                achievement.setScore(score);
                trobat = true;
                saveAchievements(achs);
                break;
            }
        }
        if (!trobat) {
            Achievement achievement = new Achievement();
            achievement.setId(flavorId);
            achievement.setScore(score);
            achs.add(achievement);
            saveAchievements(achs);
        }
    }

    /**
     * True if any threshold T has scoreSaved < T <= newScore, for example a saved score just under
     * INTERMEDIATE and a new score equal to it.
     */
    public static boolean hasUpgraded(int scoreSaved, int newScore) {
        return (scoreSaved < Global.BEGINNER && newScore >= Global.BEGINNER)
                || (scoreSaved < Global.INTERMEDIATE && newScore >= Global.INTERMEDIATE)
                || (scoreSaved < Global.EXPERT && newScore >= Global.EXPERT)
                || (scoreSaved < Global.MASTER && newScore >= Global.MASTER)
                || (scoreSaved < Global.MAO_TSE_TUNG && newScore >= Global.MAO_TSE_TUNG);
    }

    public static ArrayList<Achievement> getAchievements() {
        ArrayList<Achievement> achievements;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        Gson gson = new Gson();
        // The null default separates a missing key from stored data, giving an empty list on first
        // run.
        String json = sp.getString(ACHIEVEMENT_DATA, null);
        if (json == null){
            achievements = new ArrayList<Achievement>();
        } else {
            // The TypeToken keeps the generic element type so Gson builds Achievement objects.
            Type type = new TypeToken<ArrayList<Achievement>>() {}.getType();
            achievements = gson.fromJson(json, type);
        }
        return achievements;
    }

    public static void saveAchievements(ArrayList<Achievement> achievements) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(achievements);
        editor.putString(ACHIEVEMENT_DATA, json);
        editor.commit();
    }

    public static Context getContext() {
        return EthnioApp.getInstance();
    }

    public static String getAchievementName(int score) {
        String achievement = "";
        // Comparisons are strict, so a score equal to a threshold falls to the next check down,
        // and a score not above BEGINNER yields the empty string.
        if (score > Global.MAO_TSE_TUNG) achievement = Global.MAO_TSE_TUNG_NAME;
        else if (score > Global.MASTER) achievement = Global.MASTER_NAME;
        else if (score > Global.EXPERT) achievement = Global.EXPERT_NAME;
        else if (score > Global.INTERMEDIATE) achievement = Global.INTERMEDIATE_NAME;
        else if (score > Global.BEGINNER) achievement = Global.BEGINNER_NAME;
        return achievement;
    }

    public static int getCoins(String ach) {
        // Any unmatched name, including BEGINNER_NAME and the empty string, earns the base 5
        // coins.
        int coins = 5;
        if (ach.equalsIgnoreCase(Global.MAO_TSE_TUNG_NAME)) coins = 25;
        else if (ach.equalsIgnoreCase(Global.MASTER_NAME)) coins = 20;
        else if (ach.equalsIgnoreCase(Global.EXPERT_NAME)) coins = 15;
        else if (ach.equalsIgnoreCase(Global.INTERMEDIATE_NAME)) coins = 10;
        return coins;
    }
}
