package com.hm.live.model;

import java.io.Serializable;

/**
 * The scoreboard that DialogShowGame edits: team names, scores, the period counter and the game
 * clock in seconds.
 */
public class ShowGameData implements Serializable {

    private String homeName;
    private String awayName;
    private int homeVal;
    private int awayVal;
    private int timeVal;
    private int timeSeconds;

    public void copyFrom(ShowGameData src) {
        homeName = src.homeName;
        awayName = src.awayName;
        homeVal = src.homeVal;
        awayVal = src.awayVal;
        timeVal = src.timeVal;
        timeSeconds = src.timeSeconds;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public int getHomeVal() {
        return homeVal;
    }

    public void setHomeVal(int homeVal) {
        this.homeVal = homeVal;
    }

    public int getAwayVal() {
        return awayVal;
    }

    public void setAwayVal(int awayVal) {
        this.awayVal = awayVal;
    }

    public int getTimeVal() {
        return timeVal;
    }

    public void setTimeVal(int timeVal) {
        this.timeVal = timeVal;
    }

    public String getTimeValText() {
        return String.valueOf(timeVal);
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    /** The clock as minutes:seconds, e.g. 750 s gives "12:30". */
    public String getTimeText() {
        int s = Math.max(timeSeconds, 0);
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
