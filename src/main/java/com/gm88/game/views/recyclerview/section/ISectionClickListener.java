package com.gm88.game.views.recyclerview.section;

/**
 * Callbacks for a tap on a section title or on an item inside a section.
 */
public interface ISectionClickListener {

    /**
     * click Title
     *
     * @param name
     */
    void onClickTitle(String name);

    /**
     * click Item
     *
     * @param sectionId
     * @param shortName
     */
    void onClickItem(int sectionId, String shortName);
}
