/*
 * Runs the file-picker screen and reacts to its controls. handleIntent takes the picker params out
 * of the one-shot store in FilePickerBuilder, falls back to defaults, and finds the SD-card paths.
 * initView builds a FilePickerController over those params, so it needs handleIntent to have set
 * uiParams and sdcardPaths first. The controller is stored in the binding, and later handlers such
 * as search, back, card switch and the permission result reach it through getVmFilePicker(). As
 * PickerCallback, the activity gets the selection count and description text back from the
 * controller and shows them in pickedDesc.
 */
package com.galbetro.filepicker;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filepicker.databinding.FilePickerBinding;
import app.keyed.KeyedData;
import app.filepicker.sdcard.PickerCallback;
import app.filepicker.sdcard.SdcardAdapter;
import sdcard.SdcardHelper;
import app.support.PermissionUtils;
import app.support.RxExecutor;
import app.support.ViewUtils;

import com.ralrolor.last.activity.BaseMVVMActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * Hosts the picker screen. Its params arrive as a key in the launching Intent and are taken from
 * FilePickerBuilder in handleIntent.
 */
public class FilePickerActivity extends BaseMVVMActivity<FilePickerBinding> implements PickerCallback {

    /**
     * Row positions in the SD-card popup index straight into this list, because the popup adapter
     * is built from it.
     */
    public List<String> sdcardPaths;
    /**
     * After handleIntent this is never null, because a missing key or missing entry is replaced by
     * a default FilePickerParams.
     */
    public FilePickerParams uiParams;
    /**
     * Built on first open and then reused, so its card list stays as it was when first built.
     */
    public PopupWindow sdcardPopup;

