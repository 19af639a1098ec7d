/*
 * Config holder with a String new_game_id and a primitive open_gift flag that reads false until
 * set; getters return stored values unchanged.
 */
package com.gm88.game.bean;

public class EtyConfigInfo {

    private String new_game_id;
    private boolean open_gift;//是否显示礼包

    public boolean isOpen_gift() {
        return open_gift;
    }

    public void setOpen_gift(boolean open_gift) {
        this.open_gift = open_gift;
    }

    public String getNew_game_id() {
        return new_game_id;
    }

    public void setNew_game_id(String new_game_id) {
        this.new_game_id = new_game_id;
    }
}
