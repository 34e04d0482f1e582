/*
 * Finds the whiteboard background the user selected. It reads JSON arrays stored in preferences
 * under themeBgColorData for solid colours and themeBgImageData for images, and takes the entry
 * marked isSelect. getSelectedBgType checks both lists to report which kind of background is in
 * use.
 */
package com.cynorel.whiteboardlib.Utils;

import android.text.TextUtils;

import com.cynorel.whiteboardlib.bean.BgBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PrefsUtils;

public abstract class ThemeBgUtils {

    /**
     * An image selection wins. If both lists have a selected entry, the result is 2, not 1.
     */
    public static int getSelectedBgType(){
        BgBean colorBgBeans = getSelectedSolidColorBgBeans();
        BgBean scienceBgBeans = getSelectedScienceBgBeans();
        if(scienceBgBeans != null){
            return 2;//图片背景
        }else if(colorBgBeans != null){
            return 1;//纯色背景
        }else{
            return 0;//没有背景
        }

    }

    public static BgBean getSelectedSolidColorBgBeans() {
            return ThemeBgUtils.parseSelectedBg("themeBgColorData",0);
    }

    public static BgBean getSelectedScienceBgBeans(){
        BgBean scienceBgBeans = parseSelectedBg("themeBgImageData",1);
        return scienceBgBeans;
    }

    /**
     * The loop does not stop at a match, so the last selected entry wins. For
     * [{isSelect:true,name:"a"},{isSelect:true,name:"b"}] the name is "b". Entries without
     * isSelect count as not selected. Type 0 reads "color" and any other type reads "path". If
     * name, color or path is missing, the JSONException comes after the bean was created, so a
     * half-filled bean is returned rather than null.
     */
    public static BgBean parseSelectedBg(String key,int type) {
        String beanJson = PrefsUtils.getStringOrEmpty(key);
        BgBean selectedBg = null;
        if(! TextUtils.isEmpty(beanJson)){
            try {
                JSONArray json = new JSONArray(beanJson);
                for(int i=0;i<json.length();i++){
                    JSONObject bg_color_item = json.getJSONObject(i);
                    Boolean isSelect = bg_color_item.optBoolean("isSelect",false);
                    if(isSelect){
                        selectedBg = new BgBean();
                        selectedBg.name = bg_color_item.getString("name");
                        if(type == 0) {
                            selectedBg.color = bg_color_item.getString("color");
                        }else{
                            selectedBg.path = bg_color_item.getString("path");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectedBg;
    }
}
