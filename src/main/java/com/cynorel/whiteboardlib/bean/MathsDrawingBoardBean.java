/*
 * Holds one math board entry: two ids, a title, an auth int, and image, prefix and web URLs. An
 * instance can be built empty and then filled through setters, or built in full by the
 * seven-argument constructor.
 */
package com.cynorel.whiteboardlib.bean;

/**
 * 数学画板实体类
 */
public class MathsDrawingBoardBean {

    /**
     * An int that reads 0 when unset. This class does not interpret its values.
     */
    private int auth;
    private int id;
    private String imageUrl;
    /**
     * Stored apart from imageUrl and webUrl. This class never joins them together.
     */
    private String prefixUrl;
    private int srcId;
    private String title;
    private String webUrl;

    public MathsDrawingBoardBean() {
    }

    /**
     * The parameter order (id, srcId, title, auth, imageUrl, prefixUrl, webUrl) differs from the
     * field order. The three URL Strings are adjacent, so swapping them still compiles.
     */
    public MathsDrawingBoardBean(int id, int srcId, String title, int auth, String imageUrl, String prefixUrl, String webUrl) {
        this.id = id;
        this.srcId = srcId;
        this.title = title;
        this.auth = auth;
        this.imageUrl = imageUrl;
        this.prefixUrl = prefixUrl;
        this.webUrl = webUrl;
    }

    public int getAuth() {
        return auth;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public int getSrcId() {
        return srcId;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
