/*
 * Runs a floating window that translates typed or spoken text. onInflated binds the views and
 * builds the language list, and initViews wires the click, long-press, touch and text-change
 * listeners. Each input change runs detectSourceLanguage, which may update sourceLang, targetLang
 * and transPair. The translate button runs startTranslation on a new thread; it sends the input to
 * the ITS client, and translateCallbacks post the output into resultView. Holding the audio icon
 * starts an ASR session on a background thread: AudioRecorder feeds audio through onAudioData,
 * asrCallbacks write recognized text into the input, and releasing the icon stops the session.
 * Both paths check and set the shared volatile running flag, so one does not start while the other
 * holds it.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.iflytek.sparkchain.core.its.TransType;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.LanguageBean;
import com.cynorel.whiteboardlib.popuwindow.LanguagePopup;
import com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import audio.AudioRecorder;

import window.FloatingWindowController;

/**
 * AI 翻译独立窗口
 * 支持语音识别和文本翻译
 */
public class AITranslateWindowView extends BaseFloatingWindowView implements View.OnClickListener ,AudioRecorder.AudioListener{
    
    /**
     * These view fields are null until onInflated binds them. initViews uses translateButton,
     * convertView and audioIcon without null checks, so onInflated must run before it.
     */
    public EditText inputEditText;
    public TextView resultView;
    public RoundTextView translateButton;
    public TextView sourceLangText;
    public TextView targetLangText;
    public RoundLinearLayout sourceLangLayout;
    public RoundLinearLayout targetLangLayout;
    public ImageView audioIcon;
    public View convertView;
    
    // ITS 翻译客户端
    public String transPair = "cn2en"; // 默认中译英
    /**
     * transPair is a source code, the digit 2, then a target code, and startTranslation splits it
     * on "2". The ITS client is created on the first translation with transType, then reused, with
     * its languages set again on each call.
     */
    public TransType transType = TransType.ITRANS;
    public ITS itsClient = null;
    
    // 翻译并发控制
    public volatile boolean running = false;
    /**
     * Set true only at the very end of a successful startRecognition. stopRecognition returns
     * early while it is false, so a release that arrives while the session is still starting does
     * nothing. startRecognition then checks asrHeld itself.
     */
    private volatile boolean asrRunning = false; // running 是否由本窗口的语音识别持有
    /**
     * Set by onAudioLongClick before the start thread runs and cleared by onAudioTouch on release
     * or cancel. startRecognition reads it after setup to catch a release that arrived during
     * startup.
     */
    private volatile boolean asrHeld = false; // 语音图标是否仍被按住

    // ASR 语音识别客户端
    public boolean asrActive = false; // 标记当前 ASR 是否由本窗口触发
    /**
     * Created on demand by initAsr. asrSessionId is incremented before every start and passed as
     * the session's string context, so each start and restart uses a fresh id.
     */
    public ASR asrClient = null;
    public int asrSessionId = 0; // ASR 会话ID
    /**
     * Obtained from AudioRecorder.getInstance when null and set back to null by stopRecognition,
     * so every new session fetches the instance again.
     */
    public AudioRecorder audioHelper;
    /**
     * Gates onAudioData. Each successful start or restart sets it true, and a failed write sets it
     * false, which stops forwarding until the next start.
     */
    public AtomicBoolean audioSending = new AtomicBoolean(false);
    /**
     * Captured from the input when a session reports status 0. Later partial and final results are
     * written as this prefix plus the recognized text, so earlier typed text is kept.
     */
    public String recognizedText = ""; // 保存识别前的文字内容
    
    /**
     * Created lazily on first use and then reused. sourceLang and targetLang hold list codes such
     * as "zh", which toTransCode maps to the translation codes used in transPair.
     */
    public LanguagePopup sourceLangPopup;
    public LanguagePopup targetLangPopup;
    public String sourceLang = "zh";
    public String targetLang = "en";
    /**
     * Filled by initLanguageList. findLanguageByCode searches it to turn a code into a display
     * name.
     */
    public List<LanguageBean> languageList = new ArrayList<>();
    
