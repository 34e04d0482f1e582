/*
 * Builds the tool catalogs for the whiteboard and maps a chosen tool id to its action. The catalog
 * methods build new ToolsItem lists each time they run. Which items and icons they use depends on
 * the static DeviceSettings.pageCount, and for subject tools also on the default locale language.
 * mergeDisplayTools joins the function, subject and education lists into the shared displayTools
 * list, which getUserToolList uses by id to resolve the user's saved tools; the user list must be
 * set with setUserToolList first, or the result is empty. onToolSelected turns an id string into a
 * toast, an event report, a popup, a floating window or an app launch.
 */
package audio;

import android.content.Context;
import android.os.LocaleList;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import java.util.ArrayList;

import app.core.PrefsUtils;
import app.core.ToastUtils;

import device.DeviceSettings;

import window.FloatingWindowManager;

/**
 * Holds the list fields as public mutable state shared through one process-wide instance, so any
 * caller can read or replace them directly as well as through the methods.
 */
public class ToolManager {

    /**
     * The shared instance. getInstance creates it lazily, and setInstance can swap it out, so
     * callers must not cache an old reference if setInstance is used.
     */
    public static ToolManager instance;

    /**
     * The next two lists are stored by setWebTools and setAllList and read back through getters
     * that never return null.
     */
    public ArrayList<ToolsItem> webTools;
    public ArrayList<ToolsItem> allTools;
    /**
     * Saved user tools, in display order. getUserToolList reads it, and clearUserTools empties
     * this same list object in place.
     */
    public ArrayList<ToolsItem> userTools;
    /**
     * Reassigned to a new list on every getMainTools call, so it holds only the most recent
     * result.
     */
    public ArrayList<ToolsItem> mainTools;

    /**
     * Function, subject and education tools joined in that order by mergeDisplayTools.
     * getUserToolList takes its entries from here and changes their tool type.
     */
    public ArrayList<ToolsItem> displayTools;

    /**
     * Reassigned on every getCastTools call, like mainTools.
     */
    public ArrayList<ToolsItem> castTools;

    /**
     * Synchronized, so two threads that call this at the same time while instance is null still
     * create only one object.
     */
    public static synchronized ToolManager getInstance(){
        if (instance == null) {
            instance = new ToolManager();
        }
        return instance;
    }

    /**
     * Replaces the shared instance without synchronization. Passing null makes the next
     * getInstance call create a new, empty manager.
     */
    public static void setInstance(ToolManager manager){
        instance = manager;
    }

    public void setWebTools(ArrayList<ToolsItem> webTools) {
        this.webTools = webTools;
    }

    /**
     * When nothing has been set, this returns a new empty list, so items added to that result are
     * not kept.
     */
    public ArrayList<ToolsItem> getWebTools() {
        return webTools == null ? new ArrayList<>() : webTools;
    }

    public void setAllList(ArrayList<ToolsItem> allList) {
        this.allTools = allList;
    }

    /**
     * Same null handling as getWebTools. The stored list is returned as is, not as a copy.
     */
    public ArrayList<ToolsItem> getAllList() {
        return allTools == null ? new ArrayList<>() : allTools;
    }

    /**
     * Stores the caller's list reference, so a later clearUserTools also empties the caller's
     * list.
     */
    public void setUserToolList(ArrayList<ToolsItem> userTools) {
        this.userTools = userTools;

    }

    /**
     * Clears the added-to-my-tools flag on every current display item before it empties userTools.
     * Items built later by mergeDisplayTools are new objects and are not affected by this.
     */
    public void clearUserTools() {
        if (this.displayTools != null) {
            for (int i=0;i< this.displayTools.size() ; i++ ){
                ToolsItem toolsItem = this.displayTools.get(i);
                toolsItem.setAddToMyTools(false);
            }
        }
        // Clears in place rather than setting the field to null, so getUserToolList then returns
        // early on the isEmpty check.
        if (this.userTools != null) {
            this.userTools.clear();
        }
    }

