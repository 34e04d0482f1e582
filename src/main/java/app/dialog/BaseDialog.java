/*
 * Wraps an AppCompat AlertDialog so that subclasses only supply a layout or content view and bind
 * it. The constructor creates the builder and the dialog at once, so the subclass hooks
 * getThemeResId, createContentView, getLayoutId and bindView run inside the super constructor,
 * before any subclass field initializers. show() refreshes screenSize, calls onBeforeShow, shows
 * the dialog and then pushes window attributes through configureWindow. setSize writes width and
 * height into the window attributes, and those values are applied when show calls setAttributes.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.window.WindowBars;

public abstract class BaseDialog
{
    public Context context;
    public LayoutInflater inflater;
    public AlertDialog dialog;
    public AlertDialog.Builder builder;

    /**
     * A value of -1 leaves the system bar colors untouched in setupDialog.
     */
    public int windowColor;
    /**
     * 0 means the layout comes from getLayoutId() instead.
     */
    public int layoutId;

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public float dimAmount = 0.4f;
    /**
     * -2 and -1 match ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT, which setSize passes
     * through unchanged.
     */
    public float minWidth = -2, minHeight = -2, width = -2, height = -2;

    public Point screenSize;

    public BaseDialog(Context context)
    { this(context, -1); }

    public BaseDialog(Context context, int windowColor)
    { this(context, windowColor, 0); }

    /**
     * The dialog exists and its view is bound when this returns, so a subclass constructor body
     * runs only after bindView.
     */
    public BaseDialog(Context context, int windowColor, int layoutId)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.windowColor = windowColor;
        this.layoutId = layoutId;

        createBuilder();
        setupDialog();
    }

    public abstract int getLayoutId();

    public abstract void bindView(AlertDialog.Builder builder, AlertDialog dialog, View view);

    /**
     * Calls the overridable getThemeResId during construction, so an override must not depend on
     * subclass fields.
     */
    public final void createBuilder()
    { builder = new AlertDialog.Builder(context, getThemeResId()); }

    public int getThemeResId()
    { return android.R.style.Theme_DeviceDefault_Dialog_NoActionBar; }

    public final void setupDialog()
    {
        dialog = builder.create();
        if(dialog == null) return;

        // Without a window the method returns before measuring or inflating, and the dialog is
        // left without a content view.
        Window window = dialog.getWindow();
        if(window == null) return;

        measureScreen();

        // The content view comes from createContentView first, then the constructor's layoutId,
        // then getLayoutId(). If none yields a view, only an error is logged.
        View rootView = createContentView();
        if(rootView == null)
        {
            int autoId = layoutId;
            if(autoId == 0) autoId = getLayoutId();
            if(autoId != 0) rootView = inflater.inflate(autoId, null);
        }

        if(windowColor != -1)
        {
            WindowBars.setBarColors(window, windowColor, Color.BLACK);
        }

        if(rootView != null)
        {
            bindView(builder, dialog, rootView);
            dialog.setView(rootView);
        } else
        {
            Log.e(getClass().getName(), "rootView is NULL .");
        }
    }

    public View createContentView()
    { return null; }

    public void show()
    {
        if (dialog == null) return;

        // Re-measures so that screenSize reflects the current display when onBeforeShow runs.
        measureScreen();

        onBeforeShow();

        dialog.show();
        // Window attributes are pushed only after dialog.show().
        applyWindowParams();
    }

    public void onBeforeShow(){}

    public void dismiss()
    {
        if(dialog == null) return;
        dialog.dismiss();
    }

    public final void applyWindowParams()
    {
        // Reads dialog without a null check and relies on show having already checked it.
        Window window = dialog.getWindow();
        if(window == null) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        if(layoutParams == null || windowManager == null) return;

        // configureWindow edits the attribute object in place, and setAttributes then applies the
        // edited values.
        configureWindow(window, windowManager, layoutParams);
        window.setAttributes(layoutParams);
    }

    public final void measureScreen()
    {
        WindowManager windowManager = getWindowManager();
        if(windowManager != null)
        {
            screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
        }
    }

    /**
     * Override to add window settings; the transparent background leaves only the inflated
     * layout's own background visible.
     */
    public void configureWindow(Window window, WindowManager windowManager, WindowManager.LayoutParams layoutParams)
    {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = dimAmount;
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    // Values above 1 or equal to -1/-2 are used as-is; values in [0, 1] are fractions of the screen size
    public final BaseDialog setSize(float width, float height)
    {
        // Values below -2 are rejected, and both stored fields keep their old values.
        if(width < -2 || height < -2) return this;
        this.width = width;
        this.height = height;

        Window window = getWindow();
        WindowManager windowManager = getWindowManager();
        WindowManager.LayoutParams layoutParams = getWindowLayoutParams();
        if(window == null || layoutParams == null || windowManager == null) return this;

        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        // With a 1080-px-wide screen, width 0.8 gives (int)(1080*0.8) = 864 px, width 300 gives
        // 300 px, and width 1 gives the full 1080. A value such as -0.5 matches neither branch, so
        // it is stored in the field but the attribute is left as it was.
        if(width > 1 || width == -2 || width == -1) layoutParams.width = (int) width;
        else if(width >= 0 && width <= 1) layoutParams.width = (int) (screenSize.x * width);

        if(height > 1 || height == -2 || height == -1) layoutParams.height = (int) height;
        else if(height >= 0 && height <= 1) layoutParams.height = (int) (screenSize.y * height);

        return this;
    }

    @Nullable
    public Window getWindow()
    { return dialog != null ? dialog.getWindow() : null; }

    @Nullable
    public WindowManager.LayoutParams getWindowLayoutParams()
    {
        Window window = getWindow();
        if(window != null) return window.getAttributes();
        return null;
    }

    @Nullable
    public WindowManager getWindowManager()
    {
        Window window = getWindow();
        if(window != null) return window.getWindowManager();
        return null;
    }

    /**
     * Does nothing before the dialog has been created.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    { if(dialog != null) dialog.setOnDismissListener(onDismissListener); }

    public void setOnDialogConfirmListener(OnDialogConfirmListener onDialogConfirmListener)
    {

    }

    public void setOnDialogCancelListener(OnDialogCancelListener onDialogCancelListener)
    {

    }

    public interface OnDialogConfirmListener
    {
    }

    public interface OnDialogCancelListener
    {
    }

}
