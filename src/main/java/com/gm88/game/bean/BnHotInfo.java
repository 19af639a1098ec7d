/*
 * Serializable holder for two lists of BnIndexHotCommendInfo. Setters store the given list
 * references directly and getters return them unchanged, null until set.
 */
package com.gm88.game.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页热点实体类
 */
public class BnHotInfo implements Serializable {

  private List<BnIndexHotCommendInfo> hotNews;
  private List<BnIndexHotCommendInfo> hotRaiders;

  public List<BnIndexHotCommendInfo> getHotNews() {
    return hotNews;
  }

  public void setHotNews(List<BnIndexHotCommendInfo> hotNews) {
    this.hotNews = hotNews;
  }

  public List<BnIndexHotCommendInfo> getHotRaiders() {
    return hotRaiders;
  }

  public void setHotRaiders(List<BnIndexHotCommendInfo> hotRaiders) {
    this.hotRaiders = hotRaiders;
  }
}