    public AITranslateWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams layoutParams, String tag) {
        super(windowUpdater, context, layoutParams, tag);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.windows_ai_translate;
    }
    
    @Override
    public void onInflated() {
        // 初始化视图
        inputEditText = findViewById(R.id.ai_trans_input);
        resultView = findViewById(R.id.ai_trans_result);
        translateButton = findViewById(R.id.ai_trans_translate_btn);
        sourceLangText = findViewById(R.id.tv_source_lang);
        targetLangText = findViewById(R.id.tv_target_lang);
        sourceLangLayout = findViewById(R.id.ll_source_lang);
        targetLangLayout = findViewById(R.id.ll_target_lang);
        audioIcon = findViewById(R.id.iv_audio);
        convertView = findViewById(R.id.ll_convert);

        // 设置 ScrollingMovementMethod，让 TextView 支持滚动
        resultView.setMovementMethod(new ScrollingMovementMethod());
        
        // 设置关闭按钮点击事件
        View closeButton = findViewById(R.id.ivClose);
        // The close, full-screen and language-selector views all route to onClick, which
        // dispatches on the view id.
        closeButton.setOnClickListener(this::onClick);
        
        // 设置全屏按钮点击事件
        View fullScreenButton = findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this::onClick);
        
        // 设置语言选择器点击事件
        findViewById(R.id.ll_source_lang).setOnClickListener(this::onClick);
        // These are the same ids bound to sourceLangLayout and targetLangLayout, which the popups
        // use as anchors.
        findViewById(R.id.ll_target_lang).setOnClickListener(this::onClick);
        
        // 隐藏拖动按钮
        findViewById(R.id.iv_left_drag).setVisibility(GONE);
        // The two drag handles are hidden for this window only.
        findViewById(R.id.iv_right_drag).setVisibility(GONE);
        
        // 初始化语言列表
        initLanguageList();
    }
    
    @Override
    public void initViews() {
        // 初始化按钮状态
        translateButton.setOnClickListener(this::onClick);
        // The swap control exchanges the texts and the languages, then translates again.
        convertView.setOnClickListener(this::onClick);
        // A long press starts recognition. The touch listener stops it on release, and because it
        // returns false the press still reaches long-click detection.
        audioIcon.setOnLongClickListener(this::onAudioLongClick);
        audioIcon.setOnTouchListener(this::onAudioTouch);

        // 监听输入文本变化，识别语言类型并自动切换
        if (inputEditText != null) {
            // The watcher runs on every change, including the programmatic setText calls from ASR
            // results, swapLanguages and applyInputText. Those paths can therefore change the
            // source language too.
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An Editable of null is treated as empty text. detectLanguage returns null
                    // for empty text, so nothing changes.
                    String text = s != null ? s.toString() : "";
                    detectSourceLanguage(text);
                }
            });
        }
    }
    
    @Override
    public void setMinimumSizes() {
        // 翻译窗口需要足够的空间显示
        minWidth = dpToPx(getContext(), 720);
        // Fixed minimums of 720 by 453 dp, converted to pixels for the current display.
        minHeight = dpToPx(getContext(), 453);
    }
    
    @Override
    public void onClick(View v) {
        // Translation runs on a new thread per click. Repeated clicks are filtered by the running
        // flag inside startTranslation.
        if (v.getId() == R.id.ivClose) {
            // 关闭按钮
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            // 全屏/恢复按钮
            toggleMinimize();
        } else if (v.getId() == R.id.ai_trans_translate_btn) {
            // 翻译按钮
            new Thread(() -> startTranslation()).start();
        } else if (v.getId() == R.id.ll_convert) {
            // 切换按钮
            swapLanguages();
        } else if (v.getId() == R.id.ll_source_lang) {
            // 原文语言选择
            showSourceLangPicker();
        } else if (v.getId() == R.id.ll_target_lang) {
            // 目标语言选择
            showTargetLangPicker();
        }
    }
    
    /**
     * 将结果内容滚动到底部，保证用户看到最新翻译
     */
    public final void scrollResultToBottom() {
        // getLayout is null before the first layout pass, so there is nothing to measure yet.
        if (resultView == null) return;
        if (resultView.getLayout() == null) return;
        // The top of the line just past the last one is the full text height. For example, 20
        // lines of 40 px give 800; with a 300 px view the scroll target is 500. Text shorter than
        // the view gives a negative value, so the view scrolls to 0.
        int totalHeight = resultView.getLayout().getLineTop(resultView.getLineCount()) - resultView.getHeight();
        if (totalHeight > 0) {
            resultView.scrollTo(0, totalHeight);
        } else {
            resultView.scrollTo(0, 0);
        }
    }

    /**
     * 开始翻译
     */
    public final void startTranslation() {
        // The trimmed text is used only to reject blank input. The untrimmed text is what gets
        // sent.
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        
        if (running) {
            return;
        }
        
        // running stays true until a translateCallbacks method clears it. Clicks and recognition
        // starts are ignored until a result or error arrives.
        running = true;
        
        // 获取输入文本
        EditText inputEdit = inputEditText;
        String textTrans = inputEdit != null ? inputEdit.getText().toString() : "";
        
        // 从语言选择器获取源语言和目标语言
        String fromLang = "cn"; // 默认中文
        String toLang = "en";   // 默认英文
        
        // 解析 transPair (如 "cn2en")
        String[] langs = transPair.split("2");
        // For example, "ja2cn" gives from "ja" and to "cn". If the split does not yield exactly
        // two parts, the cn and en defaults remain.
        if (langs.length == 2) {
            fromLang = langs[0];
            toLang = langs[1];
        }
        
        // ITS client 不存在时初始化
        if (itsClient == null) {
            // Created once with the transType in effect at that moment. Later changes to transType
            // do not affect the existing client.
            itsClient = new ITS(transType);
        }
        
        itsClient.fromlanguage(fromLang);
        itsClient.tolanguage(toLang);
        // The same callbacks object is registered again before each asynchronous run. The fixed
        // context string passed to arun is not read by either callback.
        itsClient.registerCallbacks(translateCallbacks);
        itsClient.arun(textTrans, "12345");
    }

    /**
     * Both callbacks update resultView through post, so the text change runs on the view's thread.
     * They also release running for the next translation or recognition.
     */
    public final ITSCallbacks translateCallbacks = new ITSCallbacks() {
        @Override
        public void onResult(ITS.ITSResult result, Object usrContext) {
            result.getTransResult().getSrc();
            // Only the destination text is shown. It replaces the whole result rather than being
            // appended, and the view then scrolls to its end.
            String dst = result.getTransResult().getDst();

            if (resultView != null) {
                resultView.post(() -> {
                    resultView.setText(dst);
                    scrollResultToBottom();
                });
            }
            
            // 翻译完成，允许下次点击
            running = false;
        }

        @Override
        public void onError(ITS.ITSError error, Object usrContext) {
            // Formats the error code, message and session id with the ai_error_format string and
            // shows the result in place of a translation.
            String msg = getContext().getString(
                    R.string.ai_error_format,
                    error.getCode(),
                    error.getErrMsg(),
                    error.getSid()
            );
            if (resultView != null) {
                resultView.post(() -> resultView.setText(msg));
            }
            // 错误也需要重置标志
            running = false;
        }
    };
    
    /**
     * Registers asrCallbacks once, when the client is created. Later starts reuse that
     * registration.
     */
    private void initAsr() {
        if (asrClient == null) {
            asrClient = new ASR();
            asrClient.registerCallbacks(asrCallbacks);
        }
    }
    
    /**
     * 根据当前选择的语言获取对应的ASR语言参数
     */
    private String getAsrLanguage() {
        // 根据 transPair 获取正确的 ASR 语言代码
        if ("cn2en".equals(transPair)) {
            // Only two pairs map explicitly. Any other pair, such as "ja2cn", falls through to the
            // Chinese default.
            return "zh_cn";
        } else if ("en2cn".equals(transPair)) {
            return "en_us";
        }
        return "zh_cn"; // 默认中文
    }
    private void startRecognitionAsync() {
        // The session starts off the UI thread. The release check at the end of startRecognition
        // covers a release that happens before this thread finishes.
        new Thread(() -> runStartRecognition()).start();
    }
    public final void runStartRecognition() {
        startRecognition();
    }

    /**
     * Can be called from the touch listener, from ASR callbacks, and as a post from
     * startRecognition. It releases the recorder before stopping the client and clears running,
     * which also allows translation again.
     */
    private void stopRecognition() {
        // 如果没有运行，不需要停止
        if (!asrRunning) {
            return;
        }
        
        if (asrClient != null ) {
            if (audioHelper != null) {
                audioHelper.releaseRecorder();
                audioHelper = null;
            }
            asrClient.stop(false);
        }
        asrRunning = false;
        running = false;
    }

    /**
     * Safe to call from any thread because the work is posted to this view. applyInputText then
     * translates non-empty text.
     */
    public void setInputText(String string) {
        // 使用窗口的post方法确保在UI线程执行
        post(() -> applyInputText(string));
    }

    /**
     * 开始语音识别
     */
    private void startRecognition() {
        // Returns when a translation or another session holds running. In that case the long press
        // has no effect.
        if (running) {
            return;
        }
        if (asrClient == null) {
            initAsr();
        }

        // In asrCallbacks, this flag chooses between appending results to recognizedText and
        // replacing the input outright.
        asrActive = true;

        asrClient.language(getAsrLanguage());
        asrClient.domain("iat");
        asrClient.accent("mandarin");
        asrClient.vinfo(true);
        asrClient.vadEos(100000);
        asrClient.dwa("wpgs");
        // The id is incremented before start, so the first session is "1". A failed start still
        // consumes an id.
        asrSessionId++;

        int code = asrClient.start(asrSessionId + "");
        // A nonzero start code leaves the recorder untouched and running false, so the next long
        // press can try again.
        if (code != 0) {
            running = false;
            return;
        }
        // running and audioSending are set before the recorder starts, and asrRunning is set last.
        // stopRecognition therefore only acts once the recorder exists.
        running = true;
        audioSending.set(true);
        if (audioHelper ==null){
            audioHelper = AudioRecorder.getInstance();
        }
        audioHelper.startRecordingSafely();
        audioHelper.setListener(this);
        asrRunning = true;
        // 启动期间已松开图标时，停止本次识别
        if (!asrHeld) {
            post(this::stopRecognition);
        }
    }
    /**
     * setText already triggers detection through the watcher. Detection is repeated here, and only
     * non-empty text starts a translation thread.
     */
    public final void applyInputText(String string) {
        EditText inputEdit = inputEditText;
        if (inputEdit != null) {
            inputEdit.setText(string);
            if (!TextUtils.isEmpty(string)) {
                detectSourceLanguage(string);
                new Thread(() -> startTranslation()).start();
            }

        }
    }

    // ============ 语言选择相关方法 ============
    
    public final void initLanguageList() {
        // Each code here must match what detectLanguage returns, because detectSourceLanguage
        // looks results up in this list. toTransCode rewrites only "zh" when building transPair.
        languageList = new ArrayList<>();
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_simplified_chinese), "zh", true));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_english), "en", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_japanese), "ja", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_korean), "ko", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_thai), "th", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_russian), "ru", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_bulgarian), "bg", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_ukrainian), "uk", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_vietnamese), "vi", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_malay), "ms", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_indonesian), "id", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_filipino), "tl", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_german), "de", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_spanish), "es", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_french), "fr", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_czech), "cs", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_romanian), "ro", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_swedish), "sv", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_dutch), "nl", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_polish), "pl", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_arabic), "ar", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_persian), "fa", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_pashto), "ps", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_urdu), "ur", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_hindi), "hi", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_bengali), "bn", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_outer_mongolian), "nm", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_outer_kazakh), "kk", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_turkish), "tr", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_hausa), "ha", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_hungarian), "hu", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_swahili), "sw", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_uzbek), "uz", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_zulu), "zu", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_greek), "el", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_hebrew), "he", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_armenian), "hy", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_georgian), "ka", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_yi), "ii", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_zhuang), "zua", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_inner_mongolian), "mn", false));
        languageList.add(new LanguageBean(getResources().getString(R.string.ai_lang_inner_kazakh), "kka", false));
    }
    
    public final void showSourceLangPicker() {
        // Rebuilds the list if it was cleared, so the popup always gets entries.
        if (languageList == null || languageList.isEmpty()) {
            initLanguageList();
        }
        
        if (sourceLangPopup == null) {
            sourceLangPopup = new LanguagePopup(getContext());
            // The listener is attached only when the popup is created, so each choice goes to
            // onSourceLanguageSelected.
            sourceLangPopup.setOnLanguageSelectedListener(this::onSourceLanguageSelected);
        }
        
        // The current source code and the full list are passed on every show.
        sourceLangPopup.showPopup(sourceLangLayout, sourceLang, languageList);
    }
    
    public final void showTargetLangPicker() {
        if (languageList == null || languageList.isEmpty()) {
            initLanguageList();
        }
        
        if (targetLangPopup == null) {
            targetLangPopup = new LanguagePopup(getContext());
            targetLangPopup.setOnLanguageSelectedListener(this::onTargetLanguageSelected);
        }
        
        targetLangPopup.showPopup(targetLangLayout, targetLang, languageList);
    }
    
    public final void onSourceLanguageSelected(LanguageBean language) {
        // The pair is rebuilt from both codes. For example, choosing Japanese with target "en"
        // gives "ja2en", and choosing "zh" as target gives "ja2cn".
        this.sourceLang = language.languageCode;
        if (sourceLangText != null) {
            sourceLangText.setText(language.displayName);
        }
        // 更新 transPair（源语言2目标语言）
        transPair = toTransCode(sourceLang) + "2" + toTransCode(targetLang);
    }
    
    public final void onTargetLanguageSelected(LanguageBean language) {
        // Same rebuild as for the source choice. No check is made here for a target equal to the
        // source.
        this.targetLang = language.languageCode;
        if (targetLangText != null) {
            targetLangText.setText(language.displayName);
        }
        // 更新 transPair（源语言2目标语言）
        transPair = toTransCode(sourceLang) + "2" + toTransCode(targetLang);
    }
    
    /**
     * For example, with input "你好", result "Hello" and zh to en: the result shows "你好", the
     * languages become en to zh, transPair becomes "en2cn", and the input becomes "Hello". The
     * watcher detects "en", matches the new source and changes nothing, then a translation thread
     * starts.
     */
    public final void swapLanguages() {
        // 交换输入框和结果框的内容
        String temp = "";
        EditText inputEdit = inputEditText;
        String inputText = inputEdit != null ? inputEdit.getText().toString() : "";
        temp = inputText;
        CharSequence resultSeq = resultView != null ? resultView.getText() : "";
        String resultText = resultSeq != null ? resultSeq.toString() : "";
        if (resultView != null) {
            resultView.setText(temp);
        }
        
        // 交换语言
        String tempLang = sourceLang;
        sourceLang = targetLang;
        targetLang = tempLang;
        
        // 更新显示
        LanguageBean sourceBean = findLanguageByCode(sourceLang);
        // A code missing from the list yields null, and the matching label then keeps its old
        // text.
        LanguageBean targetBean = findLanguageByCode(targetLang);
        
        if (sourceLangText != null && sourceBean != null) {
            sourceLangText.setText(sourceBean.displayName);
        }
        if (targetLangText != null && targetBean != null) {
            targetLangText.setText(targetBean.displayName);
        }
        
        // 更新 transPair
        transPair = toTransCode(sourceLang) + "2" + toTransCode(targetLang);
        
        if (inputEditText != null) {
            // The input text is set after the language codes are swapped. The TextWatcher runs
            // during setText and sees the new codes.
            inputEditText.setText(resultText);
        }
        
        // 重新翻译
        new Thread(() -> startTranslation()).start();
    }
    
    /**
     * Matching ignores case, so "ZH" finds the "zh" entry. The first match wins, and null means no
     * entry.
     */
    public final LanguageBean findLanguageByCode(String code) {
        for (LanguageBean lang : languageList) {
            if (lang.languageCode.equalsIgnoreCase(code)) {
                return lang;
            }
        }
        return null;
    }
    
    /**
     * null and "zh" both give "cn"; any other code is lowercased, so "EN" gives "en".
     */
    public final String toTransCode(String languageCode) {
        if (languageCode == null) return "cn";
        if (languageCode.equalsIgnoreCase("zh")) return "cn";
        return languageCode.toLowerCase();
    }
    
    /**
     * 检查字符串中是否包含任一字符
     */
    public final boolean containsAnyChar(String text, String chars) {
        if (text == null || chars == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chars.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 检查是否包含中文字符
     */
    public final boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // CJK 统一汉字
            if ((c >= 0x4E00 && c <= 0x9FFF) ||
                (c >= 0x3400 && c <= 0x4DBF) ||
                (c >= 0xF900 && c <= 0xFAFF)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 检查是否包含指定范围内的字符
     */
    public final boolean containsCharInRange(String text, int start, int end) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= start && c <= end) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 根据文本内容识别语言代码
     * 使用 Unicode 字符范围检测
     * 注意：由于阿拉伯语和俄语等字母文字没有独特标点符号，只能通过字符集区分
     * @param text 输入文本
     * @return 语言代码，如果无法识别则返回 null
     */
    public final String detectLanguage(String text) {
        if (text == null) {
            return null;
        }
        
        String trimmed = text.trim();
        // Fewer than two characters after trimming returns null, so detectSourceLanguage leaves
        // the languages as they are.
        if (trimmed.length() < 2) {
            return null;  // 文本太短，无法可靠识别
        }
        
        // 1. 日语：包含平假名或片假名（最容易识别）
        // 平假名范围：U+3040 - U+309F
        // 片假名范围：U+30A0 - U+30FF
        if (containsCharInRange(trimmed, 0x3040, 0x309F) || 
            containsCharInRange(trimmed, 0x30A0, 0x30FF)) {
            // Because kana is checked first, text that mixes kanji and kana is reported as
            // Japanese rather than Chinese.
            return "ja";
        }
        
        // 2. 韩语：包含韩文字符（最容易识别）
        // 韩文音节范围：U+AC00 - U+D7AF
        // 韩文字母范围：U+1100 - U+11FF
        if (containsCharInRange(trimmed, 0xAC00, 0xD7AF) ||
            containsCharInRange(trimmed, 0x1100, 0x11FF)) {
            return "ko";
        }
        
        // 3. 泰语：包含泰文字符（最容易识别）
        // 泰文范围：U+0E00 - U+0E7F
        if (containsCharInRange(trimmed, 0x0E00, 0x0E7F)) {
            return "th";
        }
        
        // 4. 希腊语：包含希腊文字符（最容易识别）
        // 希腊文范围：U+0370 - U+03FF
        if (containsCharInRange(trimmed, 0x0370, 0x03FF)) {
            return "el";
        }
        
        // 5. 希伯来语：包含希伯来文字符（最容易识别）
        // 希伯来文范围：U+0590 - U+05FF
        if (containsCharInRange(trimmed, 0x0590, 0x05FF)) {
            return "he";
        }
        
        // 6. 格鲁吉亚语：包含格鲁吉亚文字符（最容易识别）
        // 格鲁吉亚文范围：U+10A0 - U+10FF
        if (containsCharInRange(trimmed, 0x10A0, 0x10FF)) {
            return "ka";
        }
        
        // 7. 亚美尼亚语：包含亚美尼亚文字符（最容易识别）
        // 亚美尼亚文范围：U+0530 - U+058F
        if (containsCharInRange(trimmed, 0x0530, 0x058F)) {
            return "hy";
        }
        
        // 8. 彝语：包含彝文字符（最容易识别）
        // 彝文范围：U+A000 - U+A48F
        if (containsCharInRange(trimmed, 0xA000, 0xA48F)) {
            return "ii";
        }
        
        // 9. 蒙古语：包含蒙古文字符（最容易识别）
        // 蒙古文范围：U+1800 - U+18AF
        if (containsCharInRange(trimmed, 0x1800, 0x18AF)) {
            return "mn";
        }
        
        // 10. 中文：包含汉字且不含日文假名（较容易识别）
        // 注意：日语也包含汉字，所以需要在日语检测之后
        if (!containsCharInRange(trimmed, 0x3040, 0x30FF) && containsChinese(trimmed)) {
            return "zh";
        }
        
        // 11. 阿拉伯语系语言：包含阿拉伯文字符
        // 阿拉伯文范围：U+0600 - U+06FF（基本）、U+0750 - U+077F（补充）、U+08A0 - U+08FF（扩展A）
        if (containsCharInRange(trimmed, 0x0600, 0x06FF) ||
            containsCharInRange(trimmed, 0x0750, 0x077F) ||
            containsCharInRange(trimmed, 0x08A0, 0x08FF)) {
            // 可以进一步区分阿拉伯语、波斯语、乌尔都语等
            // 但这些语言使用相同的字符集，需要更复杂的文本分析
            // 这里先返回阿拉伯语作为默认值
            
            // 尝试区分乌尔都语（包含特定字符）
            if (containsAnyChar(trimmed, "\u067c\u0688\u0691\u06ba")) {
                return "ur";
            }
            
            // 尝试区分普什图语（包含特定字符）
            if (containsAnyChar(trimmed, "\u06ab\u0681\u069a\u06bc")) {
                return "ps";
            }
            
            // 尝试区分波斯语（包含特定字符）
            if (containsAnyChar(trimmed, "پچژگ")) {
                return "fa";
            }
            
            return "ar";  // 默认返回阿拉伯语
        }
        
        // 12. 西里尔字母系语言：包含西里尔字符
        // 西里尔文范围：U+0400 - U+052F
        if (containsCharInRange(trimmed, 0x0400, 0x052F)) {
            // 可以进一步区分俄语、乌克兰语、保加利亚语等
            // 但这些语言使用相同的字符集，需要更复杂的文本分析
            // 这里先返回俄语作为默认值
            
            // 尝试区分乌克兰语（包含特定字符）
            if (containsAnyChar(trimmed, "їє")) {
                return "uk";
            }
            
            // 尝试区分哈萨克语（包含特定字符）
            if (containsAnyChar(trimmed, "\u04d9\u0456\u04a3\u0493\u04b1\u04af\u049b\u04bb")) {
                return "kk";
            }
            
            return "ru";  // 默认返回俄语
        }
        
        // 13. 拉丁字母系语言（西班牙语、德语、捷克语等）
        // 这些语言都使用拉丁字母，但可以通过特定字符区分：
        
        // 西班牙语特征
        if (containsAnyChar(trimmed, "ñ¡¿") || 
            containsAnyChar(trimmed, "áéíóúÁÉÍÓÚ")) {
            return "es";
        }
        
        // 德语特征
        if (containsAnyChar(trimmed, "äöüßÄÖÜ")) {
            return "de";
        }
        
        // 捷克语特征
        if (containsAnyChar(trimmed, "áčďéěíňóřšťúůýžÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ")) {
            return "cs";
        }
        
        // 罗马尼亚语特征
        if (containsAnyChar(trimmed, "\u0103\u00e2\u00ee\u0219\u0163\u0102\u00c2\u00ce\u0218\u0162\u0219\u021b")) {
            return "ro";
        }
        
        // 瑞典语特征
        if (containsAnyChar(trimmed, "åäöÅÄÖ")) {
            return "sv";
        }
        
        // 波兰语特征
        if (containsAnyChar(trimmed, "ąćęłńóśźżĄĆĘŁŃÓŚŹŻ")) {
            return "pl";
        }
        
        // 匈牙利语特征
        if (containsAnyChar(trimmed, "őűŐŰ")) {
            return "hu";
        }
        
        // 土耳其语特征
        if (containsAnyChar(trimmed, "çğıİöşüÇĞİÖŞÜ")) {
            return "tr";
        }
        
        // 越南语特征
        if (containsAnyChar(trimmed, "ăâêôơưđĂÂÊÔƠƯĐ")) {
            return "vi";
        }
        
        // 含有非 ASCII 字符时无法可靠识别
        for (int i = 0; i < trimmed.length(); i++) {
            if (trimmed.charAt(i) > 127) {
                return null;
            }
        }
        
        // 纯 ASCII 默认为英语
        return "en";
    }
    
    /**
     * 检测并自动切换源语言
     * @param text 输入文本
     */
    public final void detectSourceLanguage(String text) {
        // Null text and undetectable text leave sourceLang, targetLang and transPair unchanged.
        if (text == null) {
            return;
        }

        String detected = detectLanguage(text);
        // 不假设文本是中文
        if (detected == null) {
            return;
        }

        // 查找对应的语言对象
        LanguageBean detectedLang = findLanguageByCode(detected);
        // If the detected code has no list entry, this falls back to "zh" when Chinese characters
        // are present and to "en" otherwise. It gives up if that entry is missing too.
        if (detectedLang == null) {
            if (containsChinese(text)) {
                detected = "zh";
                detectedLang = findLanguageByCode(detected);
            } else {
                detected = "en";
                detectedLang = findLanguageByCode(detected);
            }
            if (detectedLang == null) {
                return;
            }
        }

        // 如果当前源语言和识别的语言一致，直接返回
        if (detected.equalsIgnoreCase(sourceLang)) {
            return;
        }

        // 更新源语言
        sourceLang = detected;
        if (sourceLangText != null) {
            sourceLangText.setText(detectedLang.displayName);
        }

        // 处理目标语言与源语言相同的情况
        if (targetLang.equalsIgnoreCase(sourceLang)) {
            String newTargetLang = sourceLang.equals("zh") ? "en" : "zh";
            targetLang = newTargetLang;
            LanguageBean targetBean = findLanguageByCode(targetLang);
            if (targetBean != null && targetLangText != null) {
                targetLangText.setText(targetBean.displayName);
            }
        }

        // 更新 transPair
        transPair = toTransCode(sourceLang) + "2" + toTransCode(targetLang);
    }

    /**
     * Status 0 marks a session's first result and captures the input as a prefix. Status 2 is the
     * final result, written before stopping. Every other status writes an intermediate result.
     * Each write replaces the input, so a new partial result overwrites the previous one instead
     * of accumulating.
     */
    public AsrCallbacks asrCallbacks = new AsrCallbacks() {
        @Override
        public void onResult(ASR.ASRResult asrResult, Object usrContext) {
            int status = asrResult.getStatus();
            String text = asrResult.getBestMatchText();
            if (status == 0) {
                if (asrActive) {
                    recognizedText = inputEditText != null ? inputEditText.getText().toString() : "";
                    if (inputEditText != null) {
                        // recognizedText is read when the posted task runs, so it uses the prefix
                        // current at that moment.
                        inputEditText.post(() -> {
                            inputEditText.setText(recognizedText + text);
                        });
                    }
                }
            } else if (status == 2) {
                if (asrActive) {
                    if (inputEditText != null) {
                        inputEditText.post(() -> {
                            inputEditText.setText(recognizedText + text);
                        });
                    }
                } else {
                    if (inputEditText != null) {
                        inputEditText.post(() -> {
                            inputEditText.setText(text);
                        });
                    }
                }
                // Called on the callback's thread right after posting the final text. This
                // releases the recorder and clears running.
                stopRecognition();
            } else {
                if (asrActive) {
                    if (inputEditText != null) {
                        inputEditText.post(() -> {
                            inputEditText.setText(recognizedText + text);
                        });
                    }
                }
            }
        }

        @Override
        public void onError(ASR.ASRError asrError, Object usrContext) {
            // Ends the session: the recorder is released and running is cleared.
            stopRecognition();
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            // Posting first means the no-argument Handler is created on the input view's thread
            // and uses its looper. The 500 ms delayed task checks running again, so a session
            // stopped in the meantime is not restarted.
            if (running && asrClient != null && inputEditText != null) {
                inputEditText.post(() -> {
                    new Handler().postDelayed(() -> {
                        if (running) {
                            continueRecognition();
                        }
                    }, 500);
                });
            }
        }
    };
    /**
     * Forwards each recorder buffer to the current session while audioSending is true. A nonzero
     * write code stops forwarding until the next start or restart sets the flag again.
     */
    @Override
    public void onAudioData(byte[] audioData, int size) {
        // 检查发送标志
        if (!audioSending.get()) {
            return;
        }
        
        // 发送音频数据到ASR服务
        int code = asrClient.write(audioData);
        if (code != 0) {
            audioSending.set(false);
        }
    }

    @Override
    public void onAudioVolume(double db, int level) {
        // 音量变化回调 - 如果需要可以在这里更新 UI
        // db: 分贝值
        // level: 音量级别
    }
    
    /**
     * 重新启动ASR识别
     */
    private void continueRecognition() {
        // Restarts on the existing client without touching the recorder and sets audioSending
        // again, so audio flows to the new session.
        if (running) {
            // Repeats the startRecognition parameters except the end-of-speech timeout, on the
            // existing client and recorder. A new session id is used for the restart.
            if (asrClient != null) {
                asrClient.language(getAsrLanguage());
                asrClient.domain("iat");
                asrClient.accent("mandarin");
                asrClient.vinfo(true);
                asrClient.dwa("wpgs");

                asrSessionId++;

                // audioSending is set again only after a successful start. A failed restart leaves
                // it and running unchanged.
                if (asrClient.start(asrSessionId + "") == 0) {
                    audioSending.set(true);
                }
            }
        }
    }
    /**
     * 长按说话
     */
    public final boolean onAudioLongClick(View view) {
        // asrHeld is set before the start thread exists, so startRecognition always sees the
        // press.
        asrHeld = true;
        startRecognitionAsync();
        return true; // 返回 true 表示已消费事件
    }

    /**
     * 触摸说话
     */
    public final boolean onAudioTouch(View view,android.view.MotionEvent motionEvent) {
        // Both release and cancel end the press. The listener returns false, so the view still
        // handles the gesture and can detect the long press.
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP ||
                motionEvent.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
            asrHeld = false;
            stopRecognition();
        }
        return false;
    }
    
}
