/*
 * Holds one activity entry as plain string fields, filled through setters and read back through
 * getters. Every value, the start and end times included, is stored exactly as given, with no
 * parsing or checking. Any caller that needs a date, a list of games or a number must convert the
 * text itself.
 */
package com.gm88.game.bean;

/**
 * An event or discount entry of the activity lists (activity.home, activity.get_list).
 */
public class BnActivitiesInfo {
    private String banner;
    private String desc;
    /**
     * Kept as raw text, so nothing here compares it with startTime or checks its format.
     */
    private String endTime;
    /**
     * One string; if it holds several games, splitting them is left to the caller.
     */
    private String games;
    private String image;
    private String infoUrl;
    private String name;
    private String startTime;
    private String id;
    private String type;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGames() {
        return games;
    }

    public void setGames(String games) {
        this.games = games;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
