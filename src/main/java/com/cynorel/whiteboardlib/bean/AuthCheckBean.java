/*
 * Holds a text status, an int id, an end date kept as unparsed text and an int duration, exposed
 * through plain getters and setters.
 */
package com.cynorel.whiteboardlib.bean;

public class AuthCheckBean {

    private String status;
    private int spuId;
    private String endDate;
    /**
     * Primitive, so an unset value reads 0. This class does not fix the unit.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getSpuId() {
        return spuId;
    }

    public String getStatus() {
        return status;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
