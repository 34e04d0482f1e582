package app.whiteboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbetro.service.ConnectFubanService;
import com.garvolor.secondary.SecondaryInterface;
import com.garvolor.secondary.UsbDeviceClient;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ClickDebounce;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.dialog.RenameDialog;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.SharePdfPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UpgradePopupWindow;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchHandle;
import com.cynorel.whiteboardlib.view.RightLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SketchView;
import java.util.ArrayList;
import java.util.List;

import app.callback.ActionListener;
import app.core.ToastUtils;
import device.ApkUpdater;
import device.DeviceSettings;
import whiteboard.adapter.SketchAdapter;
import whiteboard.adapter.ToolsAdapter;
import window.FloatingWindowManager;

import logging.Logger;
import logging.LoggerFactory;

/**
 * 白板页面 Fragment，含页码显示与副屏（USB）触控接入。
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public final String logTag = getClass().getSimpleName();

    public static final Logger logger = LoggerFactory.getLogger(WhiteboardFragment.class);
    public Handler handler = new Handler();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List cachedList = new ArrayList();
    public static SketchView sketchView;
    public static int decorWidth;
    public boolean active = false;
    public Activity activity;
    // 页码文本
    public TextView pageNumberText;
    public int currentPage;
    public SketchAdapter adapter;


    public ArrayList dataList;
    public List pageDataList = new ArrayList();
    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().setCanceledOnTouchOutside(false);

    /**
     * 副屏左、右两路触点消息
     */
    public OntouchChainClient.TouchChainMsg leftTouchMsg = new OntouchChainClient.TouchChainMsg();
    public OntouchChainClient.TouchChainMsg rightTouchMsg = new OntouchChainClient.TouchChainMsg();

    public ApkUpdater apkUpdater;
    public ValueCallback valueCallback;
    public OptionPopupWindow optionPopupWindow;
    public ClearHistoryDialog clearHistoryDialog;
    public SharePdfPopupWindow sharePdfPopupWindow;
    public RenameDialog renameDialog;
    public ToolsAdapter toolsAdapter;
    public UpgradePopupWindow upgradePopupWindow;
    public LinearLayout containerLayout;
    public LeftLayoutViewHolder leftLayout2;
    public RightLayoutViewHolder rightLayout2;

    /**
     * 根据直尺状态选择确认或退出提示。
     */
    public final void refreshDisplayMode() {
        // With the ruler flag set this confirms; otherwise it asks before exiting.
        if (DeviceSettings.rulerFlag) {
            onConfirm();
        } else {
            showExitPrompt();
        }
    }

    /**
     * 更新 UI 上的当前页和总页数。
     *
     * @param current 当前页码（从 0 开始）。
     * @param total   总页数。
     */
    public final void updatePageNumber(int current, int total) {
        // current is zero-based and shown one-based. For example, current 2 with total 5 shows "3
        // / 5".
        pageNumberText.setText((current + 1) + " / " + total);
        // The side layouts are updated only when both exist.
        if (leftLayout2 != null && rightLayout2 != null) {
            leftLayout2.setPageNumber((current + 1) + " / " + total);
            rightLayout2.setPageNumber((current + 1) + " / " + total);
        }
    }


    /**
     * 启动副屏服务并注册 USB 副屏监听。
     */
    public void initSecondaryDisplay() {
        Log.e(logTag, "initSecondary: ");
        try {
            // If the foreground start throws, a plain start is tried. If that also fails it is
            // only logged, and listener registration still goes ahead.
            getContext().startForegroundService(new Intent(activity, ConnectFubanService.class));
        } catch (Exception e) {
            // 如果startForegroundService失败，则尝试普通方式
            Log.e(logTag, "Failed to start foreground service: " + e.getMessage());
            try {
                getContext().startService(new Intent(activity, ConnectFubanService.class));
            } catch (Exception ex) {
                Log.e(logTag, "Failed to start service: " + ex.getMessage());
            }
        }

        UsbDeviceClient.getInstance().addListener(new SecondaryInterface.SecondaryListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onAttached() {
                // The listener lives on a shared client, so every callback checks active and does
                // nothing while the fragment is inactive.
                if (!active) return;
                // UI work is posted to the main looper because this callback is not assumed to run
                // on it.
                WhiteboardFragment.getMainHandler(WhiteboardFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // With the ruler active, attach and detach only show the exit tip, and
                        // neither the window nor the exit runs.
                        if (!DeviceSettings.rulerFlag){
                            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 0, "");
                        }else {
                            ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                            return;
                        }
                    }
                });
            }

            @Override
            public void onDetached() {
                if (!active) return;
                // Repeated detaches inside the debounce window for key -998 are ignored, so exit
                // runs once per burst.
                if (ClickDebounce.isRepeatClick(-998)) {
                    return;
                }
                WhiteboardFragment.getMainHandler(WhiteboardFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceSettings.rulerFlag){
                            ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                            return;
                        }else {
                            WhiteboardFragment.handleExit(WhiteboardFragment.this);
                        }
                    }
                });
            }

            @Override
            public void onDataReceived() {
                // Each colour event updates both the live stroke and the saved palette keys, so
                // the picker matches after restart. Received sets red, closed sets white, and
                // flush sets green.
                if (!active) return;
                //红色
                sketchView.setStrokeColor(PaintPopupWindow.colorRed);
                SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorRed);
                SharedPrefsUtils.put("paint_fine_select_coloe", R.id.red_rbt);
            }

            @Override
            public void onOpened() {
                // The tool flag is cleared before the active check, so this happens even while the
                // fragment is inactive. The same holds for reset and error.
                DeviceSettings.toolFlag = false;
                if (!active) return;
                // Jumps back to page 0 only when the window state is 1 and no loading dialog is
                // showing.
                if (ConnectFubanService.windowState == 1) {
                    if (loadingDialog.getDialog() == null || !loadingDialog.getDialog().isShowing()) {
                        WhiteboardFragment.getMainHandler(WhiteboardFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                WhiteboardFragment.callSetCurrentPage(WhiteboardFragment.this, 0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onClosed() {
                if (!active) return;
                //白色
                sketchView.setStrokeColor(PaintPopupWindow.colorWhite);
                SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorWhite);
                SharedPrefsUtils.put("paint_fine_select_coloe", R.id.while_rbn);
            }

            @Override
            public void onReset() {
                DeviceSettings.toolFlag = false;
                if (!active) return;
                sketchView.post(new Runnable() {
                    @Override
                    public void run() {
                        WhiteboardFragment.onResetStroke(WhiteboardFragment.this);
                    }
                });
            }

            @Override
            public void onError() {
                DeviceSettings.toolFlag = false;
                if (!active) return;
                sketchView.post(new Runnable() {
                    @Override
                    public void run() {
                        WhiteboardFragment.onRefreshRequested(WhiteboardFragment.this);
                    }
                });
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onStateChanged(UsbDeviceClient.DeviceData data) {
                if (!active) return;
                // While the page dialog or loading dialog is up, samples are ignored and the touch
                // flag keeps its previous value.
                if (WhiteboardFragment.getPageDialog(WhiteboardFragment.this) != null
                        && WhiteboardFragment.getPageDialog(WhiteboardFragment.this).isShowing())
                    return;
                if (loadingDialog != null && loadingDialog.isVisible())
                    return;
                // 标记副屏触控接入中
                DeviceSettings.toolFlag = true;

                int action = MotionEvent.ACTION_DOWN;
                // Mode to action: idle gives DOWN, waiting gives MOVE, connected gives UP. Any
                // other mode keeps the DOWN default.
                if (data.mode == UsbDeviceClient.DeviceData.STATE_IDLE) {
                    action = MotionEvent.ACTION_DOWN;
                    EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_DOWN");
                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_WAITING) {
                    action = MotionEvent.ACTION_MOVE;

                    // In grid mode with drawing enabled, a waiting sample hides the page and
                    // starts a new stroke with DOWN instead of continuing with MOVE.
                    if (DeviceSettings.gridFlag) {
                        if (WhiteboardFragment.isDrawingEnabled(WhiteboardFragment.this)) {
                            WhiteboardFragment.setPageVisible(WhiteboardFragment.this, false);
                            action = MotionEvent.ACTION_DOWN;
                            EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_DOWN_MOVE");
                        } else {
                            EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_MOVE");
                            action = MotionEvent.ACTION_MOVE;
                        }
                    }

                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED) {
                    // Pen lift shows the page again, undoing the hide done in grid mode.
                    WhiteboardFragment.setPageVisible(WhiteboardFragment.this, true);
                    action = MotionEvent.ACTION_UP;
                    EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_UP");
                }

                int widthSize = sketchView.getWidth();
                int width = sketchView.getWidth();
                int fwidth = sketchView.getHeight();
                float x = data.voltage;
                float y = data.current;

                EventLogUtils.recordEvent("com.garvolor.usbservice.Usb", "右x=" + x + "y=" + y + "width:" + data.power + "height:" + data.temperature);

                // Right stream: samples with voltage above 3695 are dropped before any event is
                // built, and the touch flag is cleared as on a pen lift.
                if (data.voltage > 3695) {
                    DeviceSettings.toolFlag = false;
                    return;
                }

                long now = SystemClock.uptimeMillis();

                // 创建 MotionProperties 数组（仅一个指针）
                MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
                properties[0] = new MotionEvent.PointerProperties();
                // The right stream uses pointer id 99 and the left uses 1, so the two streams
                // never share a pointer id.
                properties[0].id = 99;       // 多点触控必须给唯一 ID
                properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;

                // 创建 MotionEventCoords 数组
                MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
                coords[0] = new MotionEvent.PointerCoords();
                coords[0].x = x;
                coords[0].y = y;
                coords[0].pressure = 1.0f;
                coords[0].size = 1.0f;


                MotionEvent event = MotionEvent.obtain(
                        now,
                        now,
                        action,
                        1,
                        properties,
                        coords,
                        0,
                        0,
                        1.0f,
                        1.0f,
                        0,
                        0,
                        MotionEvent.SOURCE_TOUCHSCREEN,
                        0
                );

                //右手
                rightTouchMsg.motionEvent = event;
                rightTouchMsg.touchX = data.power;
                rightTouchMsg.touchY = data.temperature;

                // The message goes only to the first handle in the chain. With no handles nothing
                // is dispatched, but a pen lift still clears the flag below.
                if (sketchView.getInstant().chain.handles != null && sketchView.getInstant().chain.handles.size() > 0) {
                    ((OntouchHandle) sketchView.getInstant().chain.handles.get(0)).handleEvent(rightTouchMsg);
                    // Channel 2 is the right stream, channel 1 the left.
                    sketchView.onSecondaryTouchEvent(2, event);
                }
                if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED)
                    DeviceSettings.toolFlag = false; // 抬笔后取消标记
            }

            @Override
            public void onPacket(UsbDeviceClient.DeviceData data) {
                if (!active) return;
                if (WhiteboardFragment.getPageDialog(WhiteboardFragment.this) != null
                        && WhiteboardFragment.getPageDialog(WhiteboardFragment.this).isShowing())
                    return;
                if (loadingDialog != null && loadingDialog.isVisible())
                    return;
                // 标记副屏触控接入中
                DeviceSettings.toolFlag = true;

                int action = MotionEvent.ACTION_DOWN;
                if (data.mode == UsbDeviceClient.DeviceData.STATE_IDLE) {
                    action = MotionEvent.ACTION_DOWN;
                    EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_DOWN");
                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_WAITING) {
                    action = MotionEvent.ACTION_MOVE;

                    if (DeviceSettings.gridFlag) {
                        if (WhiteboardFragment.isLeftDrawingEnabled(WhiteboardFragment.this)) {
                            WhiteboardFragment.setLeftPageVisible(WhiteboardFragment.this, false);
                            action = MotionEvent.ACTION_DOWN;
                            EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_DOWN_MOVE");
                        } else {
                            EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_MOVE");
                            action = MotionEvent.ACTION_MOVE;
                        }
                    } else {
                        EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_MOVE");
                    }

                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED) {
                    WhiteboardFragment.setLeftPageVisible(WhiteboardFragment.this, true);
                    action = MotionEvent.ACTION_UP;
                    EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_UP");
                }

                // Left stream: the 0..32767 input is scaled into a square whose side is half the
                // view width, centred vertically. With a 1920x1080 view, width = 960 (integer
                // division before the float), top = (1080 - 960) / 2 = 60, and voltage 16384 maps
                // to x ≈ 480.
                float width = sketchView.getWidth() / 2;
                float top = (sketchView.getHeight() - width) / 2.0f;

                float x = data.voltage / 32767f * width;
                float y = data.current / 32767f * width + top;

                EventLogUtils.recordEvent("com.garvolor.usbservice.Usb", "左x=" + x + "y=" + y + "width:" + data.power + "height:" + data.temperature);


                // Samples mapping within 8 px of the square's left edge are dropped, and the touch
                // flag is cleared so the board is not left marked as busy.
                if (x < 8.0) {
                    DeviceSettings.toolFlag = false;
                    return;
                }


                long now = SystemClock.uptimeMillis();

                // 创建 MotionProperties 数组（仅一个指针）
                MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
                properties[0] = new MotionEvent.PointerProperties();
                // Must differ from the right stream's id 99.
                properties[0].id = 1;       // 多点触控必须给唯一 ID
                properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;

                // 创建 MotionEventCoords 数组（使用原始坐标）
                MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
                coords[0] = new MotionEvent.PointerCoords();
                // The mapped x and y feed only the log line and the edge check; the event itself
                // carries the raw voltage and current values.
                coords[0].x = data.voltage;
                coords[0].y = data.current;
                coords[0].pressure = 1.0f;
                coords[0].size = 1.0f;


                MotionEvent event = MotionEvent.obtain(
                        now,
                        now,
                        action,
                        1,
                        properties,
                        coords,
                        0,
                        0,
                        1.0f,
                        1.0f,
                        0,
                        0,
                        MotionEvent.SOURCE_TOUCHSCREEN,
                        0
                );

                //左手
                leftTouchMsg.motionEvent = event;
                leftTouchMsg.touchX = data.power;
                leftTouchMsg.touchY = data.temperature;

                if (sketchView.getInstant().chain.handles != null && sketchView.getInstant().chain.handles.size() > 0) {
                    ((OntouchHandle) sketchView.getInstant().chain.handles.get(0)).handleEvent(leftTouchMsg);
                    sketchView.onSecondaryTouchEvent(1, event);
                }
                if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED)
                    DeviceSettings.toolFlag = false; // 抬笔后取消标记
            }

            @Override
            public void onFlush() {
                if(!active) return;
                //绿色
                sketchView.setStrokeColor(PaintPopupWindow.colorGreen);
                SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorGreen);
                SharedPrefsUtils.put("paint_fine_select_coloe", R.id.green_rbn);
            }

        });
        // Starts the client only after the listener is added, so early callbacks reach it.
        UsbDeviceClient.getInstance().start();
    }


}
