/*
 * Shows textNum side-by-side panes, each a FrameLayout holding a PaletteFragment given its index,
 * the pane count and a color. onCreate reads the count and color from the intent, or the saved
 * count and container ids after recreation, then builds the panes. A fresh start defers building
 * until splitContainer is laid out, while a restore builds at once so restored fragments find
 * their containers. The activity listens on EventBus and finishes when a MSG_UNUSED_10 message
 * arrives.
 */
package com.cynorel.whiteboardlib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;

import app.whiteboard.PaletteFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplitScreenActivity extends AppCompatActivity {
    public LinearLayout splitContainer;
    /**
     * Defaults to 2; onCreate overrides it from the intent extra and then from saved state.
     */
    public int textNum = 2;
    public int colorId;
    /**
     * Container ids from the last build; null on a fresh start, which is how initContainer tells a
     * restore from a first launch.
     */
    private int[] containerIds;

    private void initContainer() {
        splitContainer = findViewById(R.id.split_container);
        // 在 splitContainer 测量完成后再添加内容；恢复时需立即重建容器供已恢复的 Fragment 使用
        if (containerIds != null) {
            addSplitViews();
        } else {
            addSplitViewsLater();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EvenBusMsg msg) {
        if(msg.id == EventBusPoster.MSG_UNUSED_10){
            finish();
        }
    }

    public final void addSplitViewsLater() {
        splitContainer.post(this::addSplitViews);
    }

    public final void addSplitViews() {
        // 创建新的列并添加到分屏容器
        int[] ids = new int[textNum];
        // Width 0 with weight 1 per pane splits the row equally; three panes each get a third of
        // the width minus their 2-pixel side margins.
        for (int i = 0; i < textNum; i++) {
            // 创建一个 FrameLayout，用来作为分屏区域的容器
            FrameLayout frameLayout = new FrameLayout(this);

            // 设置 LayoutParams
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // Reusing saved ids lets the FragmentManager reattach restored fragments to the same
            // containers; panes past the end of the saved array get new ids.
            frameLayout.setId(containerIds != null && i < containerIds.length
                    ? containerIds[i] : View.generateViewId());
            ids[i] = frameLayout.getId();
            // 设置边距（可选）
            params.setMargins(2, 0, 2, 0);

            // 将新创建的内容添加到 splitContainer 中
            splitContainer.addView(frameLayout, params);

            // 在新创建的分屏区域中添加 Fragment
            if (getSupportFragmentManager().findFragmentById(frameLayout.getId()) == null) {
                addFragment(frameLayout.getId(), i);
            }
        }
        // Kept so onSaveInstanceState can store the ids for the next recreation.
        containerIds = ids;
    }


    /**
     * number is the zero-based pane index; each fragment also gets the total pane count and the
     * color.
     */
    public final void addFragment(int containerId , int number ) {
        // 在 FrameLayout 容器中添加 Fragment
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerId, PaletteFragment.newInstance(number , textNum , colorId))
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        setContentView(R.layout.activity_split_screen);
        EventBus.getDefault().register(this);
        textNum = getIntent().getIntExtra("textNum" , 2);
        colorId = getIntent().getIntExtra("colorId" , Color.parseColor("#1F352F"));
        if (savedInstanceState != null) {
            textNum = savedInstanceState.getInt("split_count", textNum);
            containerIds = savedInstanceState.getIntArray("split_ids");
        }

        initContainer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("split_count", textNum);
        outState.putIntArray("split_ids", containerIds);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has built the panes, so this value affects only later saves, not the
        // current layout.
        textNum = savedInstanceState.getInt("split_count", 2);
    }
}
