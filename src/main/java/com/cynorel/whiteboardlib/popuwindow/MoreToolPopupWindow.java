/*
 * Shows a popup for picking whiteboard tools: a horizontal row of the user's own tools above a
 * vertical list of category sections, kept in step with a tab bar. Whether a stored token is
 * non-empty decides, once in the constructor, whether the popup builds the editable user row or a
 * login placeholder, and whether the category lists leave out tools the user already has. Entering
 * edit mode snapshots the user list and every section; cancel, or dismissing without completing,
 * puts the snapshot back. Completing sends the ordered ids through a presenter, whose results come
 * back through the ToolsView callbacks. A pin button switches between auto-dismiss and a fixed,
 * draggable popup, and both drag and pin move the popup from the shared position fields.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.AppInitUtils;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.bean.TabEntity;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.PostObject;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.entity.ToolsListBean;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.core.LogUtils;
import app.core.PrefsUtils;
import app.core.ToastUtils;

import api2.ApiClient;
import audio.ToolManager;
import device.DeviceSettings;
import org.greenrobot.eventbus.EventBus;
import logging.Logger;
import logging.LoggerFactory;
import toolsapi.ToolsPresenter;
import toolsapi.ToolsView;
import zenvezo.ToolsPresenterImpl;
import whiteboard.adapter.BaseAdapter2;
import whiteboard.adapter.ToolsListAdapter;
import whiteboard.adapter.UserToolsAdapter;
import window.FloatingWindowManager;

public class MoreToolPopupWindow extends PopupWindow implements View.OnClickListener, ToolsView {
    private static final Logger log = LoggerFactory.getLogger(MoreToolPopupWindow.class);
    /**
     * Set to true when the pin is engaged and to false when the pinned popup is closed through the
     * pin. Being static, the value is shared by every instance of this popup.
     */
    public static Boolean isicNail = false;
    /**
     * Together with currentPopupY, this is passed straight to update() as the popup position. Both
     * start at 0, so the caller should seed them through setOffset with the position the popup was
     * shown at before a drag or the pin shift relies on them.
     */
    private int currentPopupX = 0; // 保存当前弹窗的 X 坐标
    private int currentPopupY = 0; // 保存当前弹窗的 Y 坐标
    private View contentView;
    private Context mContext;
    private View clickView;
    /**
     * Becomes true only when the pin is engaged. While it is false, the touch listener consumes
     * ACTION_MOVE without moving the popup.
     */
    private boolean isCanMove = false;
    private ImageView ivNail, iv_tool_edit;
    private ImageView ivQuickAdd;
    private UserToolsAdapter myToolsAdapter;
    private ToolsListAdapter generalToolsAdapter;
    private final TextView tv_edit_cancel;
    private final TextView tv_edit_complete;
    private ImageView iv_tool_add;
    private final LinearLayout ll_tool_edit;
    private final LinearLayout ll_tool_menu;
    private LinearLayoutManager layoutManager;
    private final CommonTabLayout mTabLayout_3;
    private RoundLinearLayout llQuick;
    private final RecyclerView recyclerViewMyTools;
    private final RecyclerView recyclerViewGeneralTools;
    /**
     * Sections shown by the category adapter. The general section is always at index 0, and the
     * subject and online sections follow only when their conditions hold, so each index matches
     * the tab at the same position.
     */
    private final ArrayList<ToolsListBean> toolsAllList = new ArrayList<>();
    /**
     * Decided once, in the constructor, before either list is built. A login made while this
     * instance is open does not change it.
     */
    private boolean isLogin = false;
    private boolean isEditMode = false;
    // 标识是否点击了保存按钮
    private boolean didSave = false;
    /**
     * Snapshot of the user row taken when edit mode starts. It is a new list that holds the same
     * ToolsItem objects.
     */
    private ArrayList<ToolsItem> originalToolsOrder; // 存储 myToolsData 的原始副本
    /**
     * Only ever cleared and refilled, never reassigned after setup, so the backup, restore and add
     * paths all work on one list reference.
     */
    private ArrayList<ToolsItem> myToolsData;
    /**
     * Created on the first save, with this popup as its view, so sync and load results arrive in
     * the callbacks at the end of this class.
     */
    private ToolsPresenter presenter;
    /**
     * One copy per section, in toolsAllList order. The restore step uses it only when its size
     * matches toolsAllList.
     */
    private ArrayList<ArrayList<ToolsItem>> originalToolsListsData = new ArrayList<>();

    /**
     * The call order matters here. isLogin must be set before initUserRecycler and initRecycler,
     * because both branch on it. initTab must run before initRecycler, because initRecycler's
     * scroll listener and its final setCurrentTab(0) need the tab data to be set.
     */
    public MoreToolPopupWindow(Context context, View clickView) {
        super(context);
        mContext = context;
        this.clickView = clickView;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_more_tool, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup size is fixed from dimension resources and does not depend on the content.
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_540));
        setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dp_516));
        ll_tool_menu = contentView.findViewById(R.id.ll_tool_menu);
        ll_tool_edit = contentView.findViewById(R.id.ll_tool_edit);
        iv_tool_edit = contentView.findViewById(R.id.iv_tool_edit);
        iv_tool_add = contentView.findViewById(R.id.iv_tool_add);
        ivNail = contentView.findViewById(R.id.ivNail);
        ivQuickAdd = contentView.findViewById(R.id.ivQuickAdd);
        llQuick = contentView.findViewById(R.id.llQuick);
        tv_edit_cancel = contentView.findViewById(R.id.tv_edit_cancel);
        tv_edit_complete = contentView.findViewById(R.id.tv_edit_complete);
        // A missing or empty token leaves isLogin false, which gives the login placeholder and
        // unfiltered category lists.
        if (!TextUtils.isEmpty(PrefsUtils.getStringOrEmpty("token"))) {
            isLogin = true;
        }
        recyclerViewMyTools = contentView.findViewById(R.id.recyclerViewMyTools);
        initUserRecycler();

        mTabLayout_3 = contentView.findViewById(R.id.tl_3);
        initTab();
        recyclerViewGeneralTools = contentView.findViewById(R.id.recyclerViewGeneralTools);
        initRecycler();

        iv_tool_edit.setOnClickListener(this);
        iv_tool_add.setOnClickListener(this);
        ivNail.setOnClickListener(this);
        tv_edit_cancel.setOnClickListener(this);
        tv_edit_complete.setOnClickListener(this);
        ivQuickAdd.setOnClickListener(this);

        // Drag handling sits on the root view, so touches that child views do not consume can move
        // the popup.
        contentView.setOnTouchListener(touchListener);
        // This replaces the transparent ColorDrawable set earlier in the constructor. The popup
        // keeps this BitmapDrawable as its background.
        setBackgroundDrawable(new BitmapDrawable());

        // 在弹窗关闭时，如果未点击保存按钮，恢复原始顺序
        setOnDismissListener(() -> {
            // Example: the user enters edit mode, drags a tool, then taps outside. didSave is
            // still false, so both lists return to their snapshot. After Complete, didSave is true
            // and the lists keep their edited order. After Cancel, isEditMode is already false, so
            // nothing is restored a second time.
            if (isEditMode && !didSave) { // 只有在编辑状态且未保存时才恢复原始顺序
                // 1. 恢复我的工具（myToolsData）到备份顺序
                restoreOriginalOrder();

                // 2. 退出编辑状态
                isEditMode = false;
                if (myToolsAdapter != null) {
                    myToolsAdapter.setEditable(false); // 终止我的工具的编辑状态
                    myToolsAdapter.notifyDataSetChanged(); // 刷新适配器，确保显示恢复正常
                }
                if (generalToolsAdapter != null) {
                    generalToolsAdapter.setEditable(false); // 终止通用工具的编辑状态
                    generalToolsAdapter.notifyDataSetChanged(); // 刷新适配器，确保显示恢复正常
                }
            }
            // The flag is reset on every dismiss, so the next show starts unsaved.
            didSave = false; // 重置保存标志
        });
    }

    /**
     * Called each time edit mode starts, and it overwrites any earlier snapshot. Only the list
     * structure is copied. Field changes made on a ToolsItem during editing are shared with the
     * snapshot and are not undone by a restore.
     */
    private void backupOriginalOrder() {
        // 备份“我的工具”的原始顺序（浅拷贝）
        if (myToolsAdapter != null && myToolsData != null) {
            originalToolsOrder = new ArrayList<>(myToolsData); // 浅拷贝：只复制列表结构，元素为ToolsItem
        }
        // Clearing first keeps exactly one entry per current section, which restoreOriginalOrder
        // checks with its size comparison.
        originalToolsListsData.clear();
        for (ToolsListBean toolList : toolsAllList) {
            ArrayList<ToolsItem> originalItems = new ArrayList<>(toolList.getToolsItems());
            originalToolsListsData.add(originalItems);
        }
    }

    /**
     * Example: a press at raw x 100 that moves to 105 is under the 10 px threshold, so the event
     * is not consumed. A move to 115 gives moveX 15, which marks the gesture as moved, adds 15 to
     * currentPopupX and sets the anchor to 115. From then on, even 1 px steps move the popup,
     * because moved stays true until the next press.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // One-element arrays keep the last raw coordinates between events. They are reset on each
        // press and after each applied move.
        private final int[] downX = new int[1];
        private final int[] downY = new int[1];

        private boolean moved = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX[0] = (int) event.getRawX();
                    downY[0] = (int) event.getRawY();
                    moved = false; // 重置移动标志位
                    // Returning true on ACTION_DOWN is what lets this listener receive the later
                    // MOVE and UP events of the gesture.
                    return true; // 消费事件
                case MotionEvent.ACTION_MOVE:
                    // 只有在图钉为选中状态时才允许拖动
                    if (!isCanMove) {
                        return true;
                    }
                    int moveX = (int) event.getRawX() - downX[0];
                    int moveY = (int) event.getRawY() - downY[0];
                    // 增加移动阈值，避免微小移动被误判为拖动
                    if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10 || moved) {
                        moved = true; // 标记为移动操作
                        // 计算新的偏移量
                        currentPopupX += moveX;
                        currentPopupY += moveY;

                        // 更新弹窗位置
                        update(currentPopupX, currentPopupY, -1, -1, true);
                        // 更新DOWN状态的坐标
                        downX[0] = (int) event.getRawX();
                        downY[0] = (int) event.getRawY();
                        return true; // 消费事件，阻止传递
                    }
                    // A move under the threshold falls through and returns false.
                    break;
                case MotionEvent.ACTION_UP:
                    // 如果没有移动，则触发普通点击事件
                    if (!moved) {
                        v.performClick(); // 调用点击事件处理
                    }
                    return true; // 消费事件
            }
            return false;
        }
    };

    /**
     * Builds the category sections from ToolManager, creates the section adapter, wires tool
     * clicks into the user row, and ties list scrolling to the tab bar.
     */
    private void initRecycler() {
        recyclerViewGeneralTools.setLayoutManager(new LinearLayoutManager(mContext));
        // The manager is kept in a field so that tab selection and the scroll listener can both
        // map positions to sections.
        layoutManager = (LinearLayoutManager) recyclerViewGeneralTools.getLayoutManager();

        ArrayList<ToolsItem> functionToolsList = new ArrayList<>();
        ArrayList<ToolsItem> subjectToolsList = new ArrayList<>();
        ArrayList<ToolsItem> educationToolsList = new ArrayList<>();


        // Example: a tool with id "a" and type 1 in the full list goes into the general section
        // only if "a" is also among the function tools and is not among the user's tools. Tools
        // the user already has appear in no section. Types other than 1 to 3 are ignored, and the
        // order follows the full list.
        if (isLogin) {
            //登录：
            //通用插件：系统全部工具非+非我的工具--userToolsIds
            //学科插件：系统全部工具非+非我的工具-userToolsIds
            //在线资源：系统全部工具非+非我的工具-userToolsIds
            List<ToolsItem> allList = ToolManager.getInstance().getAllList();//系统全部工具
            Collection<ToolsItem> functionTools = ToolManager.getInstance().getFunctionTools();
            Collection<ToolsItem> subjectTools = ToolManager.getInstance().getSubjectTools();
            Collection<ToolsItem> educationTools = ToolManager.getInstance().getEducationTools();
            Collection<ToolsItem> userToolList = ToolManager.getInstance().getUserToolList(false);
            Set<String> functionIds = functionTools.stream().map(ToolsItem::getId).collect(Collectors.toSet());
            Set<String> subjectIds = subjectTools.stream().map(ToolsItem::getId).collect(Collectors.toSet());
            Set<String> educationIds = educationTools.stream().map(ToolsItem::getId).collect(Collectors.toSet());
            Set<String> userToolIds = userToolList.stream().map(ToolsItem::getId).collect(Collectors.toSet());
            // Collectors.toMap throws IllegalStateException on a repeated key, so each category
            // collection must hold unique ids.
            Map<String, ToolsItem> functionMap = functionTools.stream().collect(Collectors.toMap(ToolsItem::getId, item -> item));
            Map<String, ToolsItem> subjectMap = subjectTools.stream().collect(Collectors.toMap(ToolsItem::getId, item -> item));
            Map<String, ToolsItem> educationMap = educationTools.stream().collect(Collectors.toMap(ToolsItem::getId, item -> item));
            for (ToolsItem toolsItem : allList) {
                // Entries that are null or have no id are skipped before any lookup.
                if (toolsItem == null || toolsItem.getId() == null) continue;
                String id = toolsItem.getId();
                int toolType = toolsItem.getToolType();
                switch (toolType) {
                    case 1:
                        if (functionIds.contains(id) && !userToolIds.contains(id)) {
                            // The object taken from the category map is the one added. Its type is
                            // set to the section number so that addDeletedToolBackToGeneralList
                            // can later route it back to this section.
                            ToolsItem toolsItem1 = functionMap.get(id);
                            if (toolsItem1 != null) toolsItem1.setToolType(1);
                            functionToolsList.add(toolsItem1);
                        }
                        break;
                    case 2:
                        if (subjectIds.contains(id) && !userToolIds.contains(id)) {
                            ToolsItem toolsItem1 = subjectMap.get(id);
                            if (toolsItem1 != null) toolsItem1.setToolType(2);
                            subjectToolsList.add(toolsItem1);
                        }
                        break;
                    case 3:
                        if (educationIds.contains(id) && !userToolIds.contains(id)) {
                            ToolsItem toolsItem1 = educationMap.get(id);
                            if (toolsItem1 != null) toolsItem1.setToolType(3);
                            educationToolsList.add(toolsItem1);
                        }
                        break;
                }
            }

        } else {
            //没登录：
            //通用插件：系统全部工具
            //学科插件：系统全部工具
            //在线资源：系统全部工具
            functionToolsList = new ArrayList<>(ToolManager.getInstance().getFunctionTools());
            subjectToolsList = new ArrayList<>(ToolManager.getInstance().getSubjectTools());
            educationToolsList = new ArrayList<>(ToolManager.getInstance().getEducationTools());
        }
        toolsAllList.add(new ToolsListBean(mContext.getResources().getString(R.string.text_general_tools), functionToolsList));
        // Subject section only when pageCount is not 2. Online section only when pageCount is not 2
        // and the first system locale's language is "zh".
        if (DeviceSettings.pageCount != 2) {
            toolsAllList.add(new ToolsListBean(mContext.getResources().getString(R.string.subject_tools), subjectToolsList));
        }

        Locale currentLocale = LocaleList.getDefault().get(0);
        String language = currentLocale.getLanguage();
        // This uses the same condition as initTab, so the number of sections equals the number of
        // tabs, and tab i scrolls to section i.
        if (DeviceSettings.pageCount != 2 && language.equals("zh")) {
            toolsAllList.add(new ToolsListBean(mContext.getResources().getString(R.string.online_resources), educationToolsList));
        }
        generalToolsAdapter = new ToolsListAdapter(mContext, toolsAllList);
        recyclerViewGeneralTools.setAdapter(generalToolsAdapter);

        generalToolsAdapter.setOnToolItemClickListener(new ToolsListAdapter.OnToolItemClickListener() {
            @Override
            public void onToolClick(ToolsItem clickTool) {
                // A tool is matched by id, so clicking one that is already in the user row adds
                // nothing, while the row is still refreshed.
                boolean found = false;
                if (clickTool != null && myToolsData != null) {
                    for (ToolsItem tool : myToolsData) {
                        if (tool != null && tool.getId() != null && tool.getId().equals(clickTool.getId())) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    // When not logged in there is no user list, so the click changes nothing.
                    if (myToolsData != null) {
                        myToolsData.add(clickTool);
                    }
                }
                if (myToolsAdapter != null) {
                    myToolsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onToolAdd() {
                // The popup closes after an add unless the pin is engaged.
                if (!ivNail.isSelected()) {
                    dismiss();
                }
            }
        });

        recyclerViewGeneralTools.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                // 当前顶部项
                int currentTopItem = layoutManager.findFirstVisibleItemPosition();
                // 限制索引范围（避免越界：通用工具+学科工具+在线工具，当前为3个分类）
                if (currentTopItem >= 0 && currentTopItem < 3) {
                    // 视图判空：防止顶部项视图为null
                    View topChild = layoutManager.findViewByPosition(currentTopItem);
                    if (topChild == null) {
                        return;
                    }
                    int topY = topChild.getTop();
                    // 仅当确实滚动到顶部时才切换Tab
                    if (topY <= 0) {
                        mTabLayout_3.setCurrentTab(currentTopItem);
                    }
                }

            }
        });
        // Every fresh popup starts scrolled to the first section with the first tab selected.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        if (mTabLayout_3 != null) {
            mTabLayout_3.setCurrentTab(0);
        }

    }

    /**
     * Builds 1 to 3 tabs. The name list and both icon lists are filled in lockstep, so index i in
     * each describes the same tab when the entities are built.
     */
    private void initTab() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

        // hasEducationTools is true whenever pageCount is not 2, and it gates both the subject tab
        // and the online tab.
        boolean hasEducationTools = false;
        if (DeviceSettings.pageCount != 2) {
            hasEducationTools = true;
        }

        Locale currentLocale = LocaleList.getDefault().get(0);
        String language = currentLocale.getLanguage();
        boolean isChineseEnvironment = "zh".equals(language);

        ArrayList<String> tabNames = new ArrayList<>();
        ArrayList<Integer> selectedIcons = new ArrayList<>();
        ArrayList<Integer> unselectedIcons = new ArrayList<>();

        tabNames.add(mContext.getResources().getString(R.string.text_general_tools));
        // A pageCount of 1 uses one selected-icon set. Any other value uses the _meeting variants.
        // Unselected icons are the same in both cases.
        if (DeviceSettings.pageCount == 1) {
            selectedIcons.add(R.mipmap.tab_general_tools_select);
        } else {
            selectedIcons.add(R.mipmap.tab_general_tools_select_meeting);
        }
        unselectedIcons.add(R.mipmap.tab_general_tools_unselect);

        if (hasEducationTools) {
            tabNames.add(mContext.getResources().getString(R.string.subject_tools));
            if (DeviceSettings.pageCount == 1) {
                selectedIcons.add(R.mipmap.tab_subject_tools_select);
            } else {
                selectedIcons.add(R.mipmap.tab_subject_tools_select_meeting);
            }
            unselectedIcons.add(R.mipmap.tab_subject_tools_unselect);
        }

        // The Chinese-locale check reads the first system locale, just as the online section does
        // in initRecycler.
        if (isChineseEnvironment && hasEducationTools) {
            tabNames.add(mContext.getResources().getString(R.string.online_resources));
            if (DeviceSettings.pageCount == 1) {
                selectedIcons.add(R.mipmap.tab_online_resources_select);
            } else {
                selectedIcons.add(R.mipmap.tab_online_resources_select_meeting);
            }
            unselectedIcons.add(R.mipmap.tab_online_resources_unselect);
        }

        for (int i = 0; i < tabNames.size(); i++) {
            mTabEntities.add(new TabEntity(tabNames.get(i), selectedIcons.get(i), unselectedIcons.get(i)));
        }

        mTabLayout_3.setTabData(mTabEntities);
        mTabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Selecting a tab brings its section's first item to the top of the list.
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // 设置默认选中第一个
        mTabLayout_3.setCurrentTab(0);
    }

    /**
     * When logged in, this sets up the user row, its drag support, its remove and click handling,
     * and whether the quick-add panel or the row is shown. Otherwise it shows the login
     * placeholder and hides the edit and add buttons.
     */
    private void initUserRecycler() {
        if (isLogin) {
            iv_tool_edit.setVisibility(View.VISIBLE);
            iv_tool_add.setVisibility(View.VISIBLE);
            //判断展示工具
            ToolManager.getInstance().mergeDisplayTools();
            View loginPlaceholder = contentView.findViewById(R.id.frameLoginPlaceholder);
            loginPlaceholder.setVisibility(View.GONE);
            recyclerViewMyTools.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            myToolsData = ToolManager.getInstance().getUserToolList(false);
            myToolsAdapter = new UserToolsAdapter(mContext, myToolsData);
            recyclerViewMyTools.setAdapter(myToolsAdapter);
            // The drag helper is attached once, but it only reacts while edit mode is on, through
            // isLongPressDragEnabled.
            setupDragAndDrop(recyclerViewMyTools, myToolsAdapter);
            myToolsAdapter.setOnItemMoveListener(new UserToolsAdapter.ToolMoveListener() {
                @Override
                public void onItemMoved(int fromPosition, int toPosition) {

                }

                @Override
                public void onToolRemoved(ToolsItem removedTool) {
                    // 当通过编辑状态删除工具时，将其添加回通用插件列表
                    addDeletedToolBackToGeneralList(removedTool);

                }
            });
            myToolsAdapter.setMItemClickListener(new BaseAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps are ignored while editing, so a click cannot launch a tool during
                    // reordering.
                    if (isEditMode) {
                        return;
                    }
                    // The tapped tool is looked up by position in a fresh copy of ToolManager's
                    // user list. A tool of type 5 goes to the floating window manager; any other
                    // type is launched by id.
                    Collection<ToolsItem> userToolList = ToolManager.getInstance().getUserToolList(false);
                    ArrayList<ToolsItem> toolsItemArrayList = new ArrayList<>(userToolList);
                    if (toolsItemArrayList.get(position).getToolType() == 5) {
                        FloatingWindowManager.getInstance(mContext).setToolsItem(toolsItemArrayList.get(position));
                        FloatingWindowManager.getInstance(mContext).showWindowWithoutText("97", false);
                    } else {
                        ToolManager.getInstance().onToolSelected(mContext, toolsItemArrayList.get(position).getId());
                    }
                    // The popup stays open after a tool launch only while pinned.
                    if (!ivNail.isSelected()) {
                        dismiss();
                    }
                }
            });
            // An empty user list shows the quick-add panel in place of the row.
            if (EmptyUtils.isEmpty2(myToolsData)) {
                llQuick.setVisibility(View.VISIBLE);
                recyclerViewMyTools.setVisibility(View.GONE);
            } else {
                llQuick.setVisibility(View.GONE);
                recyclerViewMyTools.setVisibility(View.VISIBLE);
            }
        } else {
            iv_tool_edit.setVisibility(View.GONE);
            iv_tool_add.setVisibility(View.GONE);
            recyclerViewMyTools.setVisibility(View.GONE);
            View loginPlaceholder = contentView.findViewById(R.id.frameLoginPlaceholder);
            loginPlaceholder.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.linearLogin).setOnClickListener(this);
        }
    }

    /**
     * The drag direction is horizontal only and swiping is off, so the helper reorders items and
     * never removes them.
     */
    private void setupDragAndDrop(RecyclerView recyclerView, UserToolsAdapter adapter) {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 允许左右拖动
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // 核心：通知适配器交换数据
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // The helper calls onMove at each neighbour it passes. Dragging item 0 to slot 2
                // gives moveItem(0, 1) and then moveItem(1, 2).
                adapter.moveItem(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // 不支持滑动删除
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false; // 禁用滑动
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // This is read each time a long press starts, so changing isEditMode takes effect
                // without attaching the helper again.
                return isEditMode; // 仅编辑状态下允许长按拖动
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Sends the user row's ids in their current on-screen order. A missing list sends an empty id
     * list. The later callbacks each call AppInitUtils.initialize() after the
     * initializeWithDefaults call made here.
     */
    private void saveToolOrder() {
        if (presenter == null) {
            presenter = new ToolsPresenterImpl(this);
        }
        ArrayList<ToolsItem> toolsItemArrayList = myToolsData == null ? new ArrayList<>() : new ArrayList<>(myToolsData);
        ArrayList<String> ids = new ArrayList<>();
        for (ToolsItem toolsItem : toolsItemArrayList) {
            ids.add(toolsItem.getId());
        }
        PostObject postObject = new PostObject("3", "1", ids);
        AppInitUtils.initializeWithDefaults(mContext);
        presenter.syncTools(postObject);
    }

    /**
     * Routes a removed tool by its toolType: type 1 goes to section 0, type 2 to section 1 if it
     * exists, and type 3 to section 2 if it exists. Example: a type 3 tool on a device with only
     * the general section is not re-added anywhere. Added tools go to the end of their section.
     */
    private void addDeletedToolBackToGeneralList(ToolsItem deletedTool) {
        if (deletedTool == null || toolsAllList == null || toolsAllList.isEmpty()) {
            return;
        }
        int toolType = deletedTool.getToolType();
        Log.e("TAGGGGG", "addDeletedToolBackToGeneralList: " + toolType);
        // 根据工具类型将工具添加到对应的分类列表中
        if (toolType == 1) {
            // 通用工具
            toolsAllList.get(0).getToolsItems().add(deletedTool);
        } else if (toolType == 2 && toolsAllList.size() > 1) {
            // 学科工具
            toolsAllList.get(1).getToolsItems().add(deletedTool);
        } else if (toolType == 3 && toolsAllList.size() > 2) {
            // 在线工具
            toolsAllList.get(2).getToolsItems().add(deletedTool);
        }

        // 刷新通用插件列表
        if (generalToolsAdapter != null) {
            generalToolsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the lists in place from the snapshots. If no snapshot exists, or the section count
     * differs from the snapshot count (for example 0 against 1 before any edit), the sections are
     * left as they are.
     */
    private void restoreOriginalOrder() {
        // 恢复“我的工具”到备份顺序
        if (originalToolsOrder != null && myToolsAdapter != null && myToolsData != null) {
            myToolsData.clear(); // 清空当前列表
            myToolsData.addAll(originalToolsOrder); // 恢复原始顺序（浅拷贝：直接复用原始元素引用）
            myToolsAdapter.notifyDataSetChanged(); // 刷新适配器
        }
        if (originalToolsListsData.size() == toolsAllList.size()) {
            for (int i = 0; i < toolsAllList.size(); i++) {
                ToolsListBean currentList = toolsAllList.get(i);
                ArrayList<ToolsItem> originalList = originalToolsListsData.get(i);
                currentList.getToolsItems().clear();
                currentList.getToolsItems().addAll(originalList);
            }
            generalToolsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The only way from outside to set the base for drag moves and the pin shift.
     */
    public void setOffset(int x, int y) {
        currentPopupX = x; // 更新当前 X 坐标
        currentPopupY = y; // 更新当前 Y 坐标
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivNail) {
            // Pinning turns off dismiss on outside touch, enables dragging, swaps the icon, and
            // nudges the popup by (+30, -30) from the stored position. A second tap on the pin
            // clears the flag and closes the popup.
            if (!ivNail.isSelected()) {
                setOutsideTouchable(false);
                isCanMove = true;
                ivNail.setSelected(true);
                isicNail = true;
                Glide.with(mContext).load(R.mipmap.ic_selector_type_nail_close).into(ivNail);
                int moveX = 30;
                int moveY = -30;
                // 更新弹窗位置
                currentPopupX += moveX;
                currentPopupY += moveY;
                update(currentPopupX, currentPopupY, -1, -1, true);
            } else {
                isicNail = false;
                dismiss();
            }

        } else if (view.getId() == R.id.linearLogin) {
            // The popup is dismissed before the floating window is opened.
            dismiss();
            FloatingWindowManager.getInstance(mContext).openWindow("225", false, "tool");

        } else if (view.getId() == R.id.iv_tool_edit || view.getId() == R.id.ivQuickAdd) {
            ll_tool_menu.setVisibility(View.GONE);
            ll_tool_edit.setVisibility(View.VISIBLE);

            isEditMode = true;
            didSave = false;
            // The snapshot is taken before the adapters switch to editable, so it holds the state
            // from before editing.
            backupOriginalOrder();

            myToolsAdapter.setEditable(isEditMode);
            generalToolsAdapter.setEditable(isEditMode);

            myToolsAdapter.notifyDataSetChanged();
            generalToolsAdapter.notifyDataSetChanged();

            llQuick.setVisibility(View.GONE);
            recyclerViewMyTools.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_edit_cancel) {
            ll_tool_menu.setVisibility(View.VISIBLE);
            ll_tool_edit.setVisibility(View.GONE);

            // Cancel restores both lists. Because isEditMode is cleared first, the dismiss
            // listener later does nothing extra.
            isEditMode = false;
            // 取消编辑时，恢复“我的工具”到最初状态
            restoreOriginalOrder();
            myToolsAdapter.setEditable(isEditMode);
            generalToolsAdapter.setEditable(isEditMode);

            myToolsAdapter.notifyDataSetChanged();
            generalToolsAdapter.notifyDataSetChanged();

            if (EmptyUtils.isEmpty2(myToolsData)) {
                llQuick.setVisibility(View.VISIBLE);
                recyclerViewMyTools.setVisibility(View.GONE);
            } else {
                llQuick.setVisibility(View.GONE);
                recyclerViewMyTools.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.tv_edit_complete) {
            ll_tool_menu.setVisibility(View.VISIBLE);
            ll_tool_edit.setVisibility(View.GONE);

            isEditMode = false;
            // Marking the session as saved stops the dismiss listener from undoing the edit. The
            // local lists keep their edited state whatever the sync result is.
            didSave = true;

            saveToolOrder();

            myToolsAdapter.setEditable(isEditMode);
            generalToolsAdapter.setEditable(isEditMode);

            myToolsAdapter.notifyDataSetChanged();
            generalToolsAdapter.notifyDataSetChanged();


            if (EmptyUtils.isEmpty2(myToolsData)) {
                llQuick.setVisibility(View.VISIBLE);
                recyclerViewMyTools.setVisibility(View.GONE);
            } else {
                llQuick.setVisibility(View.GONE);
                recyclerViewMyTools.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.iv_tool_add) {
            // The request runs on the io scheduler and is handled on the main thread. The add
            // popup opens whenever parsing does not throw, even if the response is unsuccessful;
            // in that case the stored web tools are simply not replaced.
            ApiClient.getInstance().getApi().getWebTools()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String response) {
                            // 处理成功响应
                            LogUtils.logInfo(response);
                            // 解析JSON字符串
                            try {
                                BaseApiResp<ArrayList<ToolsItem>> toolsItemApiResp = new Gson().fromJson(response, new TypeToken<BaseApiResp<ArrayList<ToolsItem>>>() {
                                }.getType());
                                if (toolsItemApiResp != null && toolsItemApiResp.isSuccess() && toolsItemApiResp.data != null) {
                                    ToolManager.getInstance().setWebTools(toolsItemApiResp.data);
                                }
                                AddWebToolsPopup addWebToolsPopup = new AddWebToolsPopup(mContext, new AddWebToolsPopup.ClickListener() {
                                    @Override
                                    public void onSuccess() {
                                        // 在onSuccess方法中更新显示
                                        Collection<ToolsItem> updatedToolList = ToolManager.getInstance().getUserToolList(false);
                                        if (myToolsData != null) {
                                            myToolsData.clear();
                                            myToolsData.addAll(updatedToolList); // 补充新数据
                                        }
                                        // 刷新适配器显示
                                        if (myToolsAdapter != null) {
                                            myToolsAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                addWebToolsPopup.show2();
                            } catch (Exception e) {
                                Log.e(SketchView.TAG, "parse web tools error: " + e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 处理错误
                            Log.e(SketchView.TAG, "onError: " + e);
                        }

                        @Override
                        public void onComplete() {
                            // 请求完成
                            Log.e(SketchView.TAG, "onComplete: ");
                        }
                    });
        }
    }

    /**
     * Second step of a save: a successful sync triggers a reload, and its outcome arrives in
     * getToolsListSuccess or getToolsListFailure.
     */
    @Override
    public void synchronizationToolsSuccess() {
        presenter.loadTools();
    }

    @Override
    public void synchronizationToolsFailure(String errorMessage) {
        AppInitUtils.initialize();
        ToastUtils.showToastMessage(errorMessage);
    }

    @Override
    public void getToolsListSuccess() {
        // The success toast and the EventBus event come only after both the sync and the reload
        // have succeeded.
        AppInitUtils.initialize();
        ToastUtils.showToastMessage(mContext.getString(R.string.save_successful));

        //发送通知通知工具更新
        EventBus.getDefault().post(new ToolsSynchronizedSuccessfulEvent());
    }

    @Override
    public void getToolsListFailure(String errorMessage) {
        AppInitUtils.initialize();
        ToastUtils.showToastMessage(errorMessage);
    }

    @Override
    public void onError(int code, String msg, int type) {
        AppInitUtils.initialize();
        if (msg.contains("424")) {
            dismiss();
        } else {
            ToastUtils.showToastMessage(msg);
        }
    }
}
