/*
 * Plain bean pairing a flavor id with an int score; Gson fills and reads the private fields
 * directly, so no constructor is written.
 */
package com.valriria.ethnioquiz.model.entities;

/**
 * A flavor's best score, stored as Gson JSON by AchievementsManager.
 */
public class Achievement {

    private String id;
    private int score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
