package app.whiteboard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.welvatia.dialog.IOSLoadingDialog;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.popuwindow.MoreToolPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopupWindow;
import com.cynorel.whiteboardlib.view.BaseEraserDrawer;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.ManyouModle;
import com.cynorel.whiteboardlib.view.RightLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;

import java.io.File;
import java.util.ArrayList;

import app.core.ToastUtils;
import app.core.PrefsUtils;
import app.callback.ActionListener;
import app.upload.FileUploader;
import audio.WhiteboardViews;
import device.ApkUpdater;
import device.DeviceSettings;
import whiteboard.adapter.SketchAdapter;
import window.FloatingWindowManager;
import com.galbetro.filepicker.FilePickerBuilder;
import compress.ImageCompressor;
import compress.CompressListener;

/**
 * 画板Fragment
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public final String logTag = getClass().getSimpleName();
    public Activity activity;
    public View toolbarView;
    public static SketchView sketchView;
    /**
     * 存放打开的文件路径列表
     */
    public ArrayList dataList;
    public InterceptLinearLayout bottomBar;
    public InterceptRelativeLayout rootLayout;
    public LinearLayout moreLayout;
    public LinearLayout undoLayout;
    public LinearLayout contentLayout;
    public ImageView toolIcon;
    public ImageView addBtn;
    public ImageView selectIcon;
    public ImageView backgroundIcon;
    public ImageView roamButton;
    public ImageView roamMapButton;
    public RightLayoutViewHolder rightLayout2;
    public GridView gridView;
    public boolean canvasHidden;
    public LinearLayout toolLayout;
    public SketchAdapter adapter;
    public WebView webView;
    public MoreToolPopupWindow moreToolPopup;//更多弹窗
    public RoamMapPopupWindow extraPopup;
    public  int currentPage;

    public final FileUploader fileLoader = new FileUploader();
    public ValueCallback uploadCallback;

    public boolean isLoading;
    public Handler handler=new Handler();
    public DeviceManager deviceManager=null;
    // 主线程Handler（处理UI更新）
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 防重复点击：执行中时忽略点击
    public volatile boolean busy = false;

    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().OooO0O0(false);
    public ApkUpdater apkUpdater;


    /**
     * 处理选择结果
     * @param requestCode 请求标识
     * @param resultCode 结果码
     * @param data 返回文件信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to the file picker first, before resultCode or requestCode are
        // checked, so picker-owned requests are handled whatever the outcome.
        FilePickerBuilder.dispatchFragmentResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
               //导入图片
                int pictureNum = 0;
                //统计已有图片数量，达到5张时不再导入
                for (BaseElement baseElement : sketchView.getInstant().getCurSketchData().mAllstrokeRecordList) {
                    if (baseElement instanceof ElementPhoto) {
                        pictureNum ++;
                    }
                }
                // At most five photo elements per page: once five exist, the import is refused
                // with a toast and nothing is added.
                if (pictureNum >= 5) {
                    ToastUtils.showToastMessage(activity.getResources().getString(R.string.img_Over5));
                    return;
                }
                dataList = data.getStringArrayListExtra("select_result");
                String path ="";
                if (dataList.size()==1){
                      path = (String) dataList.get(0);

                }
                else if  (dataList == null||dataList.size()==0) {
                    Toast.makeText(getActivity(), R.string.img_Over_retry, Toast.LENGTH_LONG).show();
                }
                Bitmap bitmap = PdfImageUtils.decodeBitmap(activity, path);
                ElementPhoto elementPhoto=new ElementPhoto();
                elementPhoto.bitmap = bitmap;
                elementPhoto.paint = new Paint(sketchView.getInstant().getSketchView().paint);
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                ScreenUtils.getDensity(getContext());
                elementPhoto.bounds = new RectF(0f, 0f, width, height);
                // Centres the image on the canvas. With int division, a 1920-wide view and an
                // 801-wide bitmap give 960 - 400 = 560, so odd sizes round before the float
                // conversion.
                float tranX =sketchView.getWidth()/2-bitmap.getWidth()/2;
                float tranY =sketchView.getHeight()/2-bitmap.getHeight()/2;
                Matrix matrix = new Matrix();
                matrix.setTranslate(tranX, tranY);
                elementPhoto.translation(matrix);
                // 选择框四个角对应图片边界
                elementPhoto.selectFrame.firstPoint.x = elementPhoto.bounds.left;
                elementPhoto.selectFrame.firstPoint.y = elementPhoto.bounds.top;
                elementPhoto.selectFrame.secondPoint.x = elementPhoto.bounds.right;
                elementPhoto.selectFrame.secondPoint.y = elementPhoto.bounds.top;
                elementPhoto.selectFrame.thirdPoint.x = elementPhoto.bounds.right;
                elementPhoto.selectFrame.thirdPoint.y = elementPhoto.bounds.bottom;
                elementPhoto.selectFrame.fourthPoint.x = elementPhoto.bounds.left;
                elementPhoto.selectFrame.fourthPoint.y = elementPhoto.bounds.bottom;
                float[] pts = elementPhoto.selectFrame.toArray();
                elementPhoto.matrix.mapPoints(pts);
                elementPhoto.selectFrame.fromArray(pts);
                sketchView.getInstant().getCurSketchData().mAllstrokeRecordList.add(elementPhoto);
                ManyouModle manyouModle = ((ManyouModle)sketchView.getInstant().getMode(4));
                //添加历史
                AddDrawHistory addStrokeRecord = new AddDrawHistory(sketchView.sketchData);
                // In roam mode (4) the new element is also handed to that mode. In select mode (3)
                // the front view is cleared and every select popup is closed, so no stale
                // selection UI stays over the new photo.
                if(sketchView.getInstant().getCurSketchData().editMode == 4) {
                    manyouModle.addElement();
                }
                if(sketchView.getInstant().getCurSketchData().editMode == 3){
                    SelectModle selectModle = ((SelectModle) sketchView.getInstant().getMode(3));
                    selectModle.getFrontViewInterface().clearFrontView();
                    if (selectModle.menuPopup != null && selectModle.menuPopup.isShowing()) {
                        selectModle.menuPopup.dismiss();
                    }
                    if (selectModle.colorPopup != null && selectModle.colorPopup.isShowing()) {
                        selectModle.colorPopup.dismiss();
                    }
                    if (selectModle.strokePopup != null && selectModle.strokePopup.isShowing()) {
                        selectModle.strokePopup.dismiss();
                    }
                }
                // History is always recorded through the mode-4 object, whichever mode is active.
                manyouModle.recordHistory(addStrokeRecord);
                sketchView.updateDrawToShow();
                sketchView.drawElementToCanvas(elementPhoto);

                // If the eraser mode (5) is active, it is exited after the photo is drawn.
                if (sketchView.getInstant().getCurSketchData().editMode == 5) {
                    sketchView.getInstant().getMode(5).onExit();
                }

            } else if (requestCode == 3) {
                //调用相册背景
                dataList = data.getStringArrayListExtra("select_result");
                String path ="";
                if (dataList.size()==1){
                    path = (String) dataList.get(0);
                }
                else if  (dataList == null||dataList.size()==0) {
                    Toast.makeText(getActivity(), R.string.img_Over_retry, Toast.LENGTH_LONG).show();
                }
                // The background is only applied on Android 11 (API 30) and later. On older
                // versions the path is only logged.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                    sketchView.setBackgroundByPath(path);
                }
                Log.i("imgPath", path);
            } else if (requestCode == 4) {

                dataList = data.getStringArrayListExtra("select_result");
                String path =null;
                if (dataList.size()==1){
                    path = (String) dataList.get(0);
                }
                else if  (dataList == null||dataList.size()==0) {
                    Toast.makeText(getActivity(), R.string.img_Over_retry, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 5) {
                captureScreenshot();
            }else if (requestCode==99) {
                // Request 99 answers a WebView file chooser. The callback is cleared after one
                // delivery, so a later result cannot answer the same chooser twice.
                if (uploadCallback == null) {
                    return;
                }
                Uri results[] = {data.getData()};
                uploadCallback.onReceiveValue(results);
                uploadCallback = null;
            }

        }
       else if (resultCode == Activity.RESULT_CANCELED) {
            // Request 8 captures the screenshot on cancel, just as request 5 does on success.
            if (requestCode == 8) {
                captureScreenshot();
            }
            else if(requestCode==99){
                if (uploadCallback == null) {
                    return;
                }
                // Cancel answers the chooser with an empty array rather than leaving it
                // unanswered.
                uploadCallback.onReceiveValue(new Uri[0]);
                uploadCallback = null;
            }

        }
       else if (resultCode == 10001) {
            // 选择文件
            Log.e(logTag, "onActivityResult: 选择文件");
            //处理获取的文件路径
            File file;
            Uri uri = data.getData();
            // The loading dialog stays up while the file is opened. Only the unsupported-type
            // branch below dismisses it here.
            loadingDialog.OooO00o(activity.getResources().getString(R.string.opening));
            showIosLoading(activity.getResources().getString(R.string.opening));
            String url = getFilePathFromUri(uri);
            file = new File(url);
            String fileType = StorageUtils.getFileExtension(file.getName());

            // The extension is compared in lower case, so "JPG" and "jpg" take the same path.
            switch (fileType.toLowerCase()) {
                case "jpg":
                case "png":
                case "jpeg":
                case "gif":
                case "svg":
                    // Images are compressed first and imported only from the success callback.
                    // Errors and start events are ignored.
                    ImageCompressor.with(getContext()).load(file).ignoreBy(100).setCompressListener(new CompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            importPicture(file);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onStart() {

                        }
                    }).launch();
                    break;
                case "pdf"://PDF当做图片来解析
                    // PDF and PPT imports are refused while the office view flag is set.
                    if (DeviceSettings.isOfficeOpen) {
                        ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                    } else {
                        // PDF pages are rendered at the current canvas size.
                        showPages(PdfImageUtils.renderPdfPages(file, sketchView.getWidth(), sketchView.getHeight()), false);

                    }
                    break;
                case "ppt":
                case "pptx":
                    if (DeviceSettings.isOfficeOpen) {
                        ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                    } else {
                        loadFilesWithPermission(file.getPath());
                    }
                    break;
                default:
                    //关闭加载框
                    loadingDialog.dismiss();
                    ToastUtils.showToastMessage(activity.getResources().getString(R.string.not_import));
                    break;
            }
            }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In select mode (3), any click first clears the current selection.
        if(sketchView.getInstant().getCurSketchData().editMode == 3){
            SelectModle selectModle = ((SelectModle) (sketchView.getInstant().getMode(3)));
            selectModle.clearSelection();
        }
        if (viewId==R.id.iv_add){

            if (extraPopup != null && extraPopup.isShowing()) {

                extraPopup.dismiss();
                extraPopup = null;

            }
            adapter.listener.onAction(1);


        }else if (viewId==R.id.ll_canvas){
            // The canvas toggle is ignored while text input is active or while busy is set.
            if (DeviceSettings.textFlag)
                return;
            if(busy) return;
            //白板点击背景显示 切换数据

            setWhiteBackground(!canvasHidden);

            // If the canvas is hidden at this point, it is made visible and the handler ends.
            // Otherwise pen mode is selected before the sketch view is hidden.
            if (canvasHidden&&sketchView!=null){
                sketchView.setVisibility(View.VISIBLE);
                return;
            }
            selectStrokeMode();
            try {
                Thread.sleep(1000);
                sketchView.setVisibility(View.GONE);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }else if (viewId == R.id.ll_main) {
            // ACTION_MAIN with CATEGORY_HOME brings up the home screen.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }else if (viewId==R.id.ll_mine){
            if (DeviceSettings.isOfficeOpen){
                ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                return;
            }
            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 0, "");
        }else if (viewId == R.id.stroke_llt) {
            //画笔
          if (DeviceSettings.selectorFlag) {
              // Any active selector flag is turned off before switching to the pen.
              DeviceSettings.selectorFlag = Boolean.FALSE;
          }
          WhiteboardUtils.dismissShapePopup();
            showSketchView();

            //点击画笔记录状态
            PrefsUtils.putBoolean("isStroke", true);

            //显示画笔
            toggleFillMenu(v);
        } else if (viewId == R.id.eraser_llt) {
            showSketchView();

            //点击橡皮记录状态
            PrefsUtils.putBoolean("isStroke", false);

            //显示橡皮
            toggleEraser();


        } else if (viewId == R.id.undo_llt) {
            //撤销操作
            int editMode = sketchView.getEditMode();
            if (sketchView.getEditMode() != 3) {
                setEditMode(3);
            }
            showSketchView();
            sketchView.undo();
            showRedoPopupAbove(undoLayout);
            // After undo, the active mode's cached drawing is refreshed: surface eraser redraws
            // sketch and background, roam mode exits, select mode clears its cache.
            if (sketchView.getEditMode() == 5) {
                EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);
                BaseEraserDrawer eraserDrawer = eraserMode.eraserDrawer;
                if (eraserDrawer instanceof SurfaceEraserDrawer) {
                    ((SurfaceEraserDrawer) eraserMode.eraserDrawer).redrawSketch();
                    ((SurfaceEraserDrawer) eraserMode.eraserDrawer).redrawBackground();
                }
            } else if (sketchView.getEditMode() == 4) {
                sketchView.getInstant().getMode(4).onExit();
            } else if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            setEditMode(editMode);

        } else if (viewId == R.id.canvas_selectllt) {
            //选择
            showSketchView();

            //点击选择记录状态
            PrefsUtils.putBoolean("isStroke", false);
            if(sketchView.getEditMode() == 3) {
                toggleStrokeMenu(0);
                updateSelectIcon();

                // 获取图标的位置信息
                int[] iconLocation = new int[2];
                selectIcon.getLocationInWindow(iconLocation);

                int[] iconLocaton2 = new int[2];
                bottomBar.getLocationInWindow(iconLocaton2);

            }else  setEditMode(3);
            updateSelectIcon();
        } else if (viewId == R.id.roam_llt) {
            //多人书写
            showSketchView();
            // The stored flag is flipped on every click. A stored true reports the open event,
            // shows the selected icon and stores false; a stored false does the reverse.
            boolean isRoam = PrefsUtils.getBooleanWithDefault("isRoam", false);
            //添加图标的切换
            if (DeviceSettings.pageCount == 1) {
                if (isRoam ) {
                    //打点  打开多人书写
                    EventTrackUtils.reportEvent("iwb_open_multi_writing","打开多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select);
                    PrefsUtils.putBoolean("isRoam", false);
                } else {
                    //打点  关闭多人书写
                    EventTrackUtils.reportEvent("iwb_close_multi_writing","关闭多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam);
                    PrefsUtils.putBoolean("isRoam", true);
                }
            } else {
                if (isRoam) {
                    //打点  打开多人书写
                    EventTrackUtils.reportEvent("iwb_open_multi_writing","打开多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select_meeting);
                    PrefsUtils.putBoolean("isRoam", false);
                } else {
                    //打点  关闭多人书写
                    EventTrackUtils.reportEvent("iwb_close_multi_writing","关闭多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_meeting);
                    PrefsUtils.putBoolean("isRoam", true);
                }
            }

            // Unless already in mode 1, the click also switches to the pen and records that state.
            if(sketchView.getEditMode() != 1) {
                PrefsUtils.putBoolean("isStroke", true);
                toggleFillMenu(v);
            }

        } else if (viewId == R.id.ll_menu) {

            if(sketchView.getInstant().getCurSketchData().editMode == 3){
                SelectModle selectModle = ((SelectModle) (sketchView.getInstant().getMode(3)));
                selectModle.clearSelection();

            }
            toggleDropdownPopup(contentLayout);

        } else if (viewId == R.id.last_page_ll) {
            //上一页
            showPreviousPage();
        } else if (viewId == R.id.next_page_ll) {
            //下一页
            showNextPage();
        } else if (viewId == R.id.showall_llt) {
            showBackgroundPopup("", 0);
        } else if (viewId == R.id.more_llt) {
            // The more popup is not opened while text input is active, while busy is set, or while
            // isicNail is set.
            if (DeviceSettings.textFlag) {
                return;
            }
            //更多工具
           if(busy) return;
            if (MoreToolPopupWindow.isicNail) {
                return;
            }

            showSketchView();
            // The views are registered in the WhiteboardViews singleton first, because the popup
            // offset below reads the more layout and root layout back from it.
            WhiteboardViews.getInstance().setMainParentView(rootLayout);
            WhiteboardViews.getInstance().setOfficeView(webView);
            WhiteboardViews.getInstance().setSketchView(sketchView);
            WhiteboardViews.getInstance().setMoreLinearLayout(moreLayout);
            WhiteboardViews.getInstance().setRootLayout(rootLayout);
        //如果正在显示弹窗，关闭窗口并返回
            if (moreToolPopup !=null&&moreToolPopup.isShowing()) {

                moreToolPopup.dismiss();
                return;
            }
            moreToolPopup=new MoreToolPopupWindow(activity,rootLayout);

            int[] moreLinearLayout = new int[2];
            int[] moreIcon = new int[2];
            moreLayout.getLocationInWindow(moreLinearLayout);
            moreLayout.getLocationInWindow(moreIcon);

            // 测量高度
            moreToolPopup.getContentView().measure(0, 0);
            moreToolPopup.setHeight(moreToolPopup.getContentView().getMeasuredHeight());

            // 获取 PopupWindow 和按钮的宽度
            int popupWidth = moreToolPopup.getWidth();
            int moreBtnWidth = moreLayout.getWidth();

            View popupView = moreToolPopup.getContentView();
            //  获取更多按钮在窗口中的位置
            int[] mainViewLocation = new int[2];
            WhiteboardViews.getInstance().getMoreLinearLayout().getLocationInWindow(mainViewLocation);
            int mainViewX = mainViewLocation[0];
            int mainViewY = mainViewLocation[1];
        // 计算XY偏移量
            int offsetX = mainViewX - ViewSnapshots.getScreenWidth() / 2 + WhiteboardViews.getInstance().getMoreLinearLayout().getWidth() / 2;
            // With the button at y 1000 on a 1080 screen and a 400-high popup: 1000 - 540 - 200 -
            // 15 = 245. The popup centre lands at 785, so its bottom edge sits 15 px above the
            // button.
            int offsetY = mainViewY - ViewSnapshots.getScreenHeight() / 2 - popupView.getMeasuredHeight() / 2 - 15;

    // 设置PopupWindow位置
            moreToolPopup.setOffset(offsetX, offsetY);

            // 显示PopupWindow
            moreToolPopup.showAtLocation(WhiteboardViews.getInstance().getRootLayout(), Gravity.CENTER, offsetX , offsetY);


        } else if (viewId==R.id.ll_ai){
            FloatingWindowManager.getInstance(activity).showWindowWithoutText("411", true);
        } else if (viewId == R.id.iv_roam_map) {
            // 打开漫游小地图
            try {
                ManyouModle manyouModle =((ManyouModle)sketchView.getInstant().getMode(4));
                // The roam mini-map toggles: a showing popup is dismissed and dropped, otherwise a
                // new one is built. Any failure is only logged.
                if (extraPopup != null && extraPopup.isShowing()) {

                        extraPopup.dismiss();
                        extraPopup = null;

                }
                else {
                    extraPopup =new RoamMapPopupWindow(getContext(), sketchView, manyouModle);
                    extraPopup.showAboveView(roamMapButton, 8);
                }
            } catch (Exception e) {
                Log.e(logTag, "打开漫游小地图失败: " + e.getMessage());
            }
        }
    }


    /**
     * 系统横竖屏切换或切屏触发监听
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The canvas size is measured again after rotation or a screen change.
        measureSketchSize();
    }
}
