package app.whiteboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.filepicker.FilePickerParams;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ToastUtils;

import whiteboard.adapter.SketchAdapter;
import whiteboard.adapter.ToolsAdapter;
import audio.ToolManager;

import api2.StoragePaths;

import device.ApkUpdater;
import device.DeviceSettings;

import app.upload.FileUploader;

import app.callback.ActionListener;

import compress.CompressListener;
import compress.ImageCompressor;

public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {

    public final String logTag = getClass().getSimpleName();
    public static int sketchWidth;
    public Activity activity;

    /**
     * This is static, so every instance of this fragment shares one SketchView.
     */
    public static SketchView sketchView;


    public PopupWindow bgPopup2, colorPopup3;

    public SketchAdapter adapter;

    public ApkUpdater bitmapLoader;

    public WebView webView;
    public UserMenuPopup dropdownPopup;
    public LinearLayout undoLayout;

    public RoamMapPopup extraPopup;
    public ArrayList myToolsItems;
    public ToolsAdapter myToolsAdapter;
    /**
     * This Handler is bound to the looper of the thread that constructs the fragment. The
     * page-turn timeouts and hideRunnable are posted here.
     */
    public Handler handler = new Handler();
    public Runnable hideRunnable;

    public Runnable pendingTask;
    /**
     * This Handler is always bound to the main looper, whatever thread creates the fragment.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public final List sketchDataList = new ArrayList<>();

    public final FileUploader fileLoader = new FileUploader();

    public boolean isLoading;
    public View fragmentView;

    /**
     * busy, isPageLocked and exporting are volatile because the page-turn methods read them
     * outside the lock for the fast pre-check.
     */
    public volatile boolean busy = false;
    public volatile boolean isPageLocked = false;
    public volatile boolean exporting = false;
    public ValueCallback uploadCallback;

    /**
     * This is the time of the last accepted page turn and is used for the 800 ms debounce.
     */
    public volatile long lastActionTime = 0;


    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().setCanceledOnTouchOutside(false);



    public boolean showHints = true;



    public final void dismissBgPopup() {
        if (bgPopup2 != null && bgPopup2.isShowing()) {
            bgPopup2.dismiss();
        }
    }



    public final void cancelPendingTask() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    public final void goToPrevPage() {
        if (extraPopup != null && extraPopup.isShowing())
        {
            extraPopup.dismiss();
            extraPopup = null;
        }
        if (DeviceSettings.rulerFlag) {

            // debounce repeated clicks
            long currentTime = System.currentTimeMillis();
            // Clicks less than 800 ms after the last accepted page turn are dropped. For example,
            // a click at 1000 ms followed by one at 1500 ms ignores the second.
            if (currentTime - lastActionTime < 800) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页防抖触发，忽略上一页点击 - 距离上次点击:" + (currentTime - lastActionTime) + "ms");
                return;
            }

            // This unlocked pre-check rejects a busy turn early and logs why. The synchronized
            // block below repeats the check before anything is changed.
            if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页锁定中，忽略上一页点击 - isPptTurning:" + busy + ", isScreenshotInProgress:" + isPageLocked + ", isJavaScriptExecuting:" + exporting);
                return;
            }

            // The time is recorded before the locked re-check, so a click that then loses the race
            // still counts toward the debounce window.
            lastActionTime = currentTime;

            // Only one release timeout may be pending, so a newer turn replaces the older timer
            // instead of stacking another.
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }

            // check and take all locks in one step
            synchronized (WhiteboardFragment.this) {
                // The check and the setting of all three flags happen together under the instance
                // lock, so two turns on this fragment cannot both pass.
                if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                    EventLogUtils.recordEvent("FullScreenProjection", "同步块内检测到锁冲突，取消上一页翻页");
                    return;
                }
                busy = true;
                DeviceSettings.textFlag = true;
                exporting = true;
                EventLogUtils.recordEvent("FullScreenProjection", "原子操作设置所有锁成功，开始上一页翻页");
            }

            // isLoading decides whether the projected page steps through animations or turns a
            // whole page.
            if (isLoading) {
                WebViewHelper3.runJavascript("webview_android_ppt_prev_anim()",webView);
            } else {
                WebViewHelper3.runJavascript("webview_android_ppt_prev_page()",webView);
            }

            // releases the locks if the page turn never reports back
            hideRunnable = () -> unlockOnPageTimeout();
            // If the page turn never reports back, this fires after 1500 ms, so the flags cannot
            // stay set forever.
            handler.postDelayed(hideRunnable, 1500);

        } else{
            // Local whiteboard pages: there is nothing before index 0, so the selection stays
            // unchanged.
            if (adapter.selectedPosition <= 0)  return;
            // The mode 3 cache belongs to the page being left and is cleared before the selection
            // moves.
            if(sketchView.getEditMode()==3){
                sketchView.getInstant().getMode(3).clearCache();
            }
            adapter.selectedPosition-=1;
            adapter.listener.onPageSelected(((SketchData)sketchDataList.get(adapter.selectedPosition)),adapter.selectedPosition);
        }
    }

    public void refreshMyTools() {
        if (myToolsItems != null && myToolsAdapter != null) {
            myToolsItems.clear();
            myToolsItems.addAll(ToolManager.getInstance().getCastTools());
            myToolsAdapter.refresh();
        }
    }



    public final void dismissDropdown() {
        // This opens the file picker before closing the dropdown, so dismissing the dropdown also
        // starts a file import.
        pickFile();
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }
    }


    public final void goToNextPage() {
        if (extraPopup != null && extraPopup.isShowing())
        {
            extraPopup.dismiss();
            extraPopup = null;
        }
        if (DeviceSettings.rulerFlag) {

            // debounce repeated clicks
            long currentTime = System.currentTimeMillis();
            // The same 800 ms debounce and two-step locking as goToPrevPage apply here for the
            // next page.
            if (currentTime - lastActionTime < 800) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页防抖触发，忽略下一页点击 - 距离上次点击:" + (currentTime - lastActionTime) + "ms");
                return;
            }

            if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页锁定中，忽略下一页点击 - isPptTurning:" + busy +", isScreenshotInProgress:" + isPageLocked + ", isJavaScriptExecuting:" + exporting);
                return;
            }

            lastActionTime = currentTime;

            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }

            // check and take all locks in one step
            synchronized (WhiteboardFragment.this) {
                if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                    EventLogUtils.recordEvent("FullScreenProjection", "同步块内检测到锁冲突，取消下一页翻页");
                    return;
                }
                busy = true;
                DeviceSettings.textFlag = true;
                exporting = true;
                EventLogUtils.recordEvent("FullScreenProjection", "原子操作设置所有锁成功，开始下一页翻页");
            }

            if (isLoading) {
                WebViewHelper3.runJavascript("webview_android_ppt_next_anim()",webView);
            } else {
                WebViewHelper3.runJavascript("webview_android_ppt_next_page()",webView);
            }

            // releases the locks if the page turn never reports back
            hideRunnable = () -> releaseLockOnNextTimeout();
            handler.postDelayed(hideRunnable, 1500);

        } else {
            // On the last page the listener is told with 1 that the end was reached, and the
            // selection does not move past getCount()-1.
            if (adapter.selectedPosition >= adapter.getCount()-1) {
                adapter.listener.onEdgeReached(1);
                return;
            }
            if(sketchView.getEditMode()==3){
                sketchView.getInstant().getMode(3).clearCache();
            }
            adapter.selectedPosition += 1;
            adapter.listener.onPageSelected(((SketchData)sketchDataList.get(adapter.selectedPosition)),adapter.selectedPosition);
        }
    }

    public final void pickFile() {
        // eraserFlag is true while the picker is open and is cleared once a file has been chosen.
        DeviceSettings.eraserFlag = true;
        FilePickerBuilder.of(activity, 1)
                .withCurrentFile(new File(StoragePaths.PHOTO_DIR))
                .withPickType(FilePickerParams.PickType.FILE)
                .withCallback(new FilePickerBuilder.Callback2() {
                    @Override
                    public void onFilePicked(File file) {
                        DeviceSettings.eraserFlag = false;
                        loadingDialog.setMessage(activity.getResources().getString(R.string.opening));
                        callSetPageText(WhiteboardFragment.this, activity.getResources().getString(R.string.opening));
                        // The extension is lowercased, so "PDF" and "pdf" take the same branch.
                        String fileType = StorageUtils.getFileExtension(file.getName()).toLowerCase();
                        String fileTypeLower = fileType.toLowerCase();
                        boolean isCommonFile = false;
                        Map<String,String> map = new HashMap<>();
                        map.put("Extensions",fileTypeLower);
                        EventTrackUtils.reportEvent("iwb_open_file","打开文件","",map);
                        switch (fileTypeLower){
                            case "txt":
                            case "doc":
                            case "docx":
                            case "ppt":
                            case "pptx":
                            case "xls":
                            case "xlsx":
                            case "pdf":
                                isCommonFile = true;
                                // For documents the loading dialog is left showing here.
                                openDocument(WhiteboardFragment.this, file, fileType);
                                break;
                            case "rm":
                            case "rmvb":
                            case "mp4":
                            case "mpeg":
                            case "mov":
                            case "m4a":
                            case "wav":
                            case "webm":
                            case "f4v":
                            case "flac":
                            case "avi":
                            case "amr":
                            case "mp3":
                            case "mp2":
                            case "mid":
                            case "aac":
                            case "wma":
                            case "wmv":
                            case "ogg":
                                isCommonFile = true;
                                openMediaFile(WhiteboardFragment.this, file);
                                // Media files close the dialog right after openMediaFile returns.
                                loadingDialog.dismiss();
                                break;
                            case "jpg":
                            case "jpeg":
                            case "png":
                            case "svg":
                            case "gif":
                                // Images are re-encoded at quality 100 before they are opened. The
                                // dialog is closed only in onSuccess.
                                ImageCompressor.with(getContext())
                                        .load(file)
                                        .setQuality(100)
                                        .setListener(new CompressListener() {
                                            @Override
                                            public void onStart() {
                                            }
                                            @Override
                                            public void onSuccess(File image) {
                                                openMediaFile(WhiteboardFragment.this, image);
                                                loadingDialog.dismiss();
                                            }
                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        })
                                        .launch();
                                isCommonFile = true;
                                break;
                        }
                        // Any extension not listed above closes the dialog and shows the "not
                        // importable" toast.
                        if(!isCommonFile) {
                            loadingDialog.dismiss();
                            ToastUtils.showToastMessage(activity.getResources().getString(R.string.not_import));
                        }
                    }
                }).start();
    }

    /**
     * The work runs on Schedulers.single() and the result is delivered on the main thread. A null
     * or empty list fails with import_file_fail.
     */
    public final void importPages(final List pages, boolean keepSelect){
        Single.create(new SingleOnSubscribe() {
            @Override
            public void subscribe(SingleEmitter emitter) {
                if(null==pages || pages.size() == 0){
                    emitter.onError(new Exception(activity.getResources().getString(R.string.import_file_fail)));
                    return;
                }
                // at most 100 pages in total
                if((getPageList(WhiteboardFragment.this).size() + pages.size()) > 100){
                    emitter.onError(new Exception(activity.getResources().getString(R.string.Over_100pages)));
                    return;
                }
                if(sketchView.getEditMode()==3){
                    sketchView.getInstant().getMode(3).clearCache();
                }
                if (sketchView.getEditMode() != 1) {
                    // subscribe runs off the UI thread, so the back icon is updated through
                    // runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBindBackIcon(WhiteboardFragment.this, getToolIcon(WhiteboardFragment.this));
                        }
                    });
                }
                addPages(WhiteboardFragment.this, pages, keepSelect);
                emitter.onSuccess(pages.size());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure closes the loading dialog. The message is only logged.
                        Log.e(logTag, "parseLocalFile 异常：" + e.getMessage());
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Object value) {

                        // The value passed is the current page count minus the number imported.
                        // For example, if the list has grown from 10 to 15 pages, this passes 10.
                        showImportFailures(WhiteboardFragment.this, getPageList(WhiteboardFragment.this).size() - (Integer)value);
                    }
                });
    }


    public final void loadSketchList() {
        io.reactivex.functions.Consumer consumer = (io.reactivex.functions.Consumer<ArrayList>) list -> {
            loadThemeBackground(list);
        };
        WebViewHelper2.loadListAsync(getActivity(), consumer);
    }


    public final void onPageTurnKey() {
        // In rulerFlag mode the page-turn key calls onDismiss2 instead of turning back a page.
        if (DeviceSettings.rulerFlag) {
            onDismiss2();
        } else {
            goToPrevPage();
        }
    }

    public final void refreshEditMode() {
        // The mode on entry is saved and restored at the end, so callers see the same edit mode
        // afterwards.
        int pre = sketchView.getEditMode();
        if (sketchView.getEditMode() != 3)
            setEditMode(3);
        showSketchView();
        // Undo runs only after the sketch view is shown in mode 3.
        sketchView.undo();
        showRedoPopupAbove(undoLayout);
        if (sketchView.getEditMode() == 5) {

            EraserMode eraseMode = ((EraserMode) sketchView.getInstant().getMode(5));
            if(eraseMode.eraserDrawer instanceof SurfaceEraserDrawer)
            {
                ((SurfaceEraserDrawer) eraseMode.eraserDrawer).redrawSketch();
                ((SurfaceEraserDrawer) eraseMode.eraserDrawer).redrawBackground();
            }
        } else if (sketchView.getEditMode() == 4) {

            sketchView.getInstant().getMode(4).onExit();
        } else if (sketchView.getEditMode() == 3) {

            sketchView.getInstant().getMode(3).clearCache();
        }
        setEditMode(pre);
    }

    public final void onReleaseEditMode() {
        releaseEditMode();
    }


};
