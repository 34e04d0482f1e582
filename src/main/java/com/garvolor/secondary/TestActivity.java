/*
 * Test screen that drives a USB secondary-board client from buttons and shows its events in four
 * text views. The buttons open a settings popup, close the client, check for devices, start the
 * client or send a poll command. Each client callback that reports something builds a Message for
 * one shared handler. The handler's what code picks the view: 1 for data text, 2 for the device
 * check result, 3 for connection state and 4 for a shortcut label. The views and the client are
 * fields set in onCreate, and the handler and click listeners read them after that point.
 */
package com.garvolor.secondary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galbetro.whiteboard.R;
import dalrerio.DalrerioPopup;

public class TestActivity extends Activity {


    public UsbDeviceClient deviceManager;
    public DalrerioPopup settingsPopup;
    public TextView receiveTv;
    public TextView deviceCountTv;
    public TextView connectStateTv;//连接状态
    public TextView shortTv;//快捷键
    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to that thread's looper and every setText below runs there, whatever thread posted the
     * message.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message message) {
            super.handleMessage(message);
            int i = message.what;
            if (i == 1) {
                // Code 1: obj is the formatted data string built in onStateChanged or onPacket.
                receiveTv.setText(message.obj.toString());
            } else if (i == 2) {
                // Code 2: obj is the boxed int position passed to onDeviceCheckResult; it is
                // unboxed and matched against LEFT, RIGHT and BOTH, and any other value falls
                // through to the no-device text.
                if ((int) message.obj == UsbDeviceClient.DeviceCheckResult.LEFT)
                    deviceCountTv.setText("左设备已经插上");
                else if ((int) message.obj == UsbDeviceClient.DeviceCheckResult.RIGHT)
                    deviceCountTv.setText("右设备已经插上");
                else if ((int) message.obj == UsbDeviceClient.DeviceCheckResult.BOTH)
                    deviceCountTv.setText("左右设备已经插上");
                else
                    deviceCountTv.setText("没有副板设备插上");
            } else if (i == 3) {
                // Code 3 ignores obj and always shows the same connected text.
                connectStateTv.setText("连接状态：连接成功");
            } else if (i == 4) {
                // Code 4: obj is the fixed label chosen by whichever listener callback sent the
                // message.
                shortTv.setText("点击了：" + message.obj.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        findViewById(R.id.show_seting_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The popup is built on the first click, and the same instance is shown again on
                // later clicks.
                if (settingsPopup == null) {
                    settingsPopup = new DalrerioPopup(TestActivity.this);
                }
                // The popup is anchored to the window's decor view with x and y offsets of 1000,
                // and refreshStatus runs after each showing.
                settingsPopup.showAsDropDown(getWindow().getDecorView(), 1000, 1000);
                settingsPopup.refreshStatus();
            }
        });
        findViewById(R.id.close_device_tc).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deviceManager.close();
            }
        });
        // Views are looked up before the client's listeners are registered, so the handler has
        // non-null views to write to once callbacks start arriving.
        shortTv = (TextView) findViewById(R.id.short_tv);
        receiveTv = (TextView) findViewById(R.id.receive_tv);
        deviceCountTv = (TextView) findViewById(R.id.device_count_tv);
        connectStateTv = (TextView) findViewById(R.id.connect_state_tv);
        UsbDeviceClient.setApplication(getApplication());
        try {
            // Any exception from getInstance is only printed, and onCreate carries on.
            deviceManager = UsbDeviceClient.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        deviceManager.setDeviceCheckLisnner(new UsbDeviceClient.DeviceCheckListener() {
            @Override
            public void onDeviceCheckResult(int position) {
                // obtainMessage takes a pooled Message already targeted at this handler, and the
                // int position is autoboxed into obj.
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = position;
                handler.sendMessage(message);
            }
        });
        findViewById(R.id.check_device_tc).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deviceManager.checkDevices();
            }
        });
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deviceManager.start();
            }
        });
        findViewById(R.id.into_custermer_tc).setOnClickListener(new View.OnClickListener() {
            // secondaryDevice must be a CustomerView here, otherwise the cast throws
            // ClassCastException.
            public void onClick(View view) {
                ((CustomerView) deviceManager.secondaryDevice).sendPollCommand();
            }
        });
        // Callbacks below that post anything send code 4 with a fixed label, except onTimeout
        // (code 3) and onStateChanged and onPacket (code 1); onAttached and onDetached post
        // nothing.
        deviceManager.addListener(new SecondaryInterface.SecondaryListener() {

            @Override
            public void onAttached() {

            }

            @Override
            public void onDetached() {

            }

            @Override
            public void onOpened() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "保存";
                handler.sendMessage(message);
            }

            @Override
            public void onClosed() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "绿画笔";
                handler.sendMessage(message);
            }

            @Override
            public void onDataReceived() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "红画笔";
                handler.sendMessage(message);
            }

            @Override
            public void onError() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "下一页";
                handler.sendMessage(message);

            }

            @Override
            public void onTimeout() {
                Message message = handler.obtainMessage();
                // This obj text is never read for code 3, because the handler shows its own fixed
                // string.
                message.obj = "连接成功";
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onStateChanged(UsbDeviceClient.DeviceData data) {
                Message message = handler.obtainMessage();
                message.what = 1;
                // Puts voltage, current, mode, power and temperature, in that order, after the x,
                // y, action, width and height labels; onPacket builds the same string.
                message.obj = "x坐标：" + data.voltage + "y坐标：" + data.current + "action:" + data.mode + "width:" + data.power + "height:" + data.temperature;
                handler.sendMessage(message);

            }

            @Override
            public void onReset() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "上一页";
                handler.sendMessage(message);
            }

            @Override
            public void onStart() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "打开白板";
                handler.sendMessage(message);

            }

            @Override
            public void onStop() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "窗口切换";
                handler.sendMessage(message);

            }

            @Override
            public void onPacket(UsbDeviceClient.DeviceData data) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = "x坐标：" + data.voltage + "y坐标：" + data.current + "action:" + data.mode + "width:" + data.power + "height:" + data.temperature;
                handler.sendMessage(message);

            }

            @Override
            public void onFlush() {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = "白画笔";
                handler.sendMessage(message);

            }

        });

    }
}
