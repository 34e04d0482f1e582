/*
 * Runs a fixed-size theme background picker with a six-column grid of solid colors and a
 * three-column grid of images, both loaded from preference JSON or, when that is empty, from a
 * bundled asset. Each BgBean carries two flags: selectUI marks the highlighted choice and select
 * marks the stored one; saving writes selectUI out as isSelect, and loading sets both flags from
 * it. Clicking a color or an image moves the highlight, while Save needs a scope radio to be
 * checked. It then applies the first highlighted color, or failing that the highlighted image,
 * through BgSetListener and records a tracking event. Image list edits and custom images are
 * written back to preferences at once.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.AssetReader;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.bean.BgBean;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.PrefsUtils;

import androidx.fragment.app.Fragment;

import whiteboard.adapter.BackgroundAdapter;

import whiteboard.adapter.SolidColorAdapter;

import executor.MainThreadExecutor;

import o000O0O0.OooO00o_2;

import app.core.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBgPopup extends PopupWindow {

    public View contentView;
    public Context context;

    public MarqueeTextView closeView;
    public MarqueeTextView saveView;
    public MarqueeTextView recoverView;

    /**
     * Must be set through setBgSetLisener before Save or a tap on the default custom image, since
     * both call it directly.
     */
    public BgSetListener bgSetListener;

    public BackgroundAdapter imageAdapter;
    public SolidColorAdapter colorAdapter;
    public RecyclerView imageRecyclerView;
    public RecyclerView colorRecyclerView;
    public RadioGroup radioGroup;

    /**
     * The same list object given to imageAdapter in bindViews; deletes and custom adds change it
     * directly before notifying the adapter.
     */
    public List imageList;
    public List colorList;
    public RadioButton allRadio;
    public RadioButton laterRadio;
    public RadioButton currentRadio;
    public Fragment themeListener;

    public ThemeBgPopup(Context context, Fragment themeListener) {
        colorList = new ArrayList<>();
        this.context = context;
        this.themeListener = themeListener;
        initView();

    }

    /**
     * The Selection helpers clear both flags; the Ui helpers below clear only the highlight,
     * leaving the stored choice in place.
     */
    public static void clearColorSelection(BgBean bean) {
        bean.setSelectUI(false);
        bean.setSelect(false);
    }

    public static void clearImageUi(BgBean bean) {
        bean.setSelectUI(false);
    }

    public static void clearImageSelection(BgBean bean) {
        bean.setSelectUI(false);
        bean.setSelect(false);
    }

    public static void clearColorUi(BgBean bean) {
        bean.setSelectUI(false);
    }

    /**
     * Data must load before bindViews because the adapters are built from colorList and imageList;
     * bindViews must run before bindListeners, which attaches to the adapters and views it
     * creates.
     */
    public final void initView() {
        setFocusable(false);
        setOutsideTouchable(false);

        //设置弹窗样式
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.bg_theme_layout_pop, null);

        setContentView(contentView);
        setHeight(context.getResources().getDimensionPixelSize( R.dimen.dp_680));
        setWidth(context.getResources().getDimensionPixelSize( R.dimen.dp_640));

        //设置纯色背景数据
        loadColorData();
        //设置图片背景数据
        loadImageData();
        bindViews();
        bindListeners();

    }

    public final void bindListeners() {
        //重置
        recoverView.setOnClickListener(this::onRecoverClick);
        //关闭
        closeView.setOnClickListener(this::onCloseClick);
        //纯色背景设置
        colorAdapter.setOnItemChildClickListener(this::onColorItemClick);
        //图片背景设置
        imageAdapter.setOnItemChildClickListener(this::onImageItemChildClick);
        //确认
        saveView.setOnClickListener(this::onSaveClick);
    }

    /**
     * Resets to the color at index 3, so the color data needs at least four entries. Nothing is
     * persisted until Save applies it.
     */
    public final void onRecoverClick(View v) {
        // 清除所有选中状态
        clearAllSelection();
        // 设置默认背景
        List<BgBean> colorData = colorAdapter.getData();
        colorData.get(3).setSelect(true);
        colorData.get(3).setSelectUI(true);
        colorAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
    }

    public final void bindViews() {
        closeView = contentView.findViewById(R.id.tvClose);
        recoverView = contentView.findViewById(R.id.tvRecover);
        saveView = contentView.findViewById(R.id.tvSave);
        colorRecyclerView = contentView.findViewById(R.id.rv_color);
        imageRecyclerView = contentView.findViewById(R.id.rv_image);
        radioGroup = contentView.findViewById(R.id.radio_group);
        allRadio = contentView.findViewById(R.id.radio_all);
        laterRadio = contentView.findViewById(R.id.radio_later);
        currentRadio = contentView.findViewById(R.id.radio_current);

        colorAdapter = new SolidColorAdapter(colorList);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        colorRecyclerView.setAdapter(colorAdapter);

        imageAdapter = new BackgroundAdapter(imageList);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        imageRecyclerView.setAdapter(imageAdapter);

    }

    public final void onCloseClick(View view) {
        // 清除所有选中状态
        clearAllSelection();
        dismiss();
    }

    /**
     * Only the highlight moves; select flags stay unchanged until Save persists the highlight.
     */
    public final void onColorItemClick(OooO00o_2 adapter, View view, int position) {
        clearAllUi();
        colorAdapter.getData().get(position).setSelectUI(true);
        colorAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is applied unless a scope radio is checked; getCheckedRadioButtonId returns -1 when
     * none is.
     */
    public final void onSaveClick(View view) {
        Map<String, String> params = new HashMap<>();
        //保存数据
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            ToastUtils.show(context, "请选择");
            return;
        }
        String selectedBg = null;

        // 纯色背景检查
        for (int i = 0; i < colorAdapter.getData().size(); i++) {
            BgBean colorItem = colorAdapter.getData().get(i);
            if (colorItem.isSelectUI) {
                applySelectedBg(colorItem);
                selectedBg = "color_" + i;
                break;
            }
        }

        // 图片背景检查
        if (selectedBg == null) {
            for (int i = 0; i < imageAdapter.getData().size(); i++) {
                BgBean imageItem = imageAdapter.getData().get(i);
                if (imageItem.isSelectUI) {
                    applySelectedBg(imageItem);
                    // Evaluates as (named "自定义" and path null or lacking the default-picture
                    // marker) or (path containing the marker), so any item whose path holds the
                    // marker is tracked as custom.
                    if ("自定义".equals(imageItem.name) && (imageItem.getPath() == null || !imageItem.getPath().contains("ic_theme_default_picture")) || (imageItem.getPath() != null && imageItem.getPath().contains("ic_theme_default_picture"))) {
                        selectedBg = "custom";
                    } else {
                        // Tracked indices skip the first slot: i=3 gives "image_2", and i=0 is
                        // clamped to "image_0".
                        selectedBg = "image_" + (i - 1 >= 0 ? i - 1 : 0);
                    }
                    break;
                }
            }
        }

        params.put("Theme",selectedBg == null? "" : selectedBg);
        EventTrackUtils.trackEvent("iwb_switch_theme", "切换主题", "", params);

    }

    /**
     * Handles two child views: the delete icon removes an image, and the picture itself either
     * opens the default custom picker (slot 0) or moves the highlight.
     */
    public final void onImageItemChildClick(OooO00o_2 adapter, View view, int position) {
        if (view.getId() == R.id.iv_picture_close) {
            //删除
            boolean lastSelect = false;
            // Records whether the item being deleted is both last and highlighted before removing
            // it, since afterward that position no longer holds it.
            if (position == imageAdapter.getData().size() - 1 && imageAdapter.getData().get(position).isSelectUI) {
                lastSelect = true;
            }
            imageList.remove(position);
            Log.i("themeBgImageAdapter", "position =" + position + " , size = " + (imageAdapter.getData().size() - 1));

            // When the highlighted last item was deleted, the highlight moves to the item that is now last.
            if (lastSelect) {
                BgBean color;
                color = imageAdapter.getData().get(imageAdapter.getData().size() - 1);
                color.setSelectUI(true);
            }
            // The shortened list is persisted right away, without waiting for Save.
            saveImageData();
            imageAdapter.notifyDataSetChanged();

        } else if (view.getId() == R.id.iv) {
            //点击事件
            if (position == 0) {
                //自定义图片
                if (imageAdapter.getData().get(position).getPath().contains("ic_theme_default_picture")) {
                    bgSetListener.onDefaultImageSelected();
                }


            } else {

                //样式点击
                clearAllUi();
                BgBean color = imageAdapter.getData().get(position);
                color.setSelectUI(true);
                colorAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();


            }

        }
    }

    /**
     * Replaces imageList with a new list, so an adapter already built on the old list keeps
     * showing it until refreshData hands over the new one.
     */
    public final void loadImageData() {
        imageList = new ArrayList<>();
        String json = PrefsUtils.getStringOrEmpty("themeBgImageData");
        if (EmptyUtils.isEmpty2(json)) {
            json = AssetReader.readAssetText(context, "sciencebg.json");

        }
        // A parse error or an entry missing name or path stops the loop, keeping only the items
        // parsed before it.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String getname = jsonObject.getString("name");
                String getPath = jsonObject.getString("path");
                BgBean bean = new BgBean();
                bean.bgType = 2;
                bean.name = getname;
                bean.path = getPath;
                // A missing isSelect reads as false, and both flags take the same stored value.
                bean.setSelect(jsonObject.optBoolean("isSelect"));
                bean.setSelectUI(jsonObject.optBoolean("isSelect"));
                imageList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the new image as the last item, makes it the only highlight and scrolls to it.
     * Indexing the adapter with imageList.size()-1 relies on the adapter holding the same list.
     */
    public final void addCustomImage(String s) {
        BgBean color = new BgBean();
        color.bgType = 2;
        color.name = ("自定义");
        color.path = (s);
        imageList.add(color);
        clearAllUi();
        imageAdapter.getData().get(imageList.size() - 1).setSelectUI(true);
        imageRecyclerView.scrollToPosition(imageList.size() - 1);

        colorAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
        // Both lists are saved because clearAllUi may have removed a color highlight as well.
        saveColorData();
        saveImageData();

    }

    /**
     * Each of the three scopes applies the bean by its type: 1 means a solid color, any other type
     * an image. Only the all and later scopes persist both lists and set isAllBg true. The
     * current-page scope sets isAllBg false and saves neither list.
     */
    public final void applySelectedBg(BgBean bgBean) {
        if (allRadio.isChecked()) {
            //用于当前或所有页面
            if (bgBean.bgType == 1) {
                //纯色数据
                getBgSetLisener().setColorBg(Color.parseColor(bgBean.color),bgBean.color,bgBean.name);
            } else {
                //图片数据
                getBgSetLisener().setImageBg(bgBean.path,bgBean.name);
            }
            PrefsUtils.putBoolean("isAllBg", true);
            saveColorData();
            saveImageData();
            // The popup is dismissed before the apply-all callback runs.
            dismiss();
            //应用所有页面
            getBgSetLisener().onApplyAll();


        } else if (laterRadio.isChecked()) {
            //用于当前与后续页面
            if (bgBean.bgType == 1) {
                //纯色数据
                getBgSetLisener().setColorBg(Color.parseColor(bgBean.color),bgBean.color,bgBean.name);
            } else {
                //图片数据
                getBgSetLisener().setImageBg(bgBean.path,bgBean.name);
            }
            PrefsUtils.putBoolean("isAllBg", true);
            saveColorData();
            saveImageData();
            dismiss();
            //应用后续及当前页面
            getBgSetLisener().onApplyLater();

        } else if (currentRadio.isChecked()) {
            //仅用于当前页面
            if (bgBean.bgType == 1) {
                //纯色数据
                getBgSetLisener().setColorBg(Color.parseColor(bgBean.color),bgBean.color,bgBean.name);
            } else {
                //图片数据
                getBgSetLisener().setImageBg(bgBean.path,bgBean.name);
            }
            // The current-page scope dismisses without a follow-up callback.
            PrefsUtils.putBoolean("isAllBg", false);
            dismiss();
        }

    }

    public interface BgSetListener {
        //纯色设置

        void setColorBg(int color,String colorStr,String name);

        //图片设置
        void setImageBg(String imagePath,String fileName);


        //默认图片选择
        void onDefaultImageSelected();

        //应用后续及当前页面
        void onApplyLater();
        //应用所有页面
        void onApplyAll();

    }

    /**
     * Like loadImageData, it builds a fresh list, falls back to the asset when the preference is
     * empty, and on a JSON error keeps the entries parsed so far; each entry needs name and color
     * strings.
     */
    public final void loadColorData() {
        colorList = new ArrayList<>();
        String json = PrefsUtils.getStringOrEmpty("themeBgColorData");
        if (EmptyUtils.isEmpty2(json)) {
            json = AssetReader.readAssetText(context, "solidcolor.json");
        }



        Log.i("json", "获取纯色背景数据 =" + json);
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String color = jsonObject.getString("color");
                BgBean bean = new BgBean();
                bean.bgType = 1;
                bean.name = name;
                bean.color = color;

                bean.setSelect(jsonObject.optBoolean("isSelect"));
                bean.setSelectUI(jsonObject.optBoolean("isSelect"));
                colorList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears highlight and stored choice on every color and image; used when closing and
     * resetting.
     */
    public final void clearAllSelection() {
        colorAdapter.getData().forEach(ThemeBgPopup::clearColorSelection);
        imageAdapter.getData().forEach(ThemeBgPopup::clearImageSelection);
    }

    /**
     * Defers addCustomImage to MainThreadExecutor so the adapter and scroll updates run there;
     * only path is used.
     */
    public void addImageAsync(String path, String coverPath) {
        //保存数据，到界面
        MainThreadExecutor.execute(() -> {
            addCustomImage(path);
        });
    }

    /**
     * Clears only the highlight, so one item can be highlighted across both grids without touching
     * stored choices.
     */
    public final void clearAllUi() {
        colorAdapter.getData().forEach(ThemeBgPopup::clearColorUi);
        imageAdapter.getData().forEach(ThemeBgPopup::clearImageUi);
    }

    /**
     * Needed after the load methods because they replace the list objects, which the adapters
     * would otherwise not see.
     */
    public void refreshData() {
        loadColorData();
        loadImageData();
        imageAdapter.setNewData(imageList);
        imageAdapter.notifyDataSetChanged();
        colorAdapter.setNewData(colorList);
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Writes entries in adapter order, storing each item's highlight as isSelect, which
     * loadColorData later reads into both flags.
     */
    public final void saveColorData() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (BgBean bean : colorAdapter.getData()) {
                JSONObject jsonObject = new JSONObject();

                if (bean.isSelectUI){
                    jsonObject.put("isSelect", true);
                }else{
                    jsonObject.put("isSelect", false);
                }

                jsonObject.put("name", bean.name);
                jsonObject.put("color", bean.color);
                jsonArray.put(jsonObject);
            }
            PrefsUtils.putString("themeBgColorData", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same format as saveColorData but with path instead of color, read back by loadImageData.
     */
    public final void saveImageData() {
        try {

            JSONArray jsonArray = new JSONArray();
            for (BgBean bean : imageAdapter.getData()) {

                JSONObject jsonObject = new JSONObject();

                if (bean.isSelectUI){
                    jsonObject.put("isSelect", true);
                }else{
                    jsonObject.put("isSelect", false);
                }

                jsonObject.put("name", bean.name);
                jsonObject.put("path", bean.path);
                jsonArray.put(jsonObject);
            }
            PrefsUtils.putString("themeBgImageData", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BgSetListener getBgSetLisener() {
        return bgSetListener;
    }

    public void setBgSetLisener(BgSetListener listener) {
        this.bgSetListener = listener;
    }
}
