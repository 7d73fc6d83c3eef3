package com.velvetro.android;

/** One effect of the effect gallery: its icon and its title. */
public class RowItem {

    private final int imageId;
    private final String title;

    public RowItem(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
