package com.velvetro.android;

import com.photo.sharekit.AppsList;

import java.util.List;

/** The server's cross-promotion document: the promoted apps and the version of that list. */
public class CrossPromotionList {

    private List<AppsList> itemArray;
    private int photoVersion;

    public List<AppsList> getItemArray() {
        return itemArray;
    }

    public int getPhotoVersion() {
        return photoVersion;
    }
}
