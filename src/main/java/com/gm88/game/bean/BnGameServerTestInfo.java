/*
 * Carries three text fields of a server-test entry, each returned exactly as last set and null
 * before that.
 */
package com.gm88.game.bean;

/**
 * A game server test entry.
 */
public class BnGameServerTestInfo {
    /**
     * Text as given, not a nested object; nothing here parses it.
     */
    private String gameInfo;
    private String gameIntroduce;
    private String gameName;

    public String getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getGameIntroduce() {
        return gameIntroduce;
    }

    public void setGameIntroduce(String gameIntroduce) {
        this.gameIntroduce = gameIntroduce;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
