/*
 * Base activity that sets the subclass's layout, lets the subclass initialise its views, then
 * applies an immersive status bar. The order in onCreate matters: setContentView runs before init
 * so that the views exist. A subclass may set immersionEnabled to false, or build immersionBar
 * itself inside init, to skip the default setup.
 */
package com.galbetro.whiteboards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {
    public ImmersionBar immersionBar;
    public boolean immersionEnabled = true;//是否需要沉浸式状态栏

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public void initImmersionBar(){
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .navigationBarColor(R.color.black)
                .keyboardEnable(true)
                .keyboardMode(32);
        immersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        //初始化view
        init(savedInstanceState);
        //初始化沉浸式状态栏
        if (immersionEnabled && immersionBar==null) {//在BaseActivity里初始化
            initImmersionBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
