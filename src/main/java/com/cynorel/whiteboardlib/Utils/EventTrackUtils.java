/*
 * Builds a JSON analytics record that combines one event with device and app identity, and posts
 * it to a server endpoint through the shared API client. reportEvent calls buildEventJson, which
 * calls getDeviceId for the id; trackEvent only forwards to reportEvent. buildEventJson and
 * getDeviceId check the device type in the same order (T982 first, then interactive panel, then
 * everything else), so the model fields and the id source always come from the same branch.
 */
package com.cynorel.whiteboardlib.Utils;

import android.util.Log;

import com.google.gson.Gson;
import com.melmerel.sys.factory.FactoryManager;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.bean.EventTrackBean;

import app.core.AppVersion;
import app.core.LogUtils;
import device.DeviceSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import logging.LoggerFactory;
import audio.XSManager;
import api2.ApiClient;

import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class EventTrackUtils {
    public static final Logger logger = LoggerFactory.getLogger(EventTrackUtils.class);
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Builds the body and logs it at error level, then returns at once. The request runs on the io
     * scheduler and its result is delivered on the main thread, but every observer callback is
     * empty, so neither the response nor an error reaches the caller.
     */
    public static void reportEvent(String event, String eventName, String triggerScene, Map properties) {
        String requestBody = buildEventJson(event,eventName,triggerScene,properties);
        Log.e("reportBuriedEvent", "request body = " + requestBody);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestBody);
        ApiClient.getInstance().getApi().saveBuriedEvent(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<String>() {
            @Override
            public void onNext(String string) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The event type, id type, system type and app type are fixed codes written as they stand. The
     * properties map may be null, as the screenshot path passes; Gson drops null fields by
     * default.
     */
    public static String buildEventJson(String event, String eventName, String triggerScene, Map properties) {
        EventTrackBean eventTrackBean = new EventTrackBean();
        eventTrackBean.setEvent(event);
        eventTrackBean.setEventName(eventName);
        eventTrackBean.setEventType(0);
        eventTrackBean.setTriggerScene(triggerScene);
        eventTrackBean.setDeviceId(getDeviceId());
        eventTrackBean.setDeviceIdType(1);
        eventTrackBean.setSystemType(1);
        if (DeviceSettings.isDroidlogicT982()){
            eventTrackBean.setDeviceModel("示例厂商");
            eventTrackBean.setDeviceModelNo("982");
        }else  if (DeviceSettings.isInteractivePanel()){
            eventTrackBean.setDeviceModel("示例品牌");
            if (DeviceSettings.isDroidlogicPanel()){
                eventTrackBean.setDeviceModelNo("V100");
            }else  if (DeviceSettings.isRockchipPanel()){
                eventTrackBean.setDeviceModelNo("3588");
            }
        }else {
            eventTrackBean.setDeviceModel("其他");
            eventTrackBean.setDeviceModelNo("其他");
        }
        eventTrackBean.setAppType(0);
        eventTrackBean.setAppVersion(AppVersion.getVersionName(TheApplication.getTheApplication()));
        eventTrackBean.setProperties(properties);

        return new Gson().toJson(eventTrackBean);
    }



    /**
     * On T982 any failure reading the "sn" property is rethrown unchecked, so it escapes through
     * buildEventJson and reportEvent to the caller. A null serial on either known device gives "".
     * Any other device gets a new random UUID on every call, so two events from the same device
     * carry different ids.
     */
    public static String getDeviceId() {
        String sn = "";
        if (DeviceSettings.isDroidlogicT982()){
            try {
                sn = FactoryManager.getInstance(TheApplication.getTheApplication()).getProperty("sn");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (sn == null) {
                return "";
            }

            LogUtils.logTag("test", "receiveData=SN码 ："+ sn);
        } else if (DeviceSettings.isInteractivePanel()){
            sn = XSManager.getInstance().getSerialNumber();
            if (sn == null) {
                return "";
            }
        }else {
            return String.valueOf(UUID.randomUUID());
        }

        return sn;
    }

    /** The name some callers use for {@link #reportEvent(String, String, String, Map)}. */
    public static void trackEvent(String event, String eventName, String triggerScene, Map properties) {
        reportEvent(event, eventName, triggerScene, properties);
    }
}
