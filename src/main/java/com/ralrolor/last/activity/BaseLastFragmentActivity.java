/*
 * Same fixed onCreate sequence as the plain Activity base, built on FragmentActivity: layout,
 * optional ButterKnife binding, handleIntent for a non-null intent, then initView, initData and
 * initListener. It adds onPreCreate, which runs before super.onCreate. Both onCreate overloads are
 * final. onDestroy unbinds ButterKnife, and permission results go to PermissionUtils.
 */
package com.ralrolor.last.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import base.IBaseActivity;

import app.support.PermissionUtils;

/**
 * 默认的Activity
 *
 */
public abstract class BaseLastFragmentActivity extends FragmentActivity implements IBaseActivity {

    public Unbinder unbinder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so an override can act before FragmentActivity restores its
        // fragments from savedInstanceState, which is null on a first launch.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Views are in place before binding and the init methods run.
        setContentView(getLayoutId());
        if (usesButterKnife()) {
            unbinder = ButterKnife.bind(this);
        }
        final Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void onPreCreate(Bundle savedInstanceState) {

    }

    /**
     * Overrides return true to bind annotated fields; otherwise unbinder stays null.
     */
    public boolean usesButterKnife() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
