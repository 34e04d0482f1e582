/*
 * Lists the handwriting-recognition languages in a floating window and manages their ML Kit
 * digital-ink models, with each row showing whether its model is downloaded, downloading or
 * selected. Downloaded codes persist as a comma-joined string under ink_downloaded_models, and the
 * chosen code persists under ink_recognition_language. onInflated reads both, builds the rows,
 * then asks ML Kit for each model's real status. Tapping a row either selects a downloaded model,
 * warns while a download runs, or checks the model's status and downloads it with Wi-Fi required.
 * After creation, row flags change only through setDownloaded, setDownloading and setSelected, and
 * each refreshes the adapter only when a flag actually changed.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.bean.LanguageBean;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.ToastUtils;

import o000O0O0.OooO00o_2;

import whiteboard.adapter.LanguageAdapter;

import window.FloatingWindowManager;
import window.FloatingWindowController;

import device.DeviceSettings;

public class CharacterRecognitionWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    public CharacterRecognitionWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag) {
        super(windowUpdater, context, params, tag);
        this.context = context;
    }

    public Context context;
    public List languages;
    public LanguageAdapter adapter;

    /**
     * Holds the codes known to have models and is mirrored to preferences. addLanguage reads this
     * set, so it must be filled before the list is built.
     */
    public Set downloadedLanguages = new HashSet<>();
    public RecyclerView recyclerView;

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onInflated() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        findViewById(R.id.ll_total).setVisibility(View.GONE);
        findViewById(R.id.ivFullScreen).setVisibility(View.GONE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Downloaded codes are loaded before the list because addLanguage marks each row from
        // downloadedLanguages. The adapter is attached before checkDownloadedModels so the
        // asynchronous results can refresh the rows.
        loadDownloadedModels();
        loadLanguageList();
        adapter = new LanguageAdapter(languages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        checkDownloadedModels();
    }


    /**
     * Starts one asynchronous isModelDownloaded query per row. Tags ML Kit rejects, by exception
     * or by a null identifier, are skipped, leaving that row's persisted flag unchanged. A false
     * answer clears the flag and removes the code from the saved set.
     */
    public final void checkDownloadedModels() {
        if (languages == null || languages.isEmpty()) {
            return;
        }

        RemoteModelManager modelManager = RemoteModelManager.getInstance();
        for (LanguageBean item : (List<LanguageBean>) languages) {
            final String languageCode = item.languageCode;
            DigitalInkRecognitionModelIdentifier modelIdentifier;

            try {
                modelIdentifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag(languageCode);
                if (modelIdentifier == null) {
                    continue;
                }
            } catch (MlKitException e) {
                continue;
            }

            DigitalInkRecognitionModel model =
                    DigitalInkRecognitionModel.builder(modelIdentifier).build();

            // Task listeners added without an executor run on the main thread, so onModelChecked
            // can update the adapter directly.
            modelManager.isModelDownloaded(model)
                    .addOnSuccessListener(isDownloaded -> onModelChecked(languageCode, isDownloaded))
                    .addOnFailureListener(e -> onInitError(e));
        }
    }

    /**
     * Parses the saved string: "en-US, ja,," gives {en-US, ja}, because empty pieces are dropped
     * and the rest are trimmed. The set is replaced first, so an empty or missing value leaves it
     * empty rather than keeping older entries.
     */
    public final void loadDownloadedModels() {
        downloadedLanguages = new HashSet<>();
        String value = SharedPrefsUtils.getString2("ink_downloaded_models", "");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] split = value.split(",");
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                downloadedLanguages.add(s.trim());
            }
        }

    }

    /**
     * Resolves the code to a model, then checks whether it is already on the device before
     * handleModelStatus decides whether to download. Unsupported tags and failed checks end with a
     * toast and no state change.
     */
    public final void downloadModel(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return;
        }

        DigitalInkRecognitionModelIdentifier modelIdentifier;
        try {
            modelIdentifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag(languageCode);
        } catch (MlKitException e) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            return;
        }

        if (modelIdentifier == null) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            return;
        }

        DigitalInkRecognitionModel model =
                DigitalInkRecognitionModel.builder(modelIdentifier).build();

        RemoteModelManager modelManager = RemoteModelManager.getInstance();

        modelManager.isModelDownloaded(model)
                .addOnSuccessListener(isDownloaded -> handleModelStatus(languageCode, modelManager, model, isDownloaded))
                .addOnFailureListener(e -> {
                    onModelError(e);
                    ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_failed));
                });
    }

    /**
     * 手写识别模型检查完成回调
     */
    public final void onModelChecked(String languageCode, Boolean isDownloaded) {
        // Boolean.TRUE.equals turns a null result into false.
        setDownloaded(languageCode, Boolean.TRUE.equals(isDownloaded));
    }

    /**
     * 手写识别语言列表项点击回调
     */
    public final void onItemClick(OooO00o_2 adapter, View view, int position) {
        // The checks run in order: a downloaded row is selected at once, and a row already
        // downloading only warns. The network is checked only after those two, so selecting an
        // installed model works offline.
        LanguageBean item = (LanguageBean) languages.get(position);
        if (item == null) {
            return;
        }

        // 已下载，直接选择并切换
        if (item.downloaded) {
            setSelected(item.languageCode);
            SharedPrefsUtils.put("ink_recognition_language", item.languageCode);
            return;
        }

        // 正在下载中，提示等待
        if (item.downloading) {
            ToastUtils.showToastMessage(context.getString(R.string.ink_model_downloading_try_later));
            return;
        }

        // 检查网络
        if (!DeviceHelper.isNetworkAvailable(context)) {
            ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_failed));
            return;
        }

        // 未下载，则点击后进行下载
        downloadModel(item.languageCode);
    }


    /**
     * 真正处理模型状态与下载逻辑
     */
    public final void handleModelStatus(String languageCode,
                                        RemoteModelManager modelManager,
                                        DigitalInkRecognitionModel model,
                                        Boolean isDownloaded) {
        // The model can already be present even though the row showed it as missing, for example
        // when the persisted set was empty. In that case it is marked and selected without a
        // download.
        if (Boolean.TRUE.equals(isDownloaded)) {
            // 已下载，更新状态为“已下载”并切换为当前选中
            setDownloading(languageCode, false);
            setDownloaded(languageCode, true);
            ToastUtils.showToastMessage(context.getString(R.string.ink_model_already_downloaded));
            setSelected(languageCode);
            SharedPrefsUtils.put("ink_recognition_language", languageCode);
            return;
        }
        // requireWifi makes ML Kit wait for a Wi-Fi connection, so on mobile data alone the row
        // stays downloading until the task completes or fails. The check in onItemClick only
        // confirms that some network exists.
        DownloadConditions downloadConditions = new DownloadConditions.Builder()
                .requireWifi()
                .build();
        // 未下载，发起下载
        setDownloading(languageCode, true);
        ToastUtils.showToastMessage(context.getString(R.string.ink_model_downloading));
        modelManager.download(model, downloadConditions)
                .addOnSuccessListener(aVoid -> onModelDownloaded(languageCode, aVoid))
                .addOnFailureListener(e -> onDownloadFailed(languageCode, e));
    }

    /**
     * Clears the downloading flag before setting downloaded, then selects and persists the
     * language, the same steps as the already-downloaded branch of handleModelStatus.
     */
    public final void onModelDownloaded(String languageCode, Void aVoid) {
        setDownloading(languageCode, false);
        setDownloaded(languageCode, true);
        ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_success));
        // 下载成功后自动切换为当前选中语言
        setSelected(languageCode);
        SharedPrefsUtils.put("ink_recognition_language", languageCode);
    }

    /**
     * Status-check errors keep the persisted flags in the list; a failed check after a tap also
     * shows the download-failed toast.
     */
    public static void onInitError(Exception e) {
    }

    public static void onModelError(Exception e) {
    }

    /**
     * Only the downloading flag is reset; the downloaded flag and the saved set stay as they were,
     * so the row can be tapped again to retry.
     */
    public final void onDownloadFailed(String languageCode, Exception e) {
        setDownloading(languageCode, false);
        ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_failed));
    }

    /**
     * Writes the set as a comma-joined string, so {en-US, ja} becomes "en-US,ja" in HashSet
     * iteration order. An empty or null set stores an empty string, which loadDownloadedModels
     * reads back as no entries.
     */
    public final void saveDownloadedModels() {
        if (downloadedLanguages == null || downloadedLanguages.isEmpty()) {
            SharedPrefsUtils.put("ink_downloaded_models", "");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String code : (Set<String>) downloadedLanguages) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(code);
        }
        SharedPrefsUtils.put("ink_downloaded_models", sb.toString());
    }

    /**
     * Rows match the code ignoring case, but the persisted set uses exact strings. The set is
     * saved only when membership actually changes, so repeated status callbacks cause no extra
     * writes.
     */
    public final void setDownloaded(String languageCode, boolean downloaded) {
        if (TextUtils.isEmpty(languageCode) || languages == null) {
            return;
        }
        boolean changed = false;
        for (LanguageBean item : (List<LanguageBean>) languages) {
            if (languageCode.equalsIgnoreCase(item.languageCode)) {
                if (item.downloaded != downloaded) {
                    item.downloaded = downloaded;
                    changed = true;
                }
            }
        }
        if (changed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (downloaded) {
            if (!downloadedLanguages.contains(languageCode)) {
                downloadedLanguages.add(languageCode);
                saveDownloadedModels();
            }
        } else if (downloadedLanguages.contains(languageCode)) {
            downloadedLanguages.remove(languageCode);
            saveDownloadedModels();
        }
    }

    /**
     * Touches only row flags and never preferences. The downloading state lives only in memory,
     * and addLanguage resets it to false when rows are built.
     */
    public final void setDownloading(String languageCode, boolean downloading) {
        if (TextUtils.isEmpty(languageCode) || languages == null) {
            return;
        }
        boolean changed = false;
        for (LanguageBean item : (List<LanguageBean>) languages) {
            if (languageCode.equalsIgnoreCase(item.languageCode)) {
                if (item.downloading != downloading) {
                    item.downloading = downloading;
                    changed = true;
                }
            }
        }
        if (changed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects each row whose code matches and unselects all others; for example "EN-us" selects
     * the en-US row, and a code matching no row clears every selection. Nothing is persisted here,
     * so callers write ink_recognition_language themselves.
     */
    public final void setSelected(String languageCode) {
        if (TextUtils.isEmpty(languageCode) || languages == null) {
            return;
        }
        boolean changed = false;
        for (LanguageBean item : (List<LanguageBean>) languages) {
            boolean selected = languageCode.equalsIgnoreCase(item.languageCode);
            if (item.selected != selected) {
                item.selected = selected;
                changed = true;
            }
        }
        if (changed && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载手写识别可用语言列表
     */
    public final void loadLanguageList() {
        // The saved selection is matched against each row's code ignoring case. The two branches
        // use different codes, for example ru versus ru-RU, so a code saved under one branch
        // matches no row under the other.
        String language = SharedPrefsUtils.getString2("ink_recognition_language", "");
        if (languages == null) {
            languages = new ArrayList<>();
        }
        // The list is cleared in place rather than replaced, so an adapter already holding this
        // list sees the new rows.
        languages.clear();
        if (DeviceSettings.isInteractivePanel()) {
            addLanguage(languages, "中文 (简体)", "zh-CN", language);
            addLanguage(languages, "English", "en-US", language);
            addLanguage(languages, "Русский", "ru", language);
            addLanguage(languages, "Español", "es", language);
            addLanguage(languages, "हिन्दी", "hi", language);
            addLanguage(languages, "العربية", "ar", language);
            addLanguage(languages, "Français", "fr", language);
            addLanguage(languages, "Indonesia", "id", language);
            addLanguage(languages, "日本語", "ja", language);
            addLanguage(languages, "한국어", "ko", language);
            addLanguage(languages, "ไทย", "th", language);
            addLanguage(languages, "Tiếng Việt", "vi", language);
            addLanguage(languages, "Bahasa Melayu", "ms", language);
        } else {

            addLanguage(languages, "中文 (简体)", "zh-CN", language);
            addLanguage(languages, "English", "en-US", language);
            addLanguage(languages, "Русский", "ru-RU", language);
            addLanguage(languages, "Español", "es-ES", language);
            addLanguage(languages, "हिन्दी", "hi-IN", language);
            addLanguage(languages, "العربية", "ar-SA", language);
            addLanguage(languages, "Français", "fr-FR", language);
            addLanguage(languages, "Indonesia", "id-ID", language);
            addLanguage(languages, "日本語", "ja-JP", language);
            addLanguage(languages, "한국어", "ko-KR", language);
            addLanguage(languages, "ไทย", "th-TH", language);
            addLanguage(languages, "Tiếng Việt", "vi-VN", language);
            addLanguage(languages, "Bahasa Melayu", "ms-MY", language);
        }
    }

    /**
     * Rows start from persisted state only: downloaded comes from downloadedLanguages by exact
     * code, selected from a case-insensitive match with the saved code, and downloading is always
     * false.
     */
    public final void addLanguage(List languages, String languageName, String languageCode, String selectedLanguage) {
        Log.e("TAGGGGG", "setupInkLanguageList: "+languageCode+"-----"+selectedLanguage );
        boolean isSelected = languageCode.equalsIgnoreCase(selectedLanguage);
        LanguageBean item = new LanguageBean(languageName, languageCode, isSelected);
        item.downloaded = downloadedLanguages.contains(languageCode);
        item.downloading = false;
        languages.add(item);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.character_recognition;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            windowUpdater.removeWindow(tag);
        } else if (view.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        } else if (view.getId() == R.id.iv_go_back) {
            // Opens the window with tag 98 and then removes this one.
            FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("98", true);
            windowUpdater.removeWindow(tag);
        }

    }
}
