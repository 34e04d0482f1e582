/*
 * Fetches the tool list and uploads tool bar changes through the shared API client, running each
 * request on an I/O thread and delivering results on the Android main thread. The tool-list
 * response is stored raw through ToolsDao, then parsed, and its two lists are pushed into
 * ToolManager before the callback hears the outcome. Both requests report through one
 * UpgradeCallback: onSuccess for a success response, onMessage for a server message or parse
 * failure, and onErrorCode for a transport error.
 */
package com.cynorel.whiteboardlib.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.PostObject;
import com.cynorel.whiteboardlib.entity.ToolsParseParent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import toolsapi.ToolsApi;

import audio.ToolManager;

import api2.ApiClient;

import cache.ToolsDao;

import app.core.LogUtils;
import app.core.UpgradeCallback;

public class UpdateToolsModel implements ToolsApi {

    @Override
    public void doGetToolsList(final UpgradeCallback callback) {
        ApiClient.getInstance().getApi().getToolList("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String gsonString) {
                        // The raw body is saved before any parsing, so it is stored even when
                        // parsing or the success check below fails.
                        ToolsDao.getInstance().saveToolsList(gsonString);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // fills data as a ToolsParseParent rather than a generic map.
                        Type type = new TypeToken<BaseApiResp<ToolsParseParent>>() {}.getType();
                        BaseApiResp mClass;
                        try {
                            mClass = gson.fromJson(gsonString, type);
                            ToolsParseParent    parentList= (ToolsParseParent) mClass.data;
                            // The lists are installed before isSuccess is checked, so a response
                            // that parses but reports failure still replaces them.
                            ToolManager.getInstance().setAllList(parentList.getAllList());
                            ToolManager.getInstance().setUserToolList(parentList.getUserToolList());
                            LogUtils.logInfo("--"+parentList.getAllList().size());
                            if (mClass.isSuccess()) {
                                callback.onSuccess(null);
                            } else {
                                callback.onMessage(mClass.getMessage());
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the lists, such as malformed
                            // JSON or a null data field, is passed on as a message, not an error
                            // code.
                            callback.onMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                                // Transport failures here pass 2 as the last argument, where the
                                // synchronization request below passes 1.
                                callback.onErrorCode(1, e.getMessage(), 2);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void doSynchronizationTools(PostObject postObject, final UpgradeCallback callback) {
        ApiClient.getInstance().getApi().batchAddToolBar(postObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseApiResp>() {
                    @Override
                    public void onNext(BaseApiResp baseResp) {
                        if (baseResp.isSuccess()) {
                            // Unlike the tool-list request, which passes null, the whole parsed
                            // response goes to onSuccess.
                            callback.onSuccess(baseResp);
                        } else {
                            callback.onMessage(baseResp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onErrorCode(1, e.getMessage(), 1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
