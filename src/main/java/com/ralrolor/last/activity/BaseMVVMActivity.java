/*
 * Base Activity that inflates its layout through data binding and stores the result in binding
 * before handleIntent and the initView, initData and initListener calls run, so all of them can
 * use the bound views. Both onCreate overloads are final, and permission results are forwarded to
 * PermissionUtils.
 */
package com.ralrolor.last.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import base.IBindingActivity;

import app.support.PermissionUtils;

/**
 * binding has the subclass's binding type T, so subclasses reach the generated views directly.
 */
public abstract class BaseMVVMActivity<T extends ViewDataBinding> extends Activity implements IBindingActivity {
    public T binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView both sets the content view and returns the binding for
        // the inflated layout.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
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
        // This only reaches the setup sequence through the framework default, which forwards to
        // onCreate(Bundle).
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
