/*
 * Mutable pair of a picture string and a checked flag, which default to null and false until the
 * setters run.
 */
package com.cynorel.whiteboardlib.bean;

public class OfficePictureBean {
    private String pic;
    private boolean isCheck;

    public String getPic() {
        return pic;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
