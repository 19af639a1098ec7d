/*
 * Splash payload that ApiSplash returns inside EtyBaseResponse, with image, link and time values.
 * All three are kept as Strings, so any numeric use of the time value needs parsing first.
 */
package com.gm88.game.bean;

public class EtySplashInfo {

    private String adv_img;
    private String adv_link;
    private String adv_time;

    public String getAdv_img() {
        return adv_img;
    }

    public void setAdv_img(String adv_img) {
        this.adv_img = adv_img;
    }

    public String getAdv_link() {
        return adv_link;
    }

    public void setAdv_link(String adv_link) {
        this.adv_link = adv_link;
    }

    public String getAdv_time() {
        return adv_time;
    }

    public void setAdv_time(String adv_time) {
        this.adv_time = adv_time;
    }
}
