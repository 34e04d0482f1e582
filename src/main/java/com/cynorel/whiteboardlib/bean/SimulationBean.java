/*
 * Mutable record of an id, a title and a thumbnail string.
 */
package com.cynorel.whiteboardlib.bean;

public class SimulationBean {
    private String fileThumbnail;
    private int id;
    private String title;

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Leaves id at 0 and both strings null.
     */
    public SimulationBean() {
    }
    /**
     * The parameter order is id, title, fileThumbnail, so swapping the two strings compiles
     * without error.
     */
    public SimulationBean(int id, String title, String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
        this.id = id;
        this.title = title;
    }
    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