    /**
     * Returns a new list of eight ids each call, from "309" through "316" in order. Of these,
     * "311" has no case in onToolSelected and falls to the default, which does nothing.
     */
    public ArrayList<String> getDefaultToolsListIds() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add("309");
        ids.add("310");
        ids.add("311");
        ids.add("312");
        ids.add("313");
        ids.add("314");
        ids.add("315");
        ids.add("316");
        return ids;
    }

    /**
     * Builds the same four tools for page count 1 and 2, with only the icon set differing. Any
     * other page count returns an empty list.
     */
    public ArrayList<ToolsItem> getMainTools() {
        mainTools = new ArrayList<>();
        // A static read with no locking, so the result follows whatever value DeviceSettings holds
        // at call time.
        int pageCount = DeviceSettings.pageCount;
        if (pageCount == 1) {
            mainTools.add(new ToolsItem(R.string.shape, R.drawable.ic_shape, "314"));
            mainTools.add(new ToolsItem(R.string.text_screenshot, R.drawable.ic_focus, "309"));
            mainTools.add(new ToolsItem(R.string.chart, R.drawable.ic_chart, "319"));
            mainTools.add(new ToolsItem(R.string.browser, R.drawable.ic_browser, "326"));
        } else if (pageCount == 2) {
            mainTools.add(new ToolsItem(R.string.shape, R.drawable.ic_shape_meeting, "314"));
            mainTools.add(new ToolsItem(R.string.text_screenshot, R.drawable.ic_focus_meeting, "309"));
            mainTools.add(new ToolsItem(R.string.chart, R.drawable.ic_chart_meeting, "319"));
            mainTools.add(new ToolsItem(R.string.browser, R.drawable.ic_browser_meeting, "326"));
        }
        return mainTools;
    }

    /**
     * Eleven tools for page count 1 or 2, and an empty list otherwise. The local list shadows the
     * mainTools field, so this method does not change that field.
     */
    public ArrayList<ToolsItem> getFunctionTools() {
        ArrayList<ToolsItem> mainTools = new ArrayList<>();
        int pageCount = DeviceSettings.pageCount;
        if (pageCount == 1) {
            mainTools.add(new ToolsItem(R.string.screen_cast, R.drawable.ic_screen_share, "410"));
            mainTools.add(new ToolsItem(R.string.tv_ai, R.drawable.ic_ai, "411"));
            mainTools.add(new ToolsItem(R.string.screen_record, R.drawable.ic_screen_record, "312"));
            mainTools.add(new ToolsItem(R.string.split_screen, R.drawable.ic_split_screen, "313"));
            mainTools.add(new ToolsItem(R.string.text_timer, R.drawable.ic_timer,"315"));
            mainTools.add(new ToolsItem(R.string.contrast, R.drawable.ic_contrast,"316"));
            mainTools.add(new ToolsItem(R.string.calculator, R.drawable.ic_calculator, "320"));
            mainTools.add(new ToolsItem(R.string.curtain, R.drawable.ic_curtain, "322"));
            mainTools.add(new ToolsItem(R.string.scoreboard, R.drawable.ic_scoreboard,"323"));
            mainTools.add(new ToolsItem(R.string.lock_screen, R.drawable.ic_lock_screen,"324"));
            mainTools.add(new ToolsItem(R.string.class_management, R.drawable.ic_class_management,"325"));
        } else if (pageCount == 2) {
            mainTools.add(new ToolsItem(R.string.screen_cast, R.drawable.ic_screen_share_meeting, "410"));
            mainTools.add(new ToolsItem(R.string.tv_ai, R.drawable.ic_ai_meeting, "411"));
            mainTools.add(new ToolsItem(R.string.screen_record, R.drawable.ic_screen_record_meeting, "312"));
            mainTools.add(new ToolsItem(R.string.split_screen, R.drawable.ic_split_screen_meeting, "313"));
            mainTools.add(new ToolsItem(R.string.text_timer, R.drawable.ic_timer_meeting,"315"));
            mainTools.add(new ToolsItem(R.string.contrast, R.drawable.ic_contrast_meeting,"316"));
            mainTools.add(new ToolsItem(R.string.calculator, R.drawable.ic_calculator_meeting, "320"));
            mainTools.add(new ToolsItem(R.string.curtain, R.drawable.ic_curtain_meeting, "322"));
            mainTools.add(new ToolsItem(R.string.scoreboard, R.drawable.ic_scoreboard_meeting,"323"));
            mainTools.add(new ToolsItem(R.string.lock_screen, R.drawable.ic_lock_screen_meeting,"324"));
            mainTools.add(new ToolsItem(R.string.class_management, R.drawable.ic_class_management_meeting,"325"));
        }


        return mainTools;
    }

    /**
     * The same items appear for page count 1 and 2. With a language of "zh" the list is 412, 202,
     * 210, 223 (four items); for any other language it is 412, 210 (two items). Any other page
     * count gives an empty list.
     */
    public ArrayList<ToolsItem> getSubjectTools() {
        ArrayList<ToolsItem> mainTools = new ArrayList<>();
        // Takes the first entry of the default LocaleList. The result is a language code only, so
        // "zh" matches whatever the region or script is.
        String language = LocaleList.getDefault().get(0).getLanguage();
        int pageCount = DeviceSettings.pageCount;
        if (pageCount == 1) {
            mainTools.add(new ToolsItem(R.string.subject_resources, R.drawable.ic_subject_resources, "412"));
            if (language.equals("zh")) {
                mainTools.add(new ToolsItem(R.string.simulation_experiment, R.drawable.ic_simulation_experiment, "202"));
            }
            mainTools.add(new ToolsItem(R.string.formula, R.drawable.ic_formula, "210"));
            if (language.equals("zh")) {
                mainTools.add(new ToolsItem(R.string.window_maths_drawing_board, R.drawable.ic_maths_drawing_board,"223"));
            }
        } else if (pageCount == 2) {
            mainTools.add(new ToolsItem(R.string.subject_resources, R.drawable.ic_subject_resources, "412"));
            if (language.equals("zh")) {
                mainTools.add(new ToolsItem(R.string.simulation_experiment, R.drawable.ic_simulation_experiment, "202"));
            }
            mainTools.add(new ToolsItem(R.string.formula, R.drawable.ic_formula, "210"));
            if (language.equals("zh")) {
                mainTools.add(new ToolsItem(R.string.window_maths_drawing_board, R.drawable.ic_maths_drawing_board,"223"));
            }
        }

        return mainTools;
    }

    /**
     * 获取到教育资源list
     * */
    public ArrayList<ToolsItem> getEducationTools(){
        ArrayList<ToolsItem> mainTools = new ArrayList<>();
        // Every education item uses the four-argument constructor with tool type 3. Unlike the
        // other catalogs, this list does not depend on page count or language.
        mainTools.add(new ToolsItem(R.string.state_education, R.drawable.ic_state_education,"403", 3));
        mainTools.add(new ToolsItem(R.string.guangdong_education, R.drawable.ic_guangdong_education,"404", 3));
        mainTools.add(new ToolsItem(R.string.elementary_education, R.drawable.ic_elementary_education,"405", 3));
        mainTools.add(new ToolsItem(R.string.professional_education, R.drawable.ic_professional_education,"406", 3));
        mainTools.add(new ToolsItem(R.string.cctv, R.drawable.ic_cctv,"407", 3));
        return mainTools;
    }

    /**
     * 获取筛选过的展示常用工具
     * @param isQuery 是否限制5个
     * */
    public ArrayList<ToolsItem> getUserToolList(boolean isQuery){

        // A new list is returned on every path, so callers may change the result without affecting
        // userTools. The matched items inside it, however, are the shared displayTools objects.
        ArrayList<ToolsItem> target = new ArrayList<>();

        // With no saved tools, this returns before displayTools is built.
        if (userTools == null || userTools.isEmpty()){
            return target;
        }

        // Builds displayTools lazily. Once it is non-empty it is not rebuilt here, so a later
        // change in page count or language is picked up only when mergeDisplayTools runs again.
        if (displayTools == null || displayTools.isEmpty()) {
            mergeDisplayTools();
        }

        // 根据userTools的顺序，从displayTools中筛选过滤
        for (int i = 0; i < userTools.size(); i++) {
            ToolsItem destItem = userTools.get(i);
            if (destItem != null) {

                // Tool type 5 entries are passed through without any lookup, as are entries with a
                // null or empty id just below.
                if (destItem.getToolType() == 5) {
                    target.add(destItem);
                }
                else {

                    String toolsId = destItem.getId();
                    if (toolsId == null || toolsId.isEmpty()) {
                        target.add(destItem);
                    }
                    else {
                        // Each saved tool with an id is matched against the first display item
                        // that has the same id. A saved id with no match is dropped, and a
                        // repeated saved id adds the same display object twice.
                        if (displayTools != null && !displayTools.isEmpty()) {
                            for (int j=0; j<displayTools.size(); j++){
                                ToolsItem srcItem = displayTools.get(j);
                                if (srcItem != null && toolsId.equals(srcItem.getId())) {
                                    // Copies the saved tool type onto the shared display item, so
                                    // the change persists in displayTools after this call.
                                    srcItem.setToolType(destItem.getToolType());
                                    target.add(srcItem);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Caps the result at five. For example, eight matches give subList(0, 5), and three
        // matches give min(5, 3) = 3, which is all of them. The view is copied into a new list so
        // it is not backed by target.
        if (isQuery) {
            int len = Math.min(5, target.size());
            return new ArrayList<>(target.subList(0, len));
        }
        else {
            return target;
        }
    }

    /**
     * Builds the two casting tools, 410 and 411, using the same ids and icons as the first two
     * function tools for each page count.
     */
    public ArrayList<ToolsItem> getCastTools() {
        castTools = new ArrayList<>();
        int pageCount = DeviceSettings.pageCount;
        if (pageCount == 1) {
            castTools.add(new ToolsItem(R.string.screen_cast, R.drawable.ic_screen_share, "410"));
            castTools.add(new ToolsItem(R.string.tv_ai, R.drawable.ic_ai, "411"));
        } else if (pageCount == 2) {
            castTools.add(new ToolsItem(R.string.screen_cast, R.drawable.ic_screen_share_meeting, "410"));
            castTools.add(new ToolsItem(R.string.tv_ai, R.drawable.ic_ai_meeting, "411"));
        }

        return castTools;
    }

    /**
     * Calls the three catalog builders in turn and replaces displayTools with a new list in this
     * order: function, subject, education. With page count 1 and language "zh" the total is 11 + 4
     * + 5 = 20 items. With an unsupported page count, only the 5 education items remain.
     */
    public void mergeDisplayTools(){
        ArrayList<ToolsItem> displays = getFunctionTools();
        ArrayList<ToolsItem> subjects = getSubjectTools();
        ArrayList<ToolsItem> education = getEducationTools();
        displayTools = new ArrayList<>();
        displayTools.addAll(displays);
        displayTools.addAll(subjects);
        displayTools.addAll(education);
    }

    /**
     * Dispatches on the id string. Calling this with a null id throws NullPointerException,
     * because a Java switch on a String dereferences it. Unknown ids fall to the default and do
     * nothing.
     */
    public void onToolSelected(Context context ,String id){
        switch (id){
            case "201":
                // The ids that only show the text_hint8 toast do nothing else: they report no
                // event and open nothing.
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "202":
                // Each reported event passes a key, a Chinese label, an empty string and null, and
                // the report is made before the tool's action runs.
                EventTrackUtils.reportEvent("iwb_open_simulation_experiment", 
                    "打开仿真实验", "", null);
                // Opens floating window "202" with a bundled asset page, loaded from the app's
                // assets rather than the network.
                FloatingWindowManager.getInstance(context).openWindow("202", false, "file:///android_asset/webtool/index.html#/question-bank");
                break;
            case "203":
                EventTrackUtils.reportEvent("iwb_open_classical_poetry", 
                    "打开古诗词", "", null);
                // The second argument here is true, while most other showWindowWithoutText calls
                // pass false.
                FloatingWindowManager.getInstance(context).showWindowWithoutText(id, true);
                break;
            case "204":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "205":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "206":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "207":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "208":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "209":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "210":
                EventTrackUtils.reportEvent("iwb_open_math_formula", 
                    "打开数学公式", "", null);
                FloatingWindowManager.getInstance(context).showWindowWithoutText(id, false);
                break;
            case "211":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "212":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "213":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "214":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "215":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "217":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "218":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "219":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "220":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "221":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "222":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "223":
                EventTrackUtils.reportEvent("iwb_open_math_board", 
                    "打开数学画板", "", null);
                // A non-empty stored "token" opens window "223" on the asset page. Otherwise
                // window "225" opens with the argument "maths", and case 325 does the same with
                // "class".
                if (!PrefsUtils.getStringOrEmpty("token").isEmpty()) {
                    FloatingWindowManager.getInstance(context).openWindow("223", false, "file:///android_asset/webtool/index.html#/question-bank");
                } else {
                    FloatingWindowManager.getInstance(context).openWindow("225", false, "maths");
                }
                break;
            case "309":
                // Returns early, before the screenshot, when DeviceHelper reports a rapid touch
                // for 309. The screenshot takes the main parent, sketch and office views from
                // WhiteboardViews.
                if (DeviceHelper.isRapidTouch(Integer.parseInt("309"))) {
                    return;
                }
                WhiteboardUtils.takeScreenshot(context, WhiteboardViews.getInstance().getMainParentView(), WhiteboardViews.getInstance().getSketchView(), WhiteboardViews.getInstance().getOfficeView());
                break;
            case "310":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "312":
                EventTrackUtils.reportEvent("iwb_open_micro_lesson_recording", 
                    "打开微课录制", "", null);
                WebViewHelper2.openScreenRecorder(context);
                break;
            case "313":
                WhiteboardUtils.showMorePopup(context);
                break;
            case "314":
                WhiteboardUtils.showShapePopup(context);
                break;
            case "315":
                // The event is reported before the repeat-touch check, so a touch that the check
                // rejects is still reported.
                EventTrackUtils.reportEvent("iwb_open_timer", 
                    "打开计时器", "", null);
                if (DeviceHelper.isRepeatTouch(Integer.parseInt("315"))) {
                    return;
                }
                WhiteboardUtils.showCenterPopup(context);
                break;
            case "316":
                EventTrackUtils.reportEvent("iwb_open_comparison", 
                    "打开对比", "", null);
                ContrastDialog.getInstance().show(context, false);
                break;
            case "317":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "318":
                ToastUtils.showToastMessage(context.getString(R.string.text_hint8));
                break;
            case "319":
                // Here the repeat check comes first, and case 319 reports no event at all.
                if (DeviceHelper.isRepeatTouch(Integer.parseInt("319"))) {
                    return;
                }
                WhiteboardUtils.showOptionPopup(context);
                break;
            case "320":
                EventTrackUtils.reportEvent("iwb_open_calculator", 
                    "打开计算器", "", null);
                FloatingWindowManager.getInstance(context).showWindowWithoutText(id, false);
                break;
            case "321":
                EventTrackUtils.reportEvent("iwb_open_nested_board", 
                    "打开板中板", "", null);
                FloatingWindowManager.getInstance(context).showWindowWithoutText(id, false);
                break;
            case "322":
                EventTrackUtils.reportEvent("iwb_open_curtain", 
                    "打开幕布", "", null);
                WhiteboardUtils.showMaskingPopup(context);
                break;
            case "323":
                EventTrackUtils.reportEvent("iwb_open_scoreboard", 
                    "打开计分器", "", null);
                FloatingWindowManager.getInstance(context).showWindowWithoutText(id, false);
                break;
            case "324":
                EventTrackUtils.reportEvent("iwb_enable_lock_screen", 
                    "启用锁屏", "", null);
                WebViewHelper2.lockScreenIfSupported(context, true);
                break;
            case "325":
                EventTrackUtils.reportEvent("iwb_open_interaction", 
                    "打开互动", "", null);
                // Takes the same token branch as case 223. With a token, window "325" opens with
                // true as its second argument.
                if (!PrefsUtils.getStringOrEmpty("token").isEmpty()) {
                    FloatingWindowManager.getInstance(context).showWindowWithoutText("325", true);
                } else {
                    FloatingWindowManager.getInstance(context).openWindow("225", false, "class");
                }
                break;
            case "326":
                EventTrackUtils.reportEvent("iwb_open_browser", 
                    "打开浏览器", "", null);
                // Chooses by language: "zh" opens its page through WhiteboardUtils.openUrl, and
                // every other language opens a floating window under this tool's own id.
                String lang = LocaleList.getDefault().get(0).getLanguage();
                if (lang.equals("zh")) {
                    WhiteboardUtils.openUrl(context, "https://www.baidu.com/");
                } else {
                    FloatingWindowManager.getInstance(context).openWindow(id, false, "https://www.google.com/");
                }
                break;
            case "401":
                // The ToolsItem must be set before window "413" is shown. Ids 401, 403 to 407 and
                // 413 all follow this order and differ only in the title and address they set.
                FloatingWindowManager.getInstance(context).setToolsItem(new ToolsItem(context.getString(R.string.galbetro_resources),"http://resources.vendor.example"));
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            case "402":
                EventTrackUtils.reportEvent("iwb_access_question_bank", 
                    "访问题库资源", "", null);
                WhiteboardUtils.openUrl(context, "file:///android_asset/webtool/index.html#/question-bank");
                break;
            case "403":
                EventTrackUtils.reportEvent("iwb_access_national_education_resources", 
                    "访问国家教育资源", "", null);
                FloatingWindowManager.getInstance(context).setToolsItem(new ToolsItem(context.getString(R.string.state_education),"http://www2.zzstep.com/front/index/index.html"));
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            case "404":
                EventTrackUtils.reportEvent("iwb_access_guangdong_education_resources", 
                    "访问广东教育资源", "", null);
                FloatingWindowManager.getInstance(context).setToolsItem(new ToolsItem(context.getString(R.string.guangdong_education),"http://zy.gdedu.gov.cn"));
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            case "405":
                EventTrackUtils.reportEvent("iwb_access_basic_education_resources", 
                    "访问基础教育资源", "", null);
                FloatingWindowManager.getInstance(context).setToolsItem(new ToolsItem(context.getString(R.string.elementary_education),"https://www.smartedu.cn/home/province?name=%E4%B8%AD%E5%B0%8F%E5%AD%A6"));
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            case "406":
                EventTrackUtils.reportEvent("iwb_access_vocational_education_resources", 
                    "访问职业教育资源", "", null);
                FloatingWindowManager.getInstance(context).setToolsItem(new ToolsItem(context.getString(R.string.professional_education),"https://vocational.smartedu.cn/"));
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            case "407":
                EventTrackUtils.reportEvent("iwb_access_cctv", 
                    "访问CCTV", "", null);
                FloatingWindowManager.getInstance(context).setToolsItem(new ToolsItem(context.getString(R.string.cctv),"https://tv.cctv.com"));
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            // Launches a separate installed app by its package name, without opening any floating
            // window.
            case "410":
                DeviceHelper.launchApp(context,"com.bozee.usbdisplay");
                break;
            case "411":
                EventTrackUtils.reportEvent("iwb_open_ai_assistant", "打开AI助手", 
                    "", null);
                // Tool 411 opens floating window "92", an id that differs from the tool's own.
                FloatingWindowManager.getInstance(context).showWindowWithoutText("92", false);
                break;
            case "412":
                EventTrackUtils.reportEvent("iwb_open_subject_resources", 
                    "打开学科资源", "", null);
                WhiteboardUtils.showSubjectResPopup(context);
                break;
            case "413":
                // Same pattern as the education cases: sets a title and address on the floating
                // window manager, then shows window "413".
                ToolsItem item = new ToolsItem(context.getString(R.string.tv_collaborative_whiteboard), "https://excalidraw.vendor.example/" );
                FloatingWindowManager.getInstance(context).setToolsItem(item);
                FloatingWindowManager.getInstance(context).showWindowWithoutText("413", false);
                break;
            // Ids with no case, such as 311, leave the method without reporting an event or
            // showing any feedback.
            default:
                break;
        }
    }

}
