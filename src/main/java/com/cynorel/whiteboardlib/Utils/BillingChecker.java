/*
 * Runs the licence check as a chain of server calls. Each call starts the next from its success
 * handler. checkBillSwitch first stores the bill switch in DeviceSettings.zoomFlag, and only if it
 * is on asks for the device status. A status of -1 starts checkAuth. An auth status of "0" or "2"
 * starts checkTrial. If no trial record exists, recordTrial posts one. Results reach the app
 * through the single static BillingCallback, and the device serial from getSerialNumber identifies
 * the device in every request.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.Activity;
import android.os.Build;

import com.galbetro.upgrade.bean.OldApiResp;
import com.cynorel.whiteboardlib.bean.AuthCheckBean;
import com.cynorel.whiteboardlib.bean.BillSwitchBean;
import com.cynorel.whiteboardlib.bean.DeviceStatusByDeviceCodeBean;
import com.cynorel.whiteboardlib.bean.IwbTrialRecordBean;
import com.cynorel.whiteboardlib.entity.BaseApiResp;

import api2.ApiClient;
import api2.ErrorObserver;
import api2.ResponseTransformer;
import device.DeviceSettings;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BillingChecker {

    /**
     * Holds one listener shared by all calls. setOnBillingCallback replaces it, and while it is
     * null, trial and billing results are dropped.
     */
    public static BillingCallback callback;

    public static BillingCallback getCallback() {
        return callback;
    }

    public static void checkAuthStatus(Activity activity) {
        checkAuth(activity);
    }

    /**
     * Posts the serial as stewardId, with authType 2, systemType 1 and authContent 3, as a UTF-8
     * JSON body.
     */
    public static void checkAuth(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("stewardId", getSerialNumber());
        map.put("authType", 2);
        map.put("systemType", 1);
        map.put("authContent", 3);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), GsonUtil.string(map));
        ApiClient.getInstance().getApi().checkSoftwareAuth(body)
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver<OldApiResp<AuthCheckBean>>(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(OldApiResp<AuthCheckBean> authCheckBeanOldApiResp) {
                        handleResponse(authCheckBeanOldApiResp);
                    }

                    public void handleResponse(OldApiResp<AuthCheckBean> authCheckBeanOldApiResp) {
                        // Status "0" or "2" goes on to the trial check with the spuId as the type.
                        // Status "1" stores the end date in pendingText. lineWidth gets the spuId
                        // on every successful reply, whatever the status.
                        if (authCheckBeanOldApiResp.isSuccess()) {
                            if (authCheckBeanOldApiResp.data.getStatus().equals("0") || authCheckBeanOldApiResp.data.getStatus().equals("2")) {
                                checkTrial(activity, authCheckBeanOldApiResp.data.getSpuId());
                            } else if (authCheckBeanOldApiResp.data.getStatus().equals("1")) {
                                DeviceSettings.pendingText = authCheckBeanOldApiResp.data.getEndDate();
                            }
                            DeviceSettings.lineWidth = authCheckBeanOldApiResp.data.getSpuId();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Entry point of the chain. Each later step runs only when the step before it succeeds.
     */
    public static void checkBillSwitch(Activity activity) {
        ApiClient.getInstance().getApi().billSwitch()
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver<BaseApiResp<BillSwitchBean>>(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(BaseApiResp<BillSwitchBean> billSwitchBeanBaseApiResp) {
                        handleResponse(billSwitchBeanBaseApiResp);
                    }

                    public void handleResponse(BaseApiResp<BillSwitchBean> billSwitchBeanBaseApiResp) {
                        if (billSwitchBeanBaseApiResp.isSuccess()) {
                            // zoomFlag is written on every successful reply, so a false switch
                            // also clears it. The device-status request is made only when the
                            // switch is true.
                            DeviceSettings.zoomFlag = billSwitchBeanBaseApiResp.data.isBillSwitch();
                            if (billSwitchBeanBaseApiResp.data.isBillSwitch()) {
                                checkDeviceStatus(activity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * type is not sent in the request. It is passed through to recordTrial and then to
     * onBillingStatus.
     */
    public static void checkTrial(Activity activity, int type) {
        ApiClient.getInstance().getApi().getIwbTrialRecord(getSerialNumber())
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver<BaseApiResp<IwbTrialRecordBean>>(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(BaseApiResp<IwbTrialRecordBean> iwbTrialRecordBeanBaseApiResp) {
                        handleResponse(iwbTrialRecordBeanBaseApiResp);
                    }

                    public void handleResponse(BaseApiResp<IwbTrialRecordBean> iwbTrialRecordBeanBaseApiResp) {
                        if (iwbTrialRecordBeanBaseApiResp.isSuccess()) {
                            // If a record exists, the callback gets its trial duration and spuId.
                            // If it is empty, a new trial is recorded with the type from
                            // checkAuth.
                            if (EmptyUtils.isNotEmpty(iwbTrialRecordBeanBaseApiResp.data)) {
                                if (getCallback() != null) {
                                    getCallback().onTrialUpdate(iwbTrialRecordBeanBaseApiResp.data.getTrialDuration(), iwbTrialRecordBeanBaseApiResp.data.getSpuId());
                                }
                            } else {
                                recordTrial(activity, type);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public static void checkDeviceStatus(Activity activity) {
        ApiClient.getInstance().getApi().getDeviceStatusByDeviceCode(getSerialNumber())
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver<BaseApiResp<DeviceStatusByDeviceCodeBean>>(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(BaseApiResp<DeviceStatusByDeviceCodeBean> deviceStatusByDeviceCodeBeanBaseApiResp) {
                        handleResponse(deviceStatusByDeviceCodeBeanBaseApiResp);
                    }

                    public void handleResponse(BaseApiResp<DeviceStatusByDeviceCodeBean> deviceStatusByDeviceCodeBeanBaseApiResp) {
                        if (deviceStatusByDeviceCodeBeanBaseApiResp.isSuccess()) {
                            // Only status -1 leads on to the auth check. Any other status ends the
                            // chain here.
                            if (deviceStatusByDeviceCodeBeanBaseApiResp.data.getStatus() == -1) {
                                checkAuthStatus(activity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    //上传试用次数
    public static void recordTrial(Activity activity, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("trialObject", getSerialNumber());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), GsonUtil.string(map));
        ApiClient.getInstance().getApi().iwbTrialNow(body)
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver<BaseApiResp<String>>(activity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(BaseApiResp<String> stringBaseApiResp) {
                        handleResponse(stringBaseApiResp);
                    }

                    public void handleResponse(BaseApiResp<String> stringBaseApiResp) {
                        if (stringBaseApiResp.isSuccess()) {
                            if (getCallback() != null) {
                                getCallback().onBillingStatus(type);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Returns "" if Build.getSerial throws, so every request in the chain then carries an empty
     * device id.
     */
    public static String getSerialNumber() {
        String serial = "";
        try {
            serial = Build.getSerial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /**
     * onBillingStatus fires after a new trial is recorded. onTrialUpdate fires when a trial record
     * already exists.
     */
    public interface BillingCallback {
        void onBillingStatus(int spuId);

        void onTrialUpdate(int duration, int spuId);
    }

    public static void setOnBillingCallback(BillingCallback callback) {
        BillingChecker.callback = callback;
    }


}
