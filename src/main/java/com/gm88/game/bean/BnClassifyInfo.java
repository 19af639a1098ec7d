/*
 * Holds one category entry and makes it Parcelable, so it can be carried in an Intent or a Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: cateId, img,
 * title, selected as one byte, then the tag's class name. Changing the order in one of them but
 * not the other misreads every field that follows.
 */
package com.gm88.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game category or a fixed entry of the category page; tag is the screen the entry opens.
 */
public class BnClassifyInfo implements Parcelable {
    private String cateId;
    private String img;
    /**
     * A Class object cannot be written to a Parcel directly, so it travels as its name and is
     * looked up again on reading.
     */
    private Class<?> tag;
    private String title;
    private boolean selected;

    public BnClassifyInfo() {
    }

    protected BnClassifyInfo(Parcel in) {
        cateId = in.readString();
        img = in.readString();
        title = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
        // the tag travels as its class name
        String tagName = in.readString();
        if (tagName != null) {
            try {
                // If no class with that name can be loaded, tag is left null and the rest of the
                // entry still unparcels.
                tag = Class.forName(tagName);
            } catch (ClassNotFoundException e) {
                tag = null;
            }
        }
    }

    public static final Creator<BnClassifyInfo> CREATOR = new Creator<BnClassifyInfo>() {
        @Override
        public BnClassifyInfo createFromParcel(Parcel in) {
            return new BnClassifyInfo(in);
        }

        @Override
        public BnClassifyInfo[] newArray(int size) {
            return new BnClassifyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cateId);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(tag == null ? null : tag.getName());
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Class<?> getTag() {
        return tag;
    }

    public void setTag(Class<?> tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
