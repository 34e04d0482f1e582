/*
 * Holds process-wide mutable state for the whiteboard in static fields: tool toggles, pen
 * settings, page and picture data, and download and upgrade flags. It also fixes storage paths
 * under external storage and offers device checks built from Build.BRAND and Build.MODEL. Every
 * check joins brand and model with an underscore and compares the whole string exactly, so any
 * difference in case or spacing fails the match. ApkUpdater resets dialogShown after a failed
 * download and before each install.
 */
package device;

import android.os.Build;
import android.os.Environment;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.ContrastPictureBean;

import java.util.List;

public abstract class DeviceSettings {
    public static boolean dialogShown = false;
    public static boolean toolFlag = false;
    public static boolean eraserFlag = false;
    public static boolean gridFlag = false;
    public static boolean rulerFlag = false;
    public static boolean snapFlag = false;
    public static boolean fullscreenFlag = false;
    public static boolean lockFlag = false;
    public static boolean hideToolbarFlag = false;
    public static boolean shapeFlag = false;
    public static boolean autoSaveFlag = false;
    public static boolean textFlag = false;
    public static Boolean boxedFlag = false;
    /**
     * Holds a color resource id, not a color value, so it must be resolved through resources
     * before drawing.
     */
    public static int penColor = R.color.dark_violet;
    public static String pendingText = "";
    public static float strokeSize = 40f;
    public static int lineWidth;
    public static int pageCount;
    public static boolean eraserMode = false;
    public static boolean zoomFlag = false;
    public static List pictureList;
    public static ContrastPictureBean currentPicture;
    public static Boolean selectorFlag = false;
    /**
     * Matched by isCustomDevice against BRAND_MODEL; not final, so it can be replaced at runtime.
     */
    public static String customModel = "i-custom_S11";
    /** An APK download started from the About window is running. */
    public static boolean downloading = false;
    /** The T982 panel was switched to its writing touch mode from the About window. */
    public static boolean running = false;
    /** An office document is open on the board. */
    public static boolean isOfficeOpen = false;
    /** An upgrade was found and waits for the user. */
    public static boolean upgradePending = false;
    /** The usage pattern the user picked. */
    public static int patternType;

    /**
     * Evaluated once when the class loads; tempDir has no trailing slash while the other three end
     * in one, so callers join file names differently.
     */
    public static final String tempDir =Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Whiteboard/Temporary";
    public static final String exportDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Whiteboard/Export/";
    public static final String screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Whiteboard/Screenshot/";
    public static final String browserDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Whiteboard/Browser/";
    public static boolean isCustomDevice() {
        // e.g. brand rockchip with model Interactive Flat Panel gives rockchip_Interactive Flat
        // Panel, which isRockchipPanel and isInteractivePanel both match.
        String deviceModel = Build.BRAND + "_" + Build.MODEL;
        return deviceModel.equals(customModel);
    }

    public static boolean isDroidlogicT982() {
        String deviceModel = Build.BRAND + "_" + Build.MODEL;
        return deviceModel.equals("Droidlogic_t982_ar301");
    }

    public static boolean isRockchipPanel() {
        String deviceModel = Build.BRAND + "_" + Build.MODEL;
        return deviceModel.equals("rockchip_Interactive Flat Panel");
    }
    public static boolean isInteractivePanel() {
        String deviceModel = Build.BRAND + "_" + Build.MODEL;
        // True for either the Droidlogic or the rockchip panel, so it covers both
        // isDroidlogicPanel and isRockchipPanel.
        return deviceModel.equals("Droidlogic_Interactive Flat Panel") || deviceModel.equals("rockchip_Interactive Flat Panel");
    }
    public static boolean isDroidlogicPanel() {
        String deviceModel = Build.BRAND + "_" + Build.MODEL;
        return deviceModel.equals("Droidlogic_Interactive Flat Panel");
    }

    // Other names callers use for the model checks above.
    public static boolean isDROIDLOGIC_T982() {
        // Each alias only delegates, so a model string changed in the original check applies to
        // both names.
        return isDroidlogicT982();
    }

    public static boolean isDROIDLOGIC_PANEL() {
        return isDroidlogicPanel();
    }

    public static boolean isRk3588Board() {
        return isRockchipPanel();
    }

    /** The panels whose upgrade goes through the file manager's install action. */
    public static boolean isDialogShown() {
        return isInteractivePanel();
    }
}
