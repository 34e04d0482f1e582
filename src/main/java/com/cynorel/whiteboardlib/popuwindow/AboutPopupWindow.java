/*
 * Builds the about dialog and shows it. The dialog shows the version name, a link row, a close
 * button and an auto-update switch whose value is saved in preferences. It then starts an update
 * check, and the result lands in upgradeMessage and versionText. setupPopup must run before
 * anything that uses popupWindow or versionText, since both are created there. The update text has
 * a clickable span that calls onUpdateClicked, which passes the stored message to the
 * OnAboutActionListener unless a download is already running.
 */
package com.cynorel.whiteboardlib.popuwindow;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.galbetro.upgrade.bean.UpgradeMessage;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SpanHighlighter;
import com.cynorel.whiteboardlib.Utils.TapRateLimiter;

import app.core.AppVersion;
import app.core.PrefsUtils;
import app.core.ToastUtils;
import app.core.UpdateManager;
import app.core.UpgradeCallback;

import device.DeviceSettings;

public class  AboutPopupWindow extends PopupWindow {
    public final Context context;
    /**
     * The window that is actually displayed, created by setupPopup and null until then;
     * isPopupShowing and dismissIfShowing work on this instance.
     */
    public PopupWindow popupWindow;
    public TextView versionText;
    public Switch autoUpdateSwitch;
    public OnAboutActionListener clickListener;
    public TapRateLimiter helper;
    /**
     * Set from the update check's result, so it stays null until a check succeeds and is set to
     * null again when the check reports no update.
     */
    public UpgradeMessage upgradeMessage;
    public DeviceManager deviceManager;

    public  AboutPopupWindow(Context context, DeviceManager deviceManager,OnAboutActionListener listener) {
        this.context=context;
        this.clickListener=listener;
        this.deviceManager=deviceManager;
    }

    /**
     * Returns false before setupPopup has created the window, so callers can use it at any time.
     */
    public boolean isPopupShowing() {
        if (popupWindow!=null)
            return popupWindow.isShowing();
        else
            return false;

    }

