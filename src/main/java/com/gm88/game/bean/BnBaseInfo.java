package com.gm88.game.bean;

/**
 * Base of the beans that carry a server id.
 */
public class BnBaseInfo {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
