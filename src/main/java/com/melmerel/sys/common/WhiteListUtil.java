/*
 * Keeps two fixed lists of package names, built in static initializers when the class loads, and
 * answers membership queries against them. inWhiteList checks the long general list and
 * inMultiWindowWhiteList checks a short separate one. Both match by exact, case-sensitive string
 * equality, so a name must equal an entry in full. The lists are private and no method here adds
 * or removes entries, so their contents come only from the initializer blocks. Two public
 * constants give a package name and a storage directory path for callers.
 */
package com.melmerel.sys.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WhiteListUtil {

    /**
     * Backing list for inWhiteList, filled by the second static block. Some names appear twice,
     * such as com.android.dynsystem and com.android.calendar. Duplicates only lengthen the list
     * and do not change what contains returns.
     */
    private static ArrayList<String> mWhitePkgList = new ArrayList<>();

    /**
     * This name is in neither list, so inWhiteList and inMultiWindowWhiteList both return false
     * for it.
     */
    public static final String SCREEN_RECORDER_PKGNAME = "com.nmv.screenrecorder";

    /**
     * An absolute path on primary shared storage; no method in this class reads it.
     */
    public static final String MOVIES_DIR_PATH = "/storage/emulated/0/Movies";

    /**
     * Backing list for inMultiWindowWhiteList. It is independent of mWhitePkgList, so a package
     * may be in one, both or neither. For example, com.nmv.browser and com.nmv.screensplit appear
     * only here.
     */
    private static ArrayList<String> multiWindowWhiteList = new ArrayList<>();
    static {
        multiWindowWhiteList.add("com.nmv.browser");
        multiWindowWhiteList.add("com.nmv.whiteboard");
        multiWindowWhiteList.add("com.android.camera2");
        multiWindowWhiteList.add("cn.wps.moffice_eng");
        multiWindowWhiteList.add("com.nmv.screensplit");
    }

    static {
        mWhitePkgList.add("com.nmv.systemmanager");
        mWhitePkgList.add("com.nmv.launcher");
        mWhitePkgList.add("com.ecloud.eairplay");
        mWhitePkgList.add("com.android.permissioncontroller");
        mWhitePkgList.add("com.ecloud.eshare.server");
        mWhitePkgList.add("com.android.keychain");
        mWhitePkgList.add("com.android.packageinstaller");
        mWhitePkgList.add("com.android.providers.media.module");
        mWhitePkgList.add("com.android.documentsui");
        mWhitePkgList.add("com.google.android.webview");
        mWhitePkgList.add("com.android.settings");
        mWhitePkgList.add("android.ext.services");
        mWhitePkgList.add("com.android.tv.settings");
        mWhitePkgList.add("com.melmerel.serialrc");
        mWhitePkgList.add("com.android.nfc");
        mWhitePkgList.add("com.taishan.dlna.dmr");
        mWhitePkgList.add("com.nmv.floatbar");
        mWhitePkgList.add("com.nmv.sidebar");
        mWhitePkgList.add("com.android.smspush");
        mWhitePkgList.add("com.android.providers.telephony");
        mWhitePkgList.add("com.vendor.vnaudiomanager");
        mWhitePkgList.add("com.taishan.tv.service");
        mWhitePkgList.add("com.android.se");
        mWhitePkgList.add("com.melmerel.sys");
        mWhitePkgList.add("com.taishan.imstandbyservice");
        mWhitePkgList.add("com.android.networkstack");
        mWhitePkgList.add("com.android.networkstack.tethering");
        mWhitePkgList.add("com.android.providers.settings");
        mWhitePkgList.add("com.android.server.telecom");
        mWhitePkgList.add("com.android.location.fused");
        mWhitePkgList.add("com.android.providers.calendar");
        mWhitePkgList.add("com.android.providers.media");
        mWhitePkgList.add("com.android.providers.downloads");
        mWhitePkgList.add("com.android.mtp");
        mWhitePkgList.add("com.android.externalstorage");
        mWhitePkgList.add("com.android.statementservice");
        mWhitePkgList.add("com.nmv.settings");
        mWhitePkgList.add("com.android.shell");
        mWhitePkgList.add("com.android.onetimeinitializer");
        mWhitePkgList.add("com.android.dynsystem");
        mWhitePkgList.add("com.android.managedprovisioning");
        mWhitePkgList.add("com.android.dynsystem");
        mWhitePkgList.add("com.android.deskclock");
        mWhitePkgList.add("com.android.contacts");
        mWhitePkgList.add("com.nmv.inputmethod.pinyin");
        mWhitePkgList.add("com.android.phone");
        mWhitePkgList.add("com.android.systemui");
        // Matches only the exact string "android". contains does no prefix matching, so a name
        // such as com.android.foo is not covered by this entry, and likewise com.droidlogic below
        // covers only itself.
        mWhitePkgList.add("android");
        mWhitePkgList.add("com.android.printspooler");
        mWhitePkgList.add("com.android.providers.blockednumber");
        mWhitePkgList.add("com.android.providers.userdictionary");
        mWhitePkgList.add("com.android.providers.contacts");
        mWhitePkgList.add("com.android.inputmethod.latin");
        mWhitePkgList.add("com.android.calendar");
        mWhitePkgList.add("com.melmerel.ota");
        mWhitePkgList.add("com.nmv.serialrc");
        mWhitePkgList.add("com.nmv.poweraction");
        mWhitePkgList.add("org.microg.gms");
        mWhitePkgList.add("com.android.vending");
        mWhitePkgList.add("com.google.android.gsf");
        mWhitePkgList.add("com.google.android.gms");
        mWhitePkgList.add("com.android.calendar");
        mWhitePkgList.add("com.xstv.launcher");
        mWhitePkgList.add("com.droidlogic.updater");
        mWhitePkgList.add("com.android.providers.tv");
        mWhitePkgList.add("com.droidlogic.tvinput");
        mWhitePkgList.add("com.android.traceur");
        mWhitePkgList.add("com.droidlogic.inputmethod.remote");
        mWhitePkgList.add("com.droidlogic");
        mWhitePkgList.add("com.android.cts.priv.ctsshim");
        mWhitePkgList.add("com.android.systemui.statusbar.tv.TvStatusBar");
        mWhitePkgList.add("com.nomivison.internalsettings");
        mWhitePkgList.add("com.android.companiondevicemanager");
        mWhitePkgList.add("com.droidlogic.mediacenter");
        mWhitePkgList.add("nui.tv");
        mWhitePkgList.add("com.android.modulemetadata");
        mWhitePkgList.add("com.android.settings.intelligence");
        mWhitePkgList.add("com.android.webview");
        mWhitePkgList.add("android.ext.shared");
        mWhitePkgList.add("com.droidlogic.droidlivetvsettings");
        mWhitePkgList.add("com.android.gallery3d");
        mWhitePkgList.add("com.android.wifi.resources");
        mWhitePkgList.add("com.android.localtransport");
        mWhitePkgList.add("com.android.networkstack.tethering.droidlogic");
        mWhitePkgList.add("com.android.proxyhandler");
        mWhitePkgList.add("org.chromium.webview_shell");
        mWhitePkgList.add("com.android.soundpicker");
        mWhitePkgList.add("com.android.networkstack.tethering.inprocess.droidlogic");
        mWhitePkgList.add("com.android.networkstack.permissionconfig");
        mWhitePkgList.add("com.android.cts.ctsshim");
        mWhitePkgList.add("com.android.vpndialogs");
        mWhitePkgList.add("com.android.wallpaperbackup");
        mWhitePkgList.add("com.android.hotspot2.osulogin");
        mWhitePkgList.add("com.android.bluetoothmidiservice");
        mWhitePkgList.add("com.android.toofifi");
        mWhitePkgList.add("com.android.bluetooth");
        mWhitePkgList.add("com.android.captiveportallogin");
        mWhitePkgList.add("android.auto_generated_rro_vendor__");
    }

    /**
     * A linear scan with equals over the list. null returns false because no null entry is stored.
     */
    public static boolean inWhiteList(String name) {
        return mWhitePkgList.contains(name);
    }

    /**
     * Same exact-match scan, but over the multi-window list only. Membership in the general list
     * has no effect here.
     */
    public static boolean inMultiWindowWhiteList(String name){
        return multiWindowWhiteList.contains(name);
    }

    /**
     * Creates a new empty list on each call and returns it, so the logged size is 0 every time.
     */
    private static List<String> getNotKillApp() {
        List<String> mNotKillPckNames = new ArrayList<>();

        Log.i("WhiteListUtil", "initDataFromDB mAvoidKillList size = " + mNotKillPckNames.size());
        return mNotKillPckNames;
    }
}
