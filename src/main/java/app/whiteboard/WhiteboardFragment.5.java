package app.whiteboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;
import com.cynorel.whiteboardlib.popuwindow.ThemeBgPopup;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.ManyouModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.PrefsUtils;
import app.core.ToastUtils;
import app.callback.ActionListener;
import whiteboard.adapter.SketchAdapter;
import device.ApkUpdater;
import device.DeviceSettings;

public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    /**
     * Static, so shared by every instance of this fragment and kept across recreation; filled by
     * measureSketchSize.
     */
    public static int decorHeight = 0;
    public static int decorWidth = 0;
    public static int sketchWidth = 0;
    public static int sketchBottom = 0;
    public static int sketchHeight = 0;
    public static int sketchRight = 0;
    public static SketchView sketchView = null;

    public SketchAdapter adapter;
    public ApkUpdater apkUpdater;
    public Activity activity;
    public ArrayList dataList;
    public InterceptLinearLayout llRepaintTool;
    public ImageView mIvSelectTool;
    public ImageView mIvTool;
    public LinearLayout mLlTool;
    public LinearLayout mLlPage;
    public LinearLayout mLlSelectCanvas;
    public PageSelectPopup mPageSelectPopup;
    public ThemeBgPopup mThemeBgPopup;
    public RoamMapPopup roamMapPopup;
    public final String logTag = getClass().getSimpleName();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List itemList = new ArrayList<>();
    public final List sketchDataList = new ArrayList<>();
    public List pendingList = new ArrayList<>();
    public volatile boolean isBusy = false;
    public volatile boolean isPending = false;
    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().OooO0O0(false);
    public IOSLoadingDialog progressDialog = new IOSLoadingDialog().OooO0O0(true);
    public boolean showHints = true;
    public boolean isPageLocked = true;

    /**
     * Same mode and isStroke value that importPicture sets before placing a picture.
     */
    public final void resetToStrokeMode() {
        setEditMode(3);
        updateSelectIcon();
        PrefsUtils.putBoolean("isStroke", false);
    }

    public final void renderPreviewToEraser() {
        // Skipped when rulerFlag is set or the tool layout is missing.
        if (!DeviceSettings.rulerFlag && this.mLlTool != null) {
            Bitmap bitmap = ViewSnapshots.getViewBitmap(this.mLlTool);
            float startY = this.mLlTool.getY();
            float start = this.mLlTool.getX();
            // The rect covers the layout's place on screen: x=20, y=100, w=300, h=60 gives (20,
            // 100, 320, 160).
            RectF rectF = new RectF(start, startY, ((float) this.mLlTool.getWidth()) + start, ((float) this.mLlTool.getHeight()) + startY);
            LinearLayout width_height = this.mLlTool;
            ((EraserMode) sketchView.getInstant().getMode(5)).setLayerBitmap(bitmap, width_height.getX(), width_height.getY(), rectF);
        }
    }

    public final void refreshAfterDelay() {
        // The 500 ms delay lets the imported page settle; results are observed on the main thread,
        // so refreshDisplay touches views there.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(Long aLong) {
                WhiteboardFragment.refreshDisplay(WhiteboardFragment.this);
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    public final void measureSketchSize() {
        sketchView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Measures only once, while both stored sizes are still 0; later frames return
                // true at once. Returning true always lets the frame draw.
                if (!(WhiteboardFragment.sketchHeight == 0 && WhiteboardFragment.sketchWidth == 0)) {
                    return true;
                }
                int pageHeight = WhiteboardFragment.sketchView.getMeasuredHeight();
                int pageWidth = WhiteboardFragment.sketchView.getMeasuredWidth();
                WhiteboardFragment.sketchHeight = pageHeight;
                WhiteboardFragment.sketchWidth = pageWidth;
                WhiteboardFragment.sketchRight = WhiteboardFragment.sketchView.getRight();
                WhiteboardFragment.sketchBottom = WhiteboardFragment.sketchView.getBottom();
                Log.i("onPreDraw", WhiteboardFragment.sketchHeight + "  " + WhiteboardFragment.sketchWidth);
                WhiteboardFragment.decorHeight = WhiteboardFragment.this.getActivity().getWindow().getDecorView().getMeasuredHeight();
                WhiteboardFragment.decorWidth = WhiteboardFragment.this.getActivity().getWindow().getDecorView().getMeasuredWidth();
                Log.i("onPreDraw", "decor height:" + WhiteboardFragment.decorHeight + "   width:" + WhiteboardFragment.decorWidth);
                return true;
            }
        });
        // This runs before the listener fires, so on the first call it logs the earlier values (0
        // 0 at start), not the new measurement.
        Log.i("getSketchSize", sketchHeight + "  " + sketchWidth);
    }

    public final int getSketchHeight() {
        try {
            // Height 0 means the view is not laid out yet; the full display height is used then,
            // and also when the view is null or the call throws.
            if (sketchView != null && sketchView.getHeight() > 0) {
                int sketchViewHeight = sketchView.getHeight();
                return sketchViewHeight;
            }
        } catch (Throwable th) {
        }
        return getResources().getDisplayMetrics().heightPixels;
    }

    public final void onImportFinished(Integer selectedIndex) {
        // The index must lie within sketchDataList. Both selectedPosition and currentPosition are
        // set to it.
        this.adapter.selectedPosition = selectedIndex.intValue();
        // With a single page the page selector is closed.
        if (sketchDataList.size() == 1) {
            if (this.mPageSelectPopup != null) {
                this.mPageSelectPopup.dismiss();
            }
            if (this.mPageSelectPopup != null && this.mPageSelectPopup.isShowing()) {
                this.mPageSelectPopup.dismiss();
            }
        }
        this.adapter.currentPosition = selectedIndex.intValue();
        sketchView.updateSketchData((SketchData) sketchDataList.get(this.adapter.selectedPosition));
        setCanvasVisible(true);
        updatePageNumber(selectedIndex.intValue(), sketchDataList.size());
        onDimensionsChanged(selectedIndex.intValue(), sketchDataList.size());
        refreshAfterDelay();
        ToastUtils.showToastMessage(this.activity.getResources().getString(R.string.import_successful));
        sketchView.updateDrawToShow();
        // Roaming mode (4) is exited after an import.
        if (sketchView.getInstant().getCurSketchData().editMode == 4) {
            sketchView.getInstant().getMode(4).onExit();
        }
        try {
            // Dismiss errors are ignored so a closed dialog cannot undo a finished import.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    // Ctrl+Z / Ctrl+Y, then page-down or down/right arrow, then page-up or up/left arrow
    public final boolean handleKeyShortcut(int keyCode, KeyEvent event) {
        boolean isCtrlDown = event.isCtrlPressed();
        if (isCtrlDown && keyCode == 54) {
            undo();
            return true;
        } else if (isCtrlDown && keyCode == 53) {
            redo();
            return true;
        } else if (keyCode != 93 && keyCode != 20 && keyCode != 22) {
            if (keyCode == 92 || keyCode == 19 || keyCode == 21) {
                previousPage();
                return true;
            }
            return false;
        } else {
            refreshDisplayMode();
            return true;
        }
    }

    public void importPicture(File file) {
        // A null file or empty path returns at once and leaves any loading dialog as it is.
        String str = file != null ? file.getPath() : null;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Single single = Single.fromCallable(() -> {
            return decodeImageFile(str);
        });

        // Decoding runs on the io scheduler; the result and all view work come back on the main
        // thread.
        single.subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            public void onSubscribe(Disposable d) {
            }

            public void onSuccess(Object s) {
                onBitmapReady((Bitmap) s);
            }

            public void onError(Throwable e) {
                Log.e(WhiteboardFragment.this.logTag, "importPicture 异常：" + e.getMessage());
                try {
                    WhiteboardFragment.this.loadingDialog.dismiss();
                } catch (Exception ex) {
                }
            }

            public void onBitmapReady(Bitmap b) {
                // A null bitmap only closes the dialog; page and edit mode stay unchanged.
                if (b == null) {
                    try {
                        WhiteboardFragment.this.loadingDialog.dismiss();
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        // The mode 3 cache is cleared before switching to mode 3 so stale content
                        // is not kept.
                        if (sketchView != null && sketchView.getEditMode() == 3) {
                            sketchView.getInstant().getMode(3).clearCache();
                        }
                        WhiteboardFragment.setFragmentEditMode(WhiteboardFragment.this, 3);
                        WhiteboardFragment.dismissAllPopups(WhiteboardFragment.this);
                        PrefsUtils.putBoolean("isStroke", false);
                        WhiteboardFragment.applyPictureBitmap(WhiteboardFragment.this, b);
                        WhiteboardFragment.finishImport(WhiteboardFragment.this, WhiteboardFragment.getAdapter(WhiteboardFragment.this).selectedPosition);
                    } catch (Exception e2) {
                        Log.e(WhiteboardFragment.this.logTag, "importPicture 主线程异常：" + e2.getMessage());
                        try {
                            WhiteboardFragment.this.loadingDialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
    }

    public final void applyBitmapAt(Bitmap bitmap, RectF rectBottom) {
        String str = this.logTag;
        Log.i(str, "公式图片坐标：" + rectBottom.centerX() + ",  Y=" + rectBottom.centerY());
        SketchData data = sketchView.sketchData;
        replaceWithBitmap(bitmap, data, rectBottom);
        // Writes the edited page back at selectedPosition so the list and the view hold the same
        // data.
        sketchDataList.set(this.adapter.selectedPosition, data);
    }

    public final void applyBitmapAtDefault(Bitmap b) {
        SketchData data = sketchView.sketchData;
        // Offsets are 15 and the tool bar height plus 15; an 80 px bar gives 95.
        insertBitmapCentered(b, data, 15, this.llRepaintTool.getHeight() + 15);
        sketchDataList.set(this.adapter.selectedPosition, data);
    }

    public final void setupBgListener() {
        // One-element array so the anonymous listeners can replace the shared timer handle; each
        // new choice disposes the previous 1 s timer.
        final Disposable[] mDisposable = new Disposable[1];
        this.mThemeBgPopup = new ThemeBgPopup(getContext(), this);
        this.mThemeBgPopup.setBgSetLisener(new ThemeBgPopup.BgSetListener() {
            public void setColorBg(int color, String bgColor, String bgName) {
                if (mDisposable[0] != null) {
                    mDisposable[0].dispose();
                }
                // A color background drops any image so the color shows.
                sketchView.getInstant().curSketchData.backgroundBM = null;
                sketchView.getInstant().curSketchData.bgColor = color;
                sketchView.getInstant().curSketchData.bgColorString = bgColor;
                sketchView.getInstant().curSketchData.bgName = bgName;
                // The eraser surface is redrawn only in mode 5 when neither accelerated canvas
                // exists.
                if (sketchView.accelCanvas == null && sketchView.accelCurCanvas == null && sketchView.getEditMode() == 5) {
                    ((SurfaceEraserDrawer) ((EraserMode) sketchView.getInstant().getMode(5)).eraserDrawer).redrawBackground();
                }
                // In roaming mode (4) the roam view gets the new background too.
                if (sketchView.getEditMode() == 4) {
                    ManyouModle modle = (ManyouModle) sketchView.getInstant().getMode(4);
                    modle.updateBackground();
                    modle.getFrontViewInterface().onRoamChanged();
                }
                Single
                        timer = Single.timer(1000L, TimeUnit.MILLISECONDS);
                timer
                        .subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new SingleObserver() {
                    public void onSubscribe(Disposable d) {
                        mDisposable[0] = d;
                    }

                    public void onSuccess(Object l) {
                        onTimerDone((Long) l);
                    }

                    public void onError(Throwable e) {
                    }

                    public void onTimerDone(Long l) {
                    }
                });
                sketchView.getInstant().getMode(sketchView.getEditMode()).clearCache();
                // The thumbnail is re-rendered so the page list shows the new background.
                sketchView.sketchData.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, sketchView.sketchData);
                sketchView.refreshSurface();
                // Posted to the view's queue so the list refresh runs after the current frame
                // work.
                WhiteboardFragment.sketchView.post(new Runnable() {
                    public void run() {
                        WhiteboardFragment.getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
                    }
                });
            }

            public void setImageBg(String path, String name) {
                if (mDisposable[0] != null) {
                    mDisposable[0].dispose();
                }
                // bgColor -1 marks an image background; the apply-to-pages code uses it to pick
                // between copying a color and copying a bitmap.
                sketchView.getInstant().curSketchData.bgColor = -1;
                WhiteboardFragment.loadBackgroundImage(WhiteboardFragment.this, path, name, false);
            }

            public void onDefaultImageSelected() {
                WhiteboardFragment.cancelBackgroundSet(WhiteboardFragment.this);
            }

            // Copies the current page's background to every page after the selected one
            public void onApplyLater() {
                loadingDialog.OooO00o(activity.getResources().getString(R.string.set_all_pages));
                WhiteboardFragment.callSetPageText(WhiteboardFragment.this, activity.getResources().getString(R.string.set_all_pages));
                Single
                        single = Single.create(new SingleOnSubscribe() {
                    public void subscribe(SingleEmitter emitter) {
                        Thread.currentThread().getName();
                        // Runs on Schedulers.single, the same thread as the background timer, so
                        // these jobs run one at a time.
                        for (int i = 0; i < getDataList(WhiteboardFragment.this).size(); i++) {
                            // Only pages after the selected one change; the selected page and
                            // earlier ones keep their backgrounds.
                            if (i > getAdapter(WhiteboardFragment.this).selectedPosition) {
                                // A set color wins; otherwise the image is copied with
                                // Bitmap.createBitmap so each page holds its own bitmap. If there
                                // is neither, only the thumbnail is re-rendered.
                                if (sketchView.sketchData.bgColor != -1) {
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColor = sketchView.sketchData.bgColor;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColorString = sketchView.sketchData.bgColorString;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgName = sketchView.sketchData.bgName;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).backgroundBM = null;
                                } else if (sketchView.sketchData.backgroundBM != null) {
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).backgroundBM = Bitmap.createBitmap(sketchView.sketchData.backgroundBM);
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgPath = sketchView.sketchData.bgPath;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgName = sketchView.sketchData.bgName;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColorString = "";
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColor = -1;
                                }
                                ((SketchData) getDataList(WhiteboardFragment.this).get(i)).thumbnailBM = sketchView.renderResultBitmapWithPaint(null, (SketchData) getDataList(WhiteboardFragment.this).get(i));
                                sketchView.refreshSurface();
                            }
                        }
                        // The emitted empty string is only a completion signal; the consumer
                        // ignores it.
                        emitter.onSuccess("");
                    }
                });
                single.subscribeOn(Schedulers.single())

                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(new Consumer() {
                    // Back on the main thread: refresh the list, confirm, and close the dialog
                    // opened at the start.
                    public void accept(Object o) {
                        getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
                        ToastUtils.showToastMessage(activity.getResources().getString(R.string.set_successfully));
                        loadingDialog.dismiss();
                    }
                });
            }

            // Like onApplyLater but every page, the current one included, is updated.
            public void onApplyAll() {
                loadingDialog.OooO00o(activity.getResources().getString(R.string.set_all_pages));
                WhiteboardFragment.callSetPageText(WhiteboardFragment.this, activity.getResources().getString(R.string.set_all_pages));
                Single.create(new SingleOnSubscribe() {
                    public void subscribe(SingleEmitter emitter) {
                        Thread.currentThread().getName();
                        Iterator it = getDataList(WhiteboardFragment.this).iterator();
                        while (it.hasNext()) {
                            SketchData sketchData = (SketchData) it.next();
                            if (sketchView.sketchData.bgColor != -1) {
                                sketchData.bgColor = sketchView.sketchData.bgColor;
                                sketchData.bgColorString = sketchView.sketchData.bgColorString;
                                sketchData.bgName = sketchView.sketchData.bgName;
                                sketchData.backgroundBM = null;
                            } else if (sketchView.sketchData.backgroundBM != null) {
                                // Each page gets its own copy of the current background bitmap.
                                sketchData.backgroundBM = Bitmap.createBitmap(sketchView.sketchData.backgroundBM);
                                sketchData.bgPath = sketchView.sketchData.bgPath;
                                sketchData.bgName = sketchView.sketchData.bgName;
                                sketchData.bgColorString = "";
                                sketchData.bgColor = -1;
                            }
                            // Every page's thumbnail is re-rendered, even when no background was
                            // copied.
                            sketchData.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, sketchData);
                            sketchView.refreshSurface();
                        }
                        emitter.onSuccess("");
                    }
                }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    public void accept(Object o) {
                        getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
                        ToastUtils.showToastMessage(activity.getResources().getString(R.string.set_successfully));
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
}