    /**
     * Needs setupPopup to have run, because popupWindow is read directly.
     */
    public void dismissIfShowing() {

        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Click action for the span that showUpdateDialog appends. While DeviceSettings.downloading is
     * set it only shows a toast, and with no stored message it does nothing.
     */
    public final void onUpdateClicked(View view) {
        if (DeviceSettings.downloading){
            ToastUtils.showToastMessage(context.getString(R.string.toast_downloading));
        }
        else {
            if (upgradeMessage != null){
                clickListener.onUpdateRequested(upgradeMessage);
            }
        }
    }

    /**
     * Rebuilds versionText as the new_versions text plus a new_click_update span coloured with
     * color26; tapping the span calls onUpdateClicked.
     */
    public final void showUpdateDialog(){
        int targetColor = ContextCompat.getColor(context, R.color.color26);
        new SpanHighlighter(context,versionText, R.string.new_versions)
                .setColor(targetColor)
                .setIgnoreCase(true)
                .setSplitWords(true)
                .appendResource(R.string.new_click_update, this::onUpdateClicked)
                .apply();
    }

    /**
     * Inflates and wires the layout, shows the window centred on rootlayout, then starts the
     * update check, whose callback fills versionText later.
     */
    public void setupPopup() {
        helper = new TapRateLimiter();
        setOutsideTouchable(false);
        // The context must be an Activity here and at rootlayout lookup, or the cast throws
        // ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View popupView=inflater.inflate(R.layout.popup_about,null);
        TextView showUrl=(TextView) popupView.findViewById(R.id.tv_url);
        versionText = (TextView) popupView.findViewById(R.id.tv_version_up);
        autoUpdateSwitch = (Switch) popupView.findViewById(R.id.sw_version_up);
        View aboutTitle = popupView.findViewById(R.id.tv_about_title);
        TextView version_name=(TextView) popupView.findViewById(R.id.tv_version_name);
        showUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListener().onUrlClick();
            }
        });
        aboutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title does nothing unless DeviceSettings.isDroidlogicT982 returns true, and
                // even then it acts only on taps for which helper.recordTap returns true.
                if (!DeviceSettings.isDroidlogicT982()) return;
                if (helper.recordTap()) {
                    try {
                        // A failure here is rethrown as RuntimeException out of the click handler,
                        // so the running flag and the toast are skipped.
                        deviceManager.switchUartUsbTouchMode(1);
                        DeviceSettings.running = true;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    ToastUtils.showToastMessage(context.getString(R.string.toast_switched_writing));
                }
            }
        });

        // Defaults to enabled when the key has never been written; the listener below saves every
        // change under the same key.
        boolean isAutoUpdateEnabled=PrefsUtils.getBooleanWithDefault("isAutomaticUpdate", true);
        autoUpdateSwitch.setChecked(isAutoUpdateEnabled);
        autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefsUtils.putBoolean("isAutomaticUpdate",isChecked);
            }
        });
        version_name.setText(AppVersion.getVersionName(context));
        popupWindow=new PopupWindow(popupView);
        // Focusable, so the window takes key input while shown.
        popupWindow.setFocusable(true);
        View closeView=popupView.findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
        popupWindow.setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_998));
        popupWindow.setHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_596));
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.backgroud_bg));
        // The transparent drawable is set last, so it is the background that applies.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ViewGroup rootView = ((Activity)context).findViewById(R.id.rootlayout);
        // showAtLocation needs a window token. If the root is not yet attached, the show waits for
        // attachment and the listener removes itself so the window is shown only once.
        if (rootView.getWindowToken() != null){
            popupWindow.showAtLocation(rootView,Gravity.CENTER,0,0);
        }else {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (v.getWindowToken() != null){
                        popupWindow.showAtLocation(v,Gravity.CENTER,0,0);
                        v.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }

        // 获取升级数据
        if (DeviceSettings.isDialogShown() || DeviceSettings.isDroidlogicT982()) {
            // On these devices the check runs only if some activity resolves this install intent;
            // otherwise the version is reported as current without a check.
            Intent intent = new Intent("com.galbetro.dms.filemanager.ACTION_INSTALL_APK");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                // onSuccess casts the result to UpgradeMessage. Errors and messages are ignored,
                // so versionText keeps whatever it showed before.
                UpdateManager.getInstant().checkUpdate(context, new UpgradeCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleMessage((UpgradeMessage)o);
                    }

                    @Override
                    public void onErrorCode(int i, String s, int i1) {

                    }

                    @Override
                    public void onMessage(String s) {

                    }

                    // A null message means no update, giving the up-to-date text; any other
                    // message switches to the clickable update text.
                    public void handleMessage(UpgradeMessage message){
                        upgradeMessage = message;
                        if (message == null) {
                            versionText.setText(context.getResources().getString(R.string.current_version_is_new));
                        }
                        else{
                            // 有更新时显示更新提示
                            showUpdateDialog();
                        }
                    }
                });
            }
            else{
                versionText.setText(context.getResources().getString(R.string.current_version_is_new));
            }
        }
        else{
            // Other devices check for updates without the intent test.
            UpdateManager.getInstant().checkUpdate(context, new UpgradeCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleMessage((UpgradeMessage)o);
                }

                @Override
                public void onErrorCode(int i, String s, int i1) {

                }

                @Override
                public void onMessage(String s) {

                }

                public void handleMessage(UpgradeMessage message){
                    upgradeMessage = message;
                    if (message == null) {
                        versionText.setText(context.getResources().getString(R.string.current_version_is_new));
                    }
                    else{
                        // 有更新时显示更新提示
                        showUpdateDialog();
                    }
                }
            });
        }
    }

    public OnAboutActionListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnAboutActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implemented by the host to open the link and to start an update with the stored message.
     */
    public interface OnAboutActionListener {
        void onUrlClick();
        void onUpdateRequested(UpgradeMessage upgradeMessage);
    }

}
