/*
 * Parses a JSON API reply holding tool lists and loads its full tool list and user tool list into
 * the ToolManager singleton. Empty input is logged and ignored.
 */
package com.cynorel.whiteboardlib.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.ToolsParseParent;

import app.core.LogUtils;
import audio.ToolManager;

import java.lang.reflect.Type;

public class JsonParseUtil {

    public static void parseFileEntity(String json) {
        if (TextUtils.isEmpty(json)){
            LogUtils.logInfo("--empty");
            return;
        }
        Gson gson = new Gson();
        Type jsonType = new TypeToken<BaseApiResp<ToolsParseParent>>() { }.getType();
        try {
            BaseApiResp<ToolsParseParent> fileBinaryResp = gson.fromJson(json, jsonType);
            // setAllList runs before setUserToolList. A failure between them leaves only the full
            // list updated.
            ToolManager.getInstance().setAllList(fileBinaryResp.data.getAllList());
            ToolManager.getInstance().setUserToolList(fileBinaryResp.data.getUserToolList());
            LogUtils.logInfo("type="+fileBinaryResp.data.getType());
            LogUtils.logInfo("--"+fileBinaryResp.data.getAllList().size());
        } catch (Exception ignore) { }
    }

}
