package app.whiteboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.RenameDialog;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.ThemeBgPopup;
import com.cynorel.whiteboardlib.view.BaseMode;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.WhiteBoard;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;
import com.cynorel.whiteboardlib.view.history.ReplaceDrawHistory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import whiteboard.adapter.SketchAdapter;
import api2.StoragePaths;
import app.callback.ActionListener;
import app.core.ToastUtils;
import device.ApkUpdater;
import device.DeviceSettings;
import app.upload.FileUploader;

public class WhiteboardFragment extends Fragment implements View.OnClickListener,
    ActionListener {

  /** Handler for main thread operations. */
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public Disposable subscription;
  public LinearLayout aiLayout;

  public static SketchView sketchView;
  public final List sketchDataList = new ArrayList<>();
  public final FileUploader fileLoader = new FileUploader();
  public LinearLayout toolLayout;
  public LinearLayout undoLayout;
  public Activity act;
  public RenameDialog colorDialog;
  public ValueCallback uploadCallback;
  public PaintPopupWindow paintColors;
  public boolean isActivityRunning = false;
  public final String TAG = getClass().getSimpleName(); // 当前类名
  /**
   * Volatile so a write is visible to any thread that reads it.
   */
  public volatile boolean isBusy = false;

  public int seekbarmax = 40;

  public SketchAdapter adapter;
  public ApkUpdater apkUpdater;
  public ArrayList itemList;
  public ThemeBgPopup themeBgPopup;
  public Runnable pendingTask;

  public ImageView backgroundIcon;

  /**
   * Callback when the office page changes. On the screenshot devices: clear the bitmap cache,
   * abort if memory is too low, show the loading dialog, then take the screenshot after 1500ms.
   * Otherwise the sketch data of the new page is shown directly.
   */
  public final void onPageChanged(boolean isTurning, OfficePageInfoResBean bean) {
        // Stays 0 when idx is not a valid integer.
        int index = 0;
        try {
            index = Integer.parseInt(bean.getPage().getIdx());
        } catch (Exception ignored) {
        }
        EventLogUtils.recordEvent("FullScreenProjection", "页码变化，准备延迟截图: " + index);

        activeIndex = index;

    // Cancels a screenshot still waiting from an earlier page change, so only the latest page
    // change can trigger one.
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }

    if (!DeviceSettings.isDroidlogicPanel() && !DeviceSettings.isRk3588Board()) {
      isBusy = false;
      DeviceSettings.textFlag = false;

      if (isTurning) {
        sketchView.postInvalidate();

        // Page idx is 1-based and adapter positions are 0-based. For example, idx "3" selects
        // position 2.
        adapter.selectedPosition = Integer.parseInt(bean.getPage().getIdx()) - 1;
        adapter.currentPosition = adapter.selectedPosition;

              adapter.listener.onPageSelected((SketchData) sketchDataList.get(adapter.currentPosition), adapter.selectedPosition);
        return;
      }
        sketchView.updateSketchData((SketchData) sketchDataList.get(adapter.selectedPosition));
    } else {
      try {
        // 1. 清理缓存并检查内存
        clearBitmapCache();
        // Every flag is reset before returning, so a skipped screenshot leaves paging unlocked.
        if (isMemoryHigh()) {
          EventLogUtils.recordEvent("FullScreenProjection", "内存不足，跳过此次截图");
          isBusy = false;
          DeviceSettings.textFlag = false;
          isPageLocked = false;
          return;
        }

        // 2. 显示加载动画
              showIosLoading(getString(R.string.toast_chulu));
              // Set only after the memory check passes. Every exit path below clears it again:
              // onComplete, onError and both OutOfMemoryError handlers.
              isPageLocked = true;

        // 3. 延迟1500ms后执行截图
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer() {
              @Override
              public void onSubscribe(Disposable d) {
                  // Kept so the next page change can dispose this timer before it fires.
                  setSubscription(WhiteboardFragment.this, d);
              }

              @Override
              public void onNext(Object o) {
                try {
                  // 截图逻辑
                      EventLogUtils.recordEvent("FullScreenProjection", "开始截图");
                      callShowOfficePage(WhiteboardFragment.this, isTurning, bean);
                } catch (OutOfMemoryError e) {
                      EventLogUtils.recordEvent("FullScreenProjection", "截图过程中内存不足" + e);
                  releaseScreenshotCache(WhiteboardFragment.this);
                  System.gc();
                      setBusy(WhiteboardFragment.this, false);
                  DeviceSettings.textFlag = false;
                  setPageLocked(WhiteboardFragment.this, false);
                  loadingDialog.dismiss();
                }
              }

              @Override
              public void onError(Throwable e) {
                  EventLogUtils.recordEvent("FullScreenProjection", "延迟截图异常: " + e.getMessage() + "，释放翻页锁和截图状态");

                  setBusy(WhiteboardFragment.this, false);
                  DeviceSettings.textFlag = false;
                  setPageLocked(WhiteboardFragment.this, false);
                loadingDialog.dismiss();
              }

              @Override
              public void onComplete() {
                  // Observable.timer emits once and then completes, so this runs straight after
                  // onNext and releases the page lock and busy state.
                  EventLogUtils.recordEvent("FullScreenProjection", "延迟截图完成，释放翻页锁和截图状态");

                  setBusy(WhiteboardFragment.this, false);
                  DeviceSettings.textFlag = false;
                  setPageLocked(WhiteboardFragment.this, false);
              }
            });

      } catch (OutOfMemoryError e) {
          EventLogUtils.recordEvent("FullScreenProjection", "Contoso/3588截图内存不足" + e);
        // 在整个处理过程中发生内存不足时清理资源
        clearScreenshotCache();
        System.gc(); // 建议系统进行垃圾回收

        isBusy = false;
        DeviceSettings.textFlag = false;
        isPageLocked = false;
      }
    }
  }

  /**
   * ios加载等待框
   */
  public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().OooO0O0(false);

  public float zoomThreshold = 62;

  /**
   * Stays -1 until the first page change sets it.
   */
  public int activeIndex = -1;

  /**
   * Volatile for the same reason. It is true from the loading dialog until the screenshot timer
   * finishes or fails.
   */
  public volatile boolean isPageLocked = false; // 正在截图时不让切换页面

  /**
   * Centers the bitmap in the canvas area reduced by offsetBottom and shifted down by offsetTop.
   * For example, a 1000x800 view with offsetTop 50 and offsetBottom 100 has centerY 700/2+50 =
   * 400. A 200x100 bitmap then lands with its top-left at (400, 350).
   */
  public final void insertBitmapCentered(Bitmap bitmap, SketchData data, int offsetTop, int offsetBottom) {
    // 画布可用区域的尺寸和中心
    float viewWidth = sketchView.getWidth();
    float viewHeight = sketchView.getHeight();
    float availableHeight = viewHeight - offsetBottom;
    float centerX = viewWidth / 2f;
    float centerY = availableHeight / 2f + offsetTop;

    float bmpWidth = bitmap.getWidth();
    float bmpHeight = bitmap.getHeight();
    // 计算左上角位置
        insertBitmapAt(bitmap, data, offsetTop, offsetBottom, centerX  - bmpWidth / 2f, centerY  - bmpHeight / 2f);

  }

  /**
   * Bounds stay in the bitmap's own coordinates (0,0,w,h). The matrix places it at (targetX,
   * targetY).
   */
  public final void insertBitmapAt(
      Bitmap bitmap, SketchData data, int offsetTop, int offsetBottom, float targetX, float targetY) {
    ElementPhoto newElement = new ElementPhoto();
    newElement.bitmap = bitmap;

    newElement.paint =
        new Paint(
            sketchView.getInstant().getSketchView().strokePaint);

    float bmpWidth = bitmap.getWidth();
    float bmpHeight = bitmap.getHeight();
    EventLogUtils.recordEvent("Size=", bmpWidth + "--" + bmpHeight);
    newElement.bounds = new RectF(0, 0, bmpWidth, bmpHeight);
    Matrix matrix = new Matrix();
    matrix.setTranslate(targetX, targetY); // 变换以左上角为中心
    // ===> 平移矩阵
    newElement.translation(matrix);
    // Frame corners start from local bounds. Mapping them through the element matrix afterwards
    // puts the frame in canvas coordinates, so translation must happen first.
    SelectModle.FivePoint fivePoint = newElement.selectFrame;
    fivePoint.firstPoint.x = newElement.bounds.left;
    fivePoint.firstPoint.y = newElement.bounds.top;
    fivePoint.secondPoint.x = newElement.bounds.right;
    fivePoint.secondPoint.y = newElement.bounds.top;
    fivePoint.thirdPoint.x = newElement.bounds.right;
    fivePoint.thirdPoint.y = newElement.bounds.bottom;
    fivePoint.fourthPoint.x = newElement.bounds.left;
    fivePoint.fourthPoint.y = newElement.bounds.bottom;
    // 用矩阵变换选框的各个点
    float[] points = fivePoint.toArray();
    newElement.matrix.mapPoints(points);
    newElement.selectFrame.fromArray(points);
    // Added to the page before the history entry is recorded, so undo has an element to remove.
    data.mAllstrokeRecordList.add(newElement);
            SelectModle selectModle = (SelectModle) sketchView.getInstant().getMode(3);

    AddDrawHistory addDrawHistory = new AddDrawHistory(data);
    addDrawHistory.addElement(newElement);
          selectModle.recordHistory(addDrawHistory);

        mainHandler.postDelayed(() -> removePhotoFromModle(data, newElement, selectModle), 300);
    // 更新缩略图
    data.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, data);
  }

  /**
   * Places the new bitmap centered on the selected elements, or on elementRect when nothing is
   * selected. It records the swap as one history entry.
   */
  public final void replaceWithBitmap(Bitmap bitmap, SketchData data,RectF elementRect) {
    // 创建新的ElementPhoto并初始化
    ElementPhoto newElement = new ElementPhoto();
    newElement.bitmap = bitmap;
    newElement.paint = new Paint(sketchView.getInstant().getSketchView().strokePaint);
    float bmpWidth = bitmap.getWidth();
    float bmpHeight = bitmap.getHeight();
    EventLogUtils.recordEvent("Size=", bmpWidth + "--" + bmpHeight);
    newElement.bounds = new RectF(0, 0, bmpWidth, bmpHeight);
    Matrix matrix = new Matrix();
        SelectModle selectModle = (SelectModle) sketchView.getInstant().getMode(3);
    // 原始元素位置计算
    float targetX;
    float targetY;

    // 优先使用selectModle中记录的原始被选元素位置
    if (selectModle != null &&
        selectModle.selectedElements != null &&
        selectModle.selectedElements.size() > 0) {
      // 获取要操作的原始元素的实际中心点，而不是边界中心点
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;
      float maxX = Float.MIN_VALUE;
      float maxY = Float.MIN_VALUE;
      
      for (BaseElement element : (List<BaseElement>) selectModle.selectedElements) {
        if (element instanceof ElementPhoto) {
          ElementPhoto photo = (ElementPhoto) element;
          minX = Math.min(minX, photo.bounds.left);
          minY = Math.min(minY, photo.bounds.top);
          maxX = Math.max(maxX, photo.bounds.right);
          maxY = Math.max(maxY, photo.bounds.bottom);
        } else if (element instanceof ElementDraw) {
          // 对于ElementDraw元素，直接计算其点的实际边界
          ElementDraw drawElement = (ElementDraw) element;
          if (drawElement.points != null && drawElement.points.size() > 0) {
            for (PenPoint point : drawElement.points) {
              minX = Math.min(minX, point.point.x);
              minY = Math.min(minY, point.point.y);
              maxX = Math.max(maxX, point.point.x);
              maxY = Math.max(maxY, point.point.y);
            }
          }
        } else {
          // 对于其他类型元素，使用SketchView的方法获取精确边界
          RectF elementBounds = sketchView.getElementsBoundingRect(Arrays.asList(element));
          if (elementBounds != null) {
            minX = Math.min(minX, elementBounds.left);
            minY = Math.min(minY, elementBounds.top);
            maxX = Math.max(maxX, elementBounds.right);
            maxY = Math.max(maxY, elementBounds.bottom);
          }
        }
      }
      
      // The center of the combined extent of all selected elements. For example, elements spanning
      // x 100..300 give targetX 200.
      targetX = (minX + maxX) / 2;
      targetY = (minY + maxY) / 2;
      EventLogUtils.recordEvent("Original Center", "X=" + targetX + ", Y=" + targetY);
    } else {
      // 如果无法从selectModle获取，则使用ElementRect的中心点
      targetX = elementRect.centerX();
      targetY = elementRect.centerY();
      EventLogUtils.recordEvent("ElementRect Center", "X=" + targetX + ", Y=" + targetY);
    }

    // 记录替换操作的历史记录
    ReplaceDrawHistory replaceDrawHistory = new ReplaceDrawHistory(data);
    // 添加原始元素到历史记录
    if (selectModle.selectedElements != null && !selectModle.selectedElements.isEmpty()) {
      // The selection is copied before clearAll runs. Later changes to the selection list then
      // cannot alter the recorded originals.
      replaceDrawHistory.recordReplacement(new ArrayList<>(selectModle.selectedElements), data.mAllstrokeRecordList);
    }

    // 清除原始元素
      selectModle.clearAll();

    // 设置新元素位置
    matrix.setTranslate(targetX - bitmap.getWidth() / 2, targetY - bitmap.getHeight() / 2);
    // A scale of 1 leaves the translation unchanged.
    matrix.postScale(1, 1, targetX, targetY);
            
    // 应用平移和缩放矩阵
    newElement.translation(matrix);
    SelectModle.FivePoint fivePoint = newElement.selectFrame;
    fivePoint.firstPoint.x = newElement.bounds.left;
    fivePoint.firstPoint.y = newElement.bounds.top;
    fivePoint.secondPoint.x = newElement.bounds.right;
    fivePoint.secondPoint.y = newElement.bounds.top;
    fivePoint.thirdPoint.x = newElement.bounds.right;
    fivePoint.thirdPoint.y = newElement.bounds.bottom;
    fivePoint.fourthPoint.x = newElement.bounds.left;
    fivePoint.fourthPoint.y = newElement.bounds.bottom;
    
    // 用矩阵变换选框的各个点
    float[] points = fivePoint.toArray();
    newElement.matrix.mapPoints(points);
    newElement.selectFrame.fromArray(points);
    
    // 添加到数据元素列表
    data.mAllstrokeRecordList.add(newElement);
    
    // 记录替换后的元素添加历史
    replaceDrawHistory.addReplacingElement(newElement);
          selectModle.recordHistory(replaceDrawHistory);
    
    // 延迟后选中替换后的元素
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 确保元素已经被添加到列表中再进行选中
        if (data.mAllstrokeRecordList.contains(newElement)) {
          selectModle.selectElement(newElement);
          if (selectModle.getFrontViewInterface() != null) {
            selectModle.getFrontViewInterface().onElementSelected();
          }
        } else {
          Log.e(TAG, "元素未成功添加到列表，选中失败");
        }
      }
    }, 300);

    // 更新缩略图
    data.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, data);
  }

  /**
   * Sets the eraser width on sketchView when it is in EraserMode. The width is interpolated
   * linearly between the small and the large size.
   *
   * @param progress the slider progress value
   */
  public void setSeekBarProgress(int progress) {
    // Progress is clamped to at least 1, then mapped linearly. For example, 50 gives the midpoint
    // between SIZE_SMALL and SIZE_LARGE.
    progress = Math.max(progress, 1);

    float scale = (float) progress / 100;
    // 根据进度在最小与最大尺寸之间线性插值
    float goodNotesPenSize = (StoragePaths.Sizes.SIZE_LARGE - StoragePaths.Sizes.SIZE_SMALL) * scale + StoragePaths.Sizes.SIZE_SMALL;
    Math.min(Math.max(goodNotesPenSize, StoragePaths.Sizes.SIZE_SMALL), StoragePaths.Sizes.SIZE_LARGE);
    if (sketchView != null) {
      // 获取当前的橡皮擦模式
      WhiteBoard instant = sketchView.getInstant();
      if (instant != null) {
        // The width is applied only when mode 5 is an EraserMode.
        BaseMode mode = instant.getMode(5);
        if (mode instanceof EraserMode) {
          EraserMode eraserMode = (EraserMode) mode;
          // Caps values from progress above 100 to SIZE_LARGE.
          goodNotesPenSize = Math.min(goodNotesPenSize, StoragePaths.Sizes.SIZE_LARGE);
          // A zero size falls back to SIZE_MEDIUM, and strokeSize is left unchanged.
          if (goodNotesPenSize != 0) {
            eraserMode.setEraserWidth(goodNotesPenSize);
           DeviceSettings.strokeSize = goodNotesPenSize;
            Log.d(TAG, "setSeekBarProgress: " + goodNotesPenSize + "scale:" + scale + "calcProgress:" + progress);
          } else {
            eraserMode.setEraserWidth(StoragePaths.Sizes.SIZE_MEDIUM);
          }
        } else {
          Log.e(TAG, "EraserMode is null or not an instance of EraserMode");
        }
      } else {
        Log.e(TAG, "mSketchView.getInstant() is null");
      }
    } else {
      Log.e(TAG, "mSketchView is null");
    }
  }

  public final void showUploadDialog(boolean toPad, String path) {
    // 存在的情况下 就去重
    if (colorDialog != null && colorDialog.isShowing()) return;
    colorDialog = new RenameDialog(act);
    String name = TimeUtils.getNowTimeString();
    colorDialog.setText(name);
    colorDialog.setNewBuild(new PdfShareListener(this, toPad, path));
    colorDialog.show();
  }

  public final void showExitDialog(int userChoice) {

    // While rulerFlag is set, exiting is refused with a toast and no dialog opens.
    if (DeviceSettings.rulerFlag) {
      ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
      return;
    }

    // 存在的情况下 就去重
    if (colorDialog != null && colorDialog.isShowing()) return;
    colorDialog = new RenameDialog(act);
    String name = TimeUtils.getNowTimeString();
    colorDialog.setText(name);
    colorDialog.setNewBuild(new PdfExportListener(this, userChoice));
    colorDialog.show();
  }

}
