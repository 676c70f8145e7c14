package com.app.autocallrecorder.model;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * One row of the recordings list: a recording (type 0) or an ad placeholder (type 1). It travels to
 * the player as a Serializable extra, so the letter icon is not serialized.
 */
public class CallData implements Serializable {

    public File file;
    public Date date;
    public String formattedDate;
    public String time;
    public String phoneNumber;
    public String appName;
    public String location;
    public String note;
    public boolean outgoing;
    public boolean expired;
    public boolean loaded;
    /**
     * Transient, so a deserialized copy arrives with a null icon and it must be drawn again.
     */
    public transient Drawable icon;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
