/*
 * Asks the upgrade server for version information, sending the installed version code and, on
 * three known brand and model pairs, a device-specific perms value. The request runs on an IO
 * thread, and its result reaches the callback on the Android main thread. Success delivers the
 * data, otherwise the server's message; failures go through ErrorHandler with flag 1.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import com.galbetro.upgrade.bean.ApiService;
import com.galbetro.upgrade.bean.VersionApiResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FileName: VersionChecker
 * Description:版本号获取
 */
public class VersionChecker implements UpgradeChecker {

    /**
     * Brand and model are joined with an underscore and compared exactly, case included, against
     * one fixed string.
     */
    public static boolean isDroidlogicT982() {
        return (Build.BRAND + "_" + Build.MODEL).equals("Droidlogic_t982_ar301");
    }

    public static boolean isDroidlogicFlatPanel() {
        return (Build.BRAND + "_" + Build.MODEL).equals("Droidlogic_Interactive Flat Panel");
    }

    public static boolean isRockchipFlatPanel() {
        return (Build.BRAND + "_" + Build.MODEL).equals("rockchip_Interactive Flat Panel");
    }

    /**
     * 检查更新，获取服务端版本信息
     */
    @Override
    public void checkUpgrade(final Context context, final UpgradeCallback callback) {

        List<String> nameItems = new ArrayList<>();

        int versionCode = AppVersion.getVersionCode(context);
        Map<String, String> params = new HashMap<>();
        // At most one perms value is set, with the first match winning; other devices send only
        // versionCode.
        if (isDroidlogicT982()) {
            String perms = "android:smart:maimi-whiteboard";
            params.put("perms", perms);
        } else if (isDroidlogicFlatPanel()) {
            String perms = "android:smart:xuanshi-whiteboard";
            params.put("perms", perms);
        } else if (isRockchipFlatPanel()) {
            String perms = "android:smart:xuanshi-3588-whiteboard";//rockchip
            params.put("perms", perms);
        }

        params.put("versionCode", String.valueOf(versionCode));
        ApiService apiService = ApiClient.getAPIService();
        apiService.getUpgradeMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<VersionApiResp>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network, HTTP and parsing failures end here and become one onErrorCode
                        // call.
                        new ErrorHandler(callback, e, 1).dispatch();
                    }

                    @Override
                    public void onNext(VersionApiResp apiResponse) {
                        // A response the server marks unsuccessful still arrives here rather than
                        // in onError, and its message goes to onMessage.
                        if (apiResponse.isSuccess()) {
                            callback.onSuccess(apiResponse.getData());
                        } else {
                            callback.onMessage(apiResponse.getMessage());
                        }
                    }
                });

    }
}
