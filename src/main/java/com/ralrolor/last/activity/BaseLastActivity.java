/*
 * Base Activity that runs a fixed setup in onCreate: set the layout from getLayoutId, optionally
 * bind views with ButterKnife, pass a non-null launch intent to handleIntent, then call initView,
 * initData and initListener in that order. Both onCreate overloads are final, so subclasses hook
 * in only through these methods. onDestroy releases the ButterKnife binding, and permission
 * results are forwarded to PermissionUtils.
 */
package com.ralrolor.last.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import base.IBaseActivity;

import app.support.PermissionUtils;

public abstract class BaseLastActivity extends Activity implements IBaseActivity {

    public Unbinder unbinder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks views up in it.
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
        // The framework's default for this overload calls onCreate(Bundle), so the setup sequence
        // still runs through it.
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Defaults to false, leaving unbinder null so onDestroy skips unbinding.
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
