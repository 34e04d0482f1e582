/*
 * Describes one trial record: begin and end times as unparsed strings, a software name and type,
 * an id, a duration, a trial target and a boolean status, all through plain accessors.
 */
package com.cynorel.whiteboardlib.bean;

public class IwbTrialRecordBean {

    /**
     * Kept as text. No format is parsed or validated here.
     */
    private String beginTime;
    private String endTime;
    private String softwareName;
    private int softwareType;
    private int spuId;
    /**
     * An int that defaults to 0. This class does not fix its unit or check it against the gap
     * between beginTime and endTime.
     */
    private int trialDuration;
    private String trialObject;
    /**
     * Primitive, so an unset value reads false. The getter uses the is-prefix that the JavaBean
     * convention gives booleans.
     */
    private boolean trialStatus;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public int getSoftwareType() {
        return softwareType;
    }

    public int getSpuId() {
        return spuId;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public String getTrialObject() {
        return trialObject;
    }

    public boolean isTrialStatus() {
        return trialStatus;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSoftwareName(String softwareName) {
        this.softwareName = softwareName;
    }

    public void setSoftwareType(int softwareType) {
        this.softwareType = softwareType;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    public void setTrialObject(String trialObject) {
        this.trialObject = trialObject;
    }

    public void setTrialStatus(boolean trialStatus) {
        this.trialStatus = trialStatus;
    }
}