    @Override
    public void initData() {
        // When the permission is missing, the list is refreshed from the permission callback
        // rather than here. Request code 1 ties the request to that callback.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            PermissionUtils.requestPermissions(
                    this,
                    1,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionUtils.Callback2() {
                        @Override
                        public void onResult(int requestCode, String[] permissions, List granted, List denied) {
                            // Any non-null granted list triggers a refresh, even an empty one.
                            if (granted != null) {
                                binding.getVmFilePicker().refresh();
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_picker;
    }

    @Override
    public void initView() {
        //初始化外置SD卡列表
        if (!sdcardPaths.isEmpty() && sdcardPaths.size() > 1) {
            binding.imbSelectSdcard.setVisibility(View.VISIBLE);
        }
        //内容列表
        FilePickerController controller = new FilePickerController(this, uiParams);
        controller.setupRecyclerView(binding.fileRecycler);
        controller.setListener(this);
        //设置viewModel
        binding.setVmFilePicker(controller);
        binding.setFpUiParams(uiParams);
        //根据pickType决定显示的文本信息
        switch (uiParams.getPickType()) {
            case FILE:
                binding.pickedDesc.setHint(getString(R.string.toast_select_file));
                ViewUtils.setVisibilityIfChanged(binding.btnCreateFolder, View.GONE);
                break;
            case FOLDER:
                binding.pickedDesc.setText(getString(R.string.please_folder));
                ViewUtils.setVisibilityIfChanged(binding.btnCreateFolder, View.VISIBLE);
                binding.btnCreateFolder.setText(getString(R.string.toast_create));
                break;
            case FILE_OR_FOLDER:
                binding.pickedDesc.setHint(getString(R.string.toast_no_now));
                ViewUtils.setVisibilityIfChanged(binding.btnCreateFolder, View.VISIBLE);
                binding.btnCreateFolder.setText(getString(R.string.toast_create));
                break;
        }
    }

    @Override
    public void initListener() {
        //内容列表事件
        binding.fileRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag clears the search view's focus, which also takes the keyboard
                // away while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //输入法消息
                    binding.searchView.clearFocus();
                }
            }
        });
        //路径输入
        binding.pathText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Scrolling to the text's own width keeps the end of a long path in view after
                // each change.
                binding.pathScroll.smoothScrollTo(binding.pathText.getWidth(), 0);
            }
        });
        //搜索
        binding.searchView.setOnCloseListener(() -> FilePickerActivity.this.onSearchClose());
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Shared by both callbacks of this listener. It holds the delayed filter queued by a
            // submit, so that a later change or submit can cancel it.
            private Disposable searchDisposable;

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit cancels any filter still waiting and queues a new one 1000 ms later.
                // Returning false leaves the SearchView's default submit handling in place.
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                searchDisposable = RxExecutor.postDelayed(1000L, new Runnable() {
                    @Override
                    public void run() {
                        binding.getVmFilePicker().filter(query);
                    }
                });
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A text change cancels a pending delayed submit and filters at once. Otherwise
                // the older query could run after this one and overwrite its result.
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                binding.getVmFilePicker().filter(newText);
                return false;
            }
        });
        //点击选择SDCARD
        binding.imbSelectSdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSdcardPopup();
            }
        });
    }

    @Override
    public void updateList(List itemList, KeyedData multiChoiceKeyedData, boolean pathChanged) {
        // An empty selection clears the text so the hint from initView shows again. For example, 3
        // items show the "selected" string, then "3 ", then the "term" string.
        if (itemList.size() == 0) {
            binding.pickedDesc.setText(null);
        } else {
            binding.pickedDesc.setText(FilePickerActivity.this.getString(R.string.selected)
                    + itemList.size() + " " + getString(R.string.term));
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // takeParams removes the entry, so a second lookup with the same key returns null and gets
        // default params.
        String key = intent.getStringExtra("extra_ui_params_key");
        uiParams = FilePickerBuilder.takeParams(key);
        if (uiParams == null) {
            uiParams = new FilePickerParams();
        }
        sdcardPaths = SdcardHelper.findSdcardPaths(this);
    }

    public final boolean onSearchClose() {
        binding.searchView.clearFocus();
        // Returning false lets the SearchView carry out its normal close behaviour after focus is
        // cleared.
        return false;
    }

    public final void openSdcardPopup() {
        // The popup is built on first open and reused afterwards. Its list comes from the
        // sdcardPaths read in handleIntent.
        if (sdcardPopup != null) {
            //已经初始化了pop,直接显示
            sdcardPopup.showAsDropDown(binding.imbSelectSdcard);
            return;
        }
        //初始化pop
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_select_sdcard, null);
        sdcardPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with outside touch enabled is dismissed by a tap outside it.
        sdcardPopup.setFocusable(true);
        sdcardPopup.setOutsideTouchable(true);
        RecyclerView rcvSdcards = popView.findViewById(R.id.rcv_pop_select_sdcard);
        rcvSdcards.setLayoutManager(new LinearLayoutManager(this));
        // The adapter rows come from the same sdcardPaths list, which keeps row position and list
        // index in step for onSdcardItemClick.
        o000O0O0.OooO00o_2 adapter = new SdcardAdapter(SdcardHelper.toItems(sdcardPaths));
        rcvSdcards.setAdapter(adapter);
        adapter.bindToRecyclerView(rcvSdcards);
        adapter.setOnItemClickListener((o, view, position) -> FilePickerActivity.this.onSdcardItemClick(o, view, position));
        sdcardPopup.showAsDropDown(binding.imbSelectSdcard);
    }

    //选择某一个Sdcard作为根目录
    public final void onSdcardItemClick(o000O0O0.OooO00o_2 adapter, View view, final int position) {
        // Dismisses first, so the popup closes even when the chosen path leads to no refresh.
        sdcardPopup.dismiss();
        String path;
        // The row position is used as the index into sdcardPaths; for example, row 1 opens
        // sdcardPaths.get(1).
        if (position == 0) {
            path = sdcardPaths.get(0);
        } else {
            path = sdcardPaths.get(position);
        }
        File sd = new File(path);
        // Refreshes only when setCurrentFile returns true.
        if (uiParams.setCurrentFile(sd)) {
            binding.getVmFilePicker().refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // tryNavigateToParent already moves up one level; when it cannot, back leaves the picker.
        if (!binding.getVmFilePicker().tryNavigateToParent()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to PermissionUtils is what delivers the result to the callback registered in
        // initData.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void setPickedDesc(String desc) {
        // Called by the controller through PickerCallback to replace the description text
        // directly.
        binding.pickedDesc.setText(desc);
    }
}
