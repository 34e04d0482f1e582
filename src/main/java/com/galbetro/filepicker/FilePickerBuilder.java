/*
 * Sets up a file-picker launch and routes its result back to the caller. The builder fills a
 * FilePickerParams. start() then normalizes the params, builds the Intent from whichever host is
 * set, and places the params in a static map under a random key that FilePickerActivity takes out.
 * Each started builder stays in pendingBuilders until dispatchResult, called with the host,
 * request code and result, finds it by request code and host, runs its callback in SINGLE mode,
 * and removes it on result 100 or 101.
 */
package com.galbetro.filepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.recycler.BaseSelectAdapter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FilePickerBuilder {

    /**
     * Only onFilePicked must be implemented; error and cancel do nothing unless overridden.
     */
    public static abstract class Callback2 {
        public abstract void onFilePicked(File picked);

        public void onError(Exception e) {

        }

        public void onCancelled() {

        }
    }

    /**
     * Holds each started builder, with its host reference, until a result of 100 or 101 removes
     * it.
     */
    public static final Set<FilePickerBuilder> pendingBuilders = new HashSet<>();
    public final FilePickerParams params;
    public final int requestCode;
    public Activity activity;
    public Callback2 callback;
    public Fragment fragment;
    public android.app.Fragment legacyFragment;
    /**
     * Params wait here from start() until the picker activity removes them with takeParams.
     */
    public static final ConcurrentMap<String, FilePickerParams> pendingParams = new ConcurrentHashMap<>();

    public static String putParams(FilePickerParams params) {
        // A random UUID key keeps several launches that are pending at once from overwriting each
        // other's params.
        String key = UUID.randomUUID().toString();
        pendingParams.put(key, params);
        return key;
    }

    public static FilePickerParams takeParams(String key) {
        // The null check is needed because ConcurrentHashMap rejects null keys. remove makes each
        // key good for one read only.
        return key == null ? null : pendingParams.remove(key);
    }

    public static FilePickerBuilder of(Activity activity, int requestCode) {
        FilePickerBuilder filePickerBuilder = new FilePickerBuilder(activity, requestCode);
        return filePickerBuilder;
    }

    public FilePickerBuilder(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.params = new FilePickerParams();
    }

    public FilePickerBuilder withCurrentFile(File currentFile) {
        // A null file leaves the default current file unchanged.
        if (currentFile == null) {
            return this;
        }
        this.params.setCurrentFile(currentFile);
        return this;
    }

    public FilePickerBuilder withPickType(FilePickerParams.PickType pickType) {
        this.params.setPickType(pickType);
        return this;
    }

    public FilePickerBuilder withCallback(Callback2 callback) {
        // Setting a callback forces SINGLE mode, because dispatchResult calls callbacks only in
        // that mode.
        this.params.setChoiceMode(BaseSelectAdapter.ChoiceMode.SINGLE);
        this.callback = callback;
        return this;
    }

    public final void normalizeFileType() {
        // MULTI mode overrides any chosen pick type with FILE.
        if (BaseSelectAdapter.ChoiceMode.MULTI.equals(params.getChoiceMode())) {
            params.setPickType(FilePickerParams.PickType.FILE);
        }
    }

    public final Intent createIntent() {
        // The host is chosen in this order: activity, then legacyFragment, then fragment. With
        // none set, the result is null.
        if (this.activity != null) {
            return new Intent(this.activity, FilePickerActivity.class);
        } else {
            if (this.legacyFragment != null) {
                Activity activityX = this.legacyFragment.getActivity();
                return new Intent(activityX, FilePickerActivity.class);
            }
            if (this.fragment != null) {
                androidx.fragment.app.FragmentActivity activityX = this.fragment.getActivity();
                return new Intent(activityX, FilePickerActivity.class);
            }
        }
        return null;
    }

    public void start() {
        normalizeFileType();
        Intent intent = createIntent();
        if (intent == null) {
            throw new RuntimeException("activity , fragment or fragmentX might be NULL !!!");
        }
        // The key travels as an extra and is read back by FilePickerActivity.handleIntent.
        intent.putExtra("extra_ui_params_key", FilePickerBuilder.putParams(params));
        if (this.activity != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        } else if (this.legacyFragment != null) {
            this.legacyFragment.startActivityForResult(intent, this.requestCode);
        } else if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, this.requestCode);
        } else {
            throw new RuntimeException("activity , fragment or fragmentX might be NULL !!!");
        }
        // Registered only after the launch call returns, so a launch that throws leaves nothing
        // pending.
        pendingBuilders.add(this);
    }

    public static void dispatchResult(Object tag, int requestCode, int resultCode, Intent data) {
        // The first builder that matches both request code and host handles the result.
        for (FilePickerBuilder builder : pendingBuilders) {
            if (builder == null) {
                continue;
            }
            if (requestCode != builder.requestCode) {
                continue;
            }
            // The tag must equal the same kind of host that the builder stored; a tag of any other
            // type throws.
            if (tag instanceof Activity) {
                if (!tag.equals(builder.activity)) {
                    continue;
                }
            } else if (tag instanceof Fragment) {
                if (!tag.equals(builder.fragment)) {
                    continue;
                }
            } else if (tag instanceof android.app.Fragment) {
                if (!tag.equals(builder.legacyFragment)) {
                    continue;
                }
            } else {
                throw new RuntimeException("Tag : ( " + tag.getClass().getCanonicalName() + " ) is not activity,fragment or androidx.fragment.app.Fragment !!!");
            }
            // Only SINGLE mode calls the callback; for other modes the builder is simply removed
            // when the result code is 100 or 101.
            switch (builder.params.getChoiceMode()) {
                case SINGLE:
                    if (builder.callback != null) {
                        try {
                            // Any result code other than 100 or 101 calls no callback method.
                            if (resultCode == 100) {
                                //返回了选择的文件
                                File picked = (File) data.getSerializableExtra("result_pick");
                                builder.callback.onFilePicked(picked);
                            } else if (resultCode == 101) {
                                //取消
                                builder.callback.onCancelled();
                            }
                        } catch (Exception e) {
                            // A failure from the cast, from reading the extra, or from
                            // onFilePicked itself is reported through onError.
                            builder.callback.onError(e);
                        }
                    }
                    break;
            }
            // For any other result code the builder stays registered, so a later result with the
            // same request code and host can still reach it.
            if (resultCode == 100 || resultCode == 101) {
                pendingBuilders.remove(builder);
            }
            // Leaving the loop right after a possible remove keeps the HashSet iterator from being
            // advanced after the set was changed.
            break;
        }
    }

    /**
     * Passing the activity as the tag matches builders whose activity field is this activity.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        dispatchResult(activity, requestCode, resultCode, data);
    }

    /**
     * Matches builders whose fragment field is this androidx fragment.
     */
    public static void dispatchFragmentResult(androidx.fragment.app.Fragment fragment, int requestCode, int resultCode,
                                              Intent data) {
        dispatchResult(fragment, requestCode, resultCode, data);
    }
}
