package app.whiteboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ThemeBgUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper;
import com.cynorel.whiteboardlib.bean.AncientPoetryBean;
import com.cynorel.whiteboardlib.bean.BgBean;
import com.cynorel.whiteboardlib.bean.MathsDrawingBoardBean;
import com.cynorel.whiteboardlib.bean.SimulationBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.bean.StrokeRecord;
import com.cynorel.whiteboardlib.bean.WebToolBean;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;
import com.cynorel.whiteboardlib.popuwindow.SharePdfPopupWindow;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;
import com.cynorel.whiteboardlib.view.SketchView;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsUtils;
import app.core.ToastUtils;

import whiteboard.adapter.SketchAdapter;

import device.DeviceSettings;
import device.GsonHolder;
import common.WhiteboardManager;

import app.callback.ActionListener;

/**
 * Hosts the whiteboard pages: keeps the page list, wires the page-strip adapter to the shared
 * SketchView and inserts web tool elements onto the board.
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public final String logTag = getClass().getSimpleName();
    public final List<SketchData> sketchDataList = new ArrayList<>();
    /**
     * Static, so every instance of this fragment draws into the same SketchView.
     */
    public static SketchView sketchView;
    public List pageDataList = new ArrayList<>();
    public Activity activity;
    public SketchAdapter adapter;
    public WhiteboardManager whiteboardManager;
    public ValueCallback valueCallback;
    public int currentState;
    public InterceptLinearLayout bottomBar;
    public GridView gridView;
    public ImageView anchorIcon;
    public SharePdfPopupWindow colorPopup2;
    public RoamMapPopup roamMapPopup;
    public TextView textView;
    public boolean initialized = false;


    public FrameLayout officeContainer;

    public volatile boolean busy = false;
    public volatile boolean isPageLocked = false;
    public volatile boolean exporting = false;
    public volatile long lastActionTime = 0L;
    public int selectedPageIndex = -1;

    public OntouchChainClient.TouchChainMsg leftTouchMsg = new OntouchChainClient.TouchChainMsg();

    /**
     * Needs activity and gridView set before it runs, since the adapter is built from the first
     * and attached to the second.
     */
    public final void initPageAdapter() {
        adapter = new SketchAdapter(activity, sketchDataList, new SketchAdapter.SketchActionListener() {
            @Override
            public void onSketchClick(SketchData sketchData, int position) {
                // The current mode is read before the switch to mode 3 so it can be restored after
                // releaseVideos.
                int mode = sketchView.getEditMode();
                if (sketchView.getEditMode() != 3) {
                    setEditMode(WhiteboardFragment.this, 3);
                }
                sketchView.releaseVideos();
                //恢复到之前的模式
                setEditMode(WhiteboardFragment.this, mode);
                // The adapter's current position must point at the clicked page before the
                // indicator and page buttons are refreshed from it.
                getAdapter(WhiteboardFragment.this).currentPosition = position;

                sketchView.updateSketchData(sketchData);
                sketchView.getInstant().syncEditMode(sketchView.getViewEditModle());
                // A page saved in mode 1 ends its pending edit instead of redrawing the hardware
                // cache.
                if (sketchView.getInstant().getCurSketchData().editMode == 1) {
                    sketchView.getInstant().getModeHandler(1).finishEdit();
                } else {
                    sketchView.drawHardwareCanvas();//绘制硬件缓存
                }
                sketchView.refreshVideoList();//更新视频列表
                updatePageIndicator(WhiteboardFragment.this, position, getSketchDataList(WhiteboardFragment.this).size());
                updatePageButtons(WhiteboardFragment.this, position, getSketchDataList(WhiteboardFragment.this).size());
                updatePageCount(WhiteboardFragment.this);
                if (DeviceSettings.rulerFlag) {
                    WebViewHelper.jumpToPage(position, getWebView(WhiteboardFragment.this));
                }
                if (getColorPopup(WhiteboardFragment.this) != null) {
                    getColorPopup(WhiteboardFragment.this).setSelectedIndex(getAdapter(WhiteboardFragment.this).selectedPosition);
                    getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
                }
            }

            @Override
            public void onCopy(int position, int stroke) {
                if (getSketchDataList(WhiteboardFragment.this).size() > 0) {
                    Log.e(logTag, "onCopyCallback: ");
                    // Any mode 3 selection is cleared before the undo snapshot, so the snapshot
                    // holds no live selection.
                    if (sketchView.getEditMode() == 3) {
                        sketchView.getInstant().getModeHandler(3).clearSelection();
                    }
                    // The snapshot is taken before the list changes, so undo returns to the page
                    // list as it was before the copy.
                    snapshotForUndo(WhiteboardFragment.this);
                    SketchData sketchData = (SketchData) getSketchDataList(WhiteboardFragment.this).get(stroke);
                    getSketchDataList(WhiteboardFragment.this).add(position + 1, sketchData);
                    sketchView.updateSketchData(sketchData);
                    callSetPptAnim(WhiteboardFragment.this, true);
                    updatePageIndicator(WhiteboardFragment.this, position + 1, getSketchDataList(WhiteboardFragment.this).size());
                    updatePageButtons(WhiteboardFragment.this, position + 1, getSketchDataList(WhiteboardFragment.this).size());
                    getAdapter(WhiteboardFragment.this).selectedPosition = (position + 1);
                    if (getSketchDataList(WhiteboardFragment.this).size() == 1) {
                        getColorPopup(WhiteboardFragment.this).dismiss();
                    }
                    getAdapter(WhiteboardFragment.this).currentPosition = position + 1;

                    sketchView.drawToSurface();//立即让硬件缓存画到最新
                    sketchView.refreshSurface(); //把缓存的内容显示到画面上
                    getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
                    updatePageCount(WhiteboardFragment.this);
                }
            }

            @Override
            public void onAdd(int pageIndex) {
                int mode = sketchView.getEditMode();
                if (sketchView.getEditMode() != 3) {
                    setEditMode(WhiteboardFragment.this, 3);
                }
                // The 100-page limit is checked after the switch to mode 3, so on this early
                // return the board stays in mode 3.
                if (getSketchDataList(WhiteboardFragment.this).size() >= 100) {
                    Toast.makeText(getContext(), R.string.add30_max, Toast.LENGTH_LONG).show();
                    return;
                }
                //恢复到之前的模式
                setEditMode(WhiteboardFragment.this, mode);


                if (sketchView.getEditMode() == 3) {
                    Log.e(logTag, "onAddCallback: 1");
                    sketchView.getInstant().getModeHandler(3).clearSelection();
                }

                // The new page takes the edit mode saved before the temporary switch, not mode 3.
                SketchData sketchData = new SketchData(sketchView);
                sketchData.editMode = mode;

                //应用主题背景
                Log.i(logTag, "isAllBg =" + PrefsUtils.getBoolean3("isAllBg") + "  TYPE=" + ThemeBgUtils.getSelectedBgType());
                int type = ThemeBgUtils.getSelectedBgType();
                BgBean bgBean = null;

                // With or without isAllBg, a new page takes the selected theme: type 1 is a solid
                // color, type 2 a science image, anything else the default dark blue.
                if (PrefsUtils.getBoolean3("isAllBg")) {
                    switch (type) {
                        case 1:
                            sketchData.bgColor = Color.parseColor(ThemeBgUtils.getSelectedSolidColorBgBeans().getColor());
                            sketchData.bgColorString = ThemeBgUtils.getSelectedSolidColorBgBeans().getColor();
                            sketchData.bgName = ThemeBgUtils.getSelectedSolidColorBgBeans().getName();
                            sketchData.backgroundBM = null;
                            break;
                        case 2:
                            bgBean = ThemeBgUtils.getSelectedScienceBgBeans();
                            sketchData.backgroundBM = null;
                            sketchData.bgPath = bgBean.getPath();
                            sketchData.bgName = bgBean.getName();
                            sketchData.bgColorString = "";
                            // An image background has no color, so the color fields are set to -1
                            // and an empty string.
                            sketchData.bgColor = -1;
                            break;
                        default:
                            //默认是深蓝色模板
                            sketchData.bgColor = getResources().getColor(R.color.colors_253743);
                            sketchData.bgName = "深蓝色";
                            sketchData.bgColorString = "#253743";
                            break;
                    }

                } else {
                    switch (type) {
                        case 1:
                            sketchData.bgColor = Color.parseColor(ThemeBgUtils.getSelectedSolidColorBgBeans().getColor());
                            sketchData.bgColorString = ThemeBgUtils.getSelectedSolidColorBgBeans().getColor();
                            sketchData.bgName = ThemeBgUtils.getSelectedSolidColorBgBeans().getName();
                            sketchData.backgroundBM = null;
                            break;
                        case 2:
                            bgBean = ThemeBgUtils.getSelectedScienceBgBeans();
                            sketchData.backgroundBM = null;
                            sketchData.bgPath = bgBean.getPath();
                            sketchData.bgName = bgBean.getName();
                            sketchData.bgColorString = "";
                            sketchData.bgColor = -1;
                            break;
                        default:
                            //默认是深蓝色模板
                            sketchData.bgColor = getResources().getColor(R.color.colors_253743);
                            sketchData.bgName = "深蓝色";
                            sketchData.bgColorString = "#253743";
                            break;
                    }
                }

                // 新页使用当前背景 Bitmap 的一份副本
                if (type == 2 && bgBean != null) {
                    try {
                        if (sketchView != null && sketchView.sketchData != null
                                && sketchView.sketchData.backgroundBM != null
                                && !sketchView.sketchData.backgroundBM.isRecycled()) {
                            sketchData.backgroundBM = android.graphics.Bitmap.createBitmap(sketchView.sketchData.backgroundBM);
                        }
                    } catch (Throwable t) {
                        Log.w(logTag, "copy background bitmap for new page failed", t);
                    }
                }

                // pageIndex 1 inserts after the current page and any other value inserts at it,
                // which pushes the current page right. With currentPosition 2, pageIndex 1 puts
                // the new page at 3, otherwise at 2 with the old page moving to 3.
                int add_position = 0;
                if (pageIndex == 1) {
                    add_position = getAdapter(WhiteboardFragment.this).currentPosition + 1;
                    getSketchDataList(WhiteboardFragment.this).add(getAdapter(WhiteboardFragment.this).currentPosition + 1, sketchData);
                } else {
                    add_position = getAdapter(WhiteboardFragment.this).currentPosition;
                    getSketchDataList(WhiteboardFragment.this).add(getAdapter(WhiteboardFragment.this).currentPosition, sketchData);
                }

                // The new page must be shown in the SketchView before applyBackground runs, since
                // the background goes onto the page being displayed.
                sketchView.updateSketchData(sketchData);
                callSetPptAnim(WhiteboardFragment.this, true);
                if (type == 2 && bgBean != null) applyBackground(WhiteboardFragment.this, bgBean.getPath(), bgBean.getName(), false);
                updatePageIndicator(WhiteboardFragment.this, add_position, getSketchDataList(WhiteboardFragment.this).size());
                updatePageButtons(WhiteboardFragment.this, add_position, getSketchDataList(WhiteboardFragment.this).size());
                getAdapter(WhiteboardFragment.this).selectedPosition = (add_position);
                if (getSketchDataList(WhiteboardFragment.this).size() == 1) {
                    getColorPopup(WhiteboardFragment.this).dismiss();
                }
                // currentPosition and selectedPosition both follow the new page, so the next add
                // or copy counts from it.
                getAdapter(WhiteboardFragment.this).currentPosition = add_position;

                sketchView.drawToSurface();//立即让硬件缓存画到最新
                sketchView.refreshSurface(); //把缓存的内容显示到画面上
                getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
                updatePageCount(WhiteboardFragment.this);
            }

            @Override
            public void onMove(int pasitions, int position) {
                getSketchDataList(WhiteboardFragment.this).remove(position);
                getAdapter(WhiteboardFragment.this).notifyDataSetChanged();//删除页面

                updatePageIndicator(WhiteboardFragment.this, pasitions, getSketchDataList(WhiteboardFragment.this).size());
                updatePageButtons(WhiteboardFragment.this, pasitions, getSketchDataList(WhiteboardFragment.this).size());
                updatePageCount(WhiteboardFragment.this);

            }
        });
        gridView.setAdapter(adapter);

    }


    public final void showPageList() {
        // Needs adapter.selectedPosition to be a valid index into sketchDataList, or get throws.
        sketchView.updateSketchData(sketchDataList.get(adapter.selectedPosition));
        colorPopup2 = new SharePdfPopupWindow(getContext(), sketchDataList);
        int[] locations = new int[2];
        anchorIcon.getLocationInWindow(locations);
        int[] locations1 = new int[2];
        bottomBar.getLocationInWindow(locations1);
        // Centers the popup over the SketchView. A 1920 by 1080 view and an 800 by 600 popup give
        // x = 560 and y = 240.
        int y = (sketchView.getHeight() - colorPopup2.getHeight()) / 2;
        int x = (sketchView.getWidth() - colorPopup2.getWidth()) / 2;
        colorPopup2.showAtLocation(sketchView, 0, x, y);
    }


    public View toolbarView;
    public PopupWindow colorPopup3;

    public LinearLayout rightLayout;

    public ArrayList myToolsItems;
    public ImageView toolIcon;
    public final void initTextPopup() {
        colorPopup3 = new PopupWindow(activity);
        colorPopup3.setContentView(toolbarView);
        colorPopup3.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        colorPopup3.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and INPUT_METHOD_NEEDED let the popup take text input with the soft keyboard,
        // and ADJUST_RESIZE resizes the window around the keyboard.
        colorPopup3.setFocusable(true);
        colorPopup3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        colorPopup3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        colorPopup3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // An empty note is not stored, and only non-empty text is put into a StrokeRecord
                // for the active index.
                if (!getNoteEditText(WhiteboardFragment.this).getText().toString().equals("")) {
                    new StrokeRecord(getActiveIndex(WhiteboardFragment.this)).text = getNoteEditText(WhiteboardFragment.this).getText().toString();
                }
            }
        });

    }


    /**
     * code picks how data is parsed: 223 and 202 give a thumbnail URL and 228 gives a bitmap. Any
     * other code leaves webToolBean empty, so the element loads with no title and no image source.
     */
    public final void addWebTool(String data, String code) {

        Gson gson = new Gson();
        WebToolBean webToolBean = new WebToolBean();
        switch (code) {
            case "223":
                MathsDrawingBoardBean mathsDrawingBoardBean = gson.fromJson(data, MathsDrawingBoardBean.class);
                webToolBean.setTitle(mathsDrawingBoardBean.getTitle());
                webToolBean.setFileThumbnail(mathsDrawingBoardBean.getImageUrl());
                break;
            case "228":
                AncientPoetryBean ancientPoetryBean = GsonHolder.gson.fromJson(data, AncientPoetryBean.class);
                webToolBean.setTitle(ancientPoetryBean.getTitle());
                webToolBean.setBitmap(ancientPoetryBean.getBitmap());
                break;
            case "202":
                SimulationBean simulationBean = gson.fromJson(data, SimulationBean.class);
                webToolBean.setTitle(simulationBean.getTitle());
                // The simulation JSON holds only the thumbnail file name, so the base address is
                // put in front of it.
                webToolBean.setFileThumbnail("https://images.example/simulations-thumbnail/" + simulationBean.getFileThumbnail());
                break;
        }
        try {
            View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.web_tool_element, null);
            ImageView imageView = layoutView.findViewById(R.id.iv_img);
            TextView tvTitle = layoutView.findViewById(R.id.tv_title);
            // A missing title leaves the layout's default text in place.
            if (webToolBean.getTitle() != null) {
                tvTitle.setText(webToolBean.getTitle());
            }
            // 228 carries its image as a bitmap, so Glide loads that instead of a thumbnail URL.
            if (code.equals("228")) {
                Glide.with(this.activity)
                        .load(webToolBean.getBitmap())
                        .into(new CustomTarget() {
                            public void showImage(@NonNull Drawable resource, @Nullable Transition transition) {
                                imageView.setImageDrawable(resource);
                                // The element is bound only after Glide answers, so it reaches the
                                // board with its image already set.
                                bindWebToolView(WhiteboardFragment.this, layoutView, webToolBean, data, code);
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                showImage((Drawable) resource, transition);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Log.e(logTag, "图片加载失败");
                                // On a failed load the default image is used and the element is
                                // still bound, so a bad image never drops the tool.
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_tool_default_image));
                                bindWebToolView(WhiteboardFragment.this, layoutView, webToolBean, data, code);
                            }

                        });
            } else {
                // Every code except 228 loads the URL from setFileThumbnail.
                Glide.with(this.activity)
                        .load(webToolBean.getFileThumbnail())
                        .into(new CustomTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                showImage((Drawable) resource, transition);
                            }

                            public void showImage(@NonNull Drawable resource, @Nullable Transition transition) {
                                imageView.setImageDrawable(resource);
                                bindWebToolView(WhiteboardFragment.this, layoutView, webToolBean, data, code);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Log.e(logTag, "图片加载失败");
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_tool_default_image));
                                bindWebToolView(WhiteboardFragment.this, layoutView, webToolBean, data, code);
                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastMessage("插入工具元素失败");
        }
    }

}
