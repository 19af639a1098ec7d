/*
 * Serializable pair of String fields, a topic id and an image value, each stored and returned
 * unchanged and null until set.
 */
package com.gm88.game.bean;

import java.io.Serializable;

public class BnIndexTopicRecommendInfo implements Serializable {

  private String topicId;
  private String image;

  public void setImage(String image) {
    this.image = image;
  }

  public String getImage() {
    return image;
  }

  public void setTopicId(String topicId) {
    this.topicId = topicId;
  }

  public String getTopicId() {
    return topicId;
  }
}
