package com.cynorel.whiteboardlib.entity;

/** A browser favourite: page title, its url and the path of its saved icon. */
public class FavoriteMessage {
    private String title;
    private String url;
    private String iconPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
