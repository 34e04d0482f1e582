/*
 * Describes one analytics event: app and device descriptors, the event code, name and type, a
 * trigger scene and an open properties map. toJson turns the whole object into JSON with a default
 * Gson instance.
 */
package com.cynorel.whiteboardlib.bean;

import com.google.gson.Gson;

import java.util.Map;

public class EventTrackBean {

    /**
     * The int fields are always written by toJson, so an unset value appears as 0 rather than
     * being absent.
     */
    private int appType;
    private String appVersion;
    private String deviceId;
    private int deviceIdType;
    private String deviceModel;
    private String deviceModelNo;
    private String event;
    private String eventName;
    private int eventType;
    /**
     * Values may be of any type, and Gson writes each one according to its runtime type. A null
     * map is left out of the JSON.
     */
    private Map<String, Object> properties;
    private int systemType;
    private String triggerScene;

    public int getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceIdType() {
        return deviceIdType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelNo() {
        return deviceModelNo;
    }

    public String getEvent() {
        return event;
    }

    public String getEventName() {
        return eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public int getSystemType() {
        return systemType;
    }

    public String getTriggerScene() {
        return triggerScene;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(int deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceModelNo(String deviceModelNo) {
        this.deviceModelNo = deviceModelNo;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setTriggerScene(String triggerScene) {
        this.triggerScene = triggerScene;
    }

    /**
     * Creates a new default Gson on each call. Null reference fields are skipped, primitive fields
     * are always written, and the declared field names become the JSON keys.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
