/*
 * Floating chat window that sends typed prompts to a SparkChain text-generation model and streams
 * the reply into a RecyclerView, with hold-to-talk speech recognition that fills the input box.
 * sendMessage adds a user bubble and an empty reply bubble, stores the reply's position in
 * replyIndex, tags the request with a new requestSeq value and blocks further sends through
 * canSend. The LLM callbacks then append each chunk to that bubble on the main thread, and they
 * allow sending again on the final status or on an error. A long press starts voice input on a
 * background thread: an ASR session is opened and AudioRecorder feeds onAudioData, which writes
 * into the recognizer. Recognized text goes into the input box, a new session opens 500 ms after
 * each end of speech while still listening, and button release, a final result or an error calls
 * stopVoiceInput.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.entity.ChatMessage;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import whiteboard.adapter.ChatAdapter;

import audio.AudioRecorder;

import window.FloatingWindowController;

/**
 * 语音AI对话界面
 */
public class AIChatWindowView extends BaseFloatingWindowView implements  View.OnClickListener, AudioRecorder.AudioListener {

    // chat
    private RecyclerView messageList;

    /**
     * Prompt box, assigned in onInflated; speech results write into it, and it is cleared after a
     * successful send.
     */
    private EditText inputEditText;


    /**
     * Message list handed to ChatAdapter; later reads and edits go through
     * chatAdapter.getMessages().
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;
    /**
     * Adapter position of the reply bubble that streamed chunks are appended to; -1 means none,
     * and onLLMResult adds a fresh bubble whenever the index is out of range.
     */
    private int replyIndex = -1;

    /**
     * Allows one request at a time. It is cleared before arun is called and set again on status 2,
     * on error, when arun fails, or by clearChat.
     */
    private boolean canSend = true;
    /**
     * Incremented before every arun call and passed as its user context; onLLMResult drops chunks
     * whose context differs. Example: clearChat allows sending while request 3 still streams, the
     * next send uses 4, and any further chunks tagged 3 are ignored.
     */
    private int requestSeq = 0; // 递增的请求id
    private LLM llm;


    // asr

    // 语言
    private String language = "zh_cn";
    /**
     * True from a successful asr.start in startVoiceInput until stopVoiceInput; it prevents double
     * starts and decides whether onEndOfSpeech reopens a session.
     */
    private boolean listening =false;
    /**
     * Set on every voice start; it selects whether results are written after partialText or
     * replace the whole input.
     */
    private boolean asrActive =false;
    private ASR asr =null;
    /**
     * Incremented before each asr.start and passed as its text id, so the first session is "1" and
     * each resumed session gets a new id.
     */
    private int asrSessionId =0;
    /**
     * Gate for writing captured audio into the recognizer; it is set after each successful session
     * start and cleared when a write fails.
     */
    private AtomicBoolean audioStreaming = new AtomicBoolean(false);
    /**
     * Input text captured at a status 0 result; later results in the session are shown after it.
     */
    private String partialText = "";
    /**
     * Obtained from AudioRecorder.getInstance on demand and set to null in stopVoiceInput after
     * release, so each voice start fetches it again.
     */
    private AudioRecorder audioCapture; // 音频采集器

    public AIChatWindowView(FloatingWindowController windowUpdater, Context context,  WindowManager.LayoutParams layoutParams, String tag) {
        super(windowUpdater, context,layoutParams,tag);
        // Runs after the field initializers, so llmCallbacks is already set when initLlm registers
        // it.
        initLlm();
    }

    /**
     * 初始化讯飞ai
     */
    private void initLlm() {
        Log.d("AEELog","setLLMConfig");

        // Builds a text-generation model on the generalv3.5 domain with token-based conversation
        // memory of size 1024; replies arrive through llmCallbacks, not as return values.
        LLMConfig config = LLMConfig.builder()
                .domain("generalv3.5");
        Memory memory = Memory.tokenMemory(1024);
        llm = LLMFactory.textGeneration(config,memory);
        llm.registerLLMCallbacks(llmCallbacks);
    }

    private LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            // The int requestSeq value given to arun comes back boxed as the user context.
            int id = (int) usrContext;

            // Discards chunks from any request other than the latest one sent.
            if (requestSeq != id) {
                return;
            }
            String content = llmResult.getContent();
            int status = llmResult.getStatus();
            String role = llmResult.getRole();
            String sid = llmResult.getSid();
            String rawResult = llmResult.getRaw();

            int completionTokens = llmResult.getCompletionTokens();
            int promptTokens = llmResult.getPromptTokens();
            int totalTokens = llmResult.getTotalTokens();

            Log.d("AEELog","onLLMResult\n");
            Log.d("AEELog","onLLMResult sid:"+sid);
            Log.e("AEELog", "onLLMResult:" + content);
            Log.e("AEELog", "onLLMResultRaw:" + rawResult);
            // Null content still reaches the status check below, so a final result without text
            // still allows sending again.
            if(null != content){

                // UI changes are posted to the main thread; the callback's own thread is not
                // relied on.
                executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        // If the tracked bubble is gone, for example after clearChat reset
                        // replyIndex to -1 while a reply kept streaming, a new empty reply bubble
                        // is appended and used instead.
                        if (replyIndex < 0 || replyIndex >= chatAdapter.getItemCount()) {
                            ChatMessage aiMessage = new ChatMessage(2, "", System.currentTimeMillis());
                            chatAdapter.addMessage(aiMessage);
                            replyIndex = chatAdapter.getItemCount() - 1;
                        }
                        // Chunks accumulate: with "Hel" already in the bubble and content "lo",
                        // the bubble becomes "Hello".
                        ChatMessage aiMsg = chatAdapter.getMessages().get(replyIndex);
                        // 确保消息内容非空
                        String originalContent = (aiMsg.getContent() != null) ? aiMsg.getContent() : "";
                        // 拼接新的内容
                        String newContent = originalContent + content;
                        // 设置消息的新内容
                        aiMsg.setContent(newContent);
                        // 更新列表并确保新的内容被传递给适配器
                        chatAdapter.updateMessageContent(replyIndex, newContent);
                        // 滚动到底部
                        scrollToBottom();
                    }
                });
            }

            // Status 2 marks the last chunk of the reply, and only then is the next send allowed.
            // replyIndex is left as it is until the next sendMessage replaces it.
            if (status == 2) {
                Log.e("AEELog", "completionTokens:" + completionTokens + "promptTokens:" + promptTokens + "totalTokens:" + totalTokens);
                canSend = true;
            }

        }

        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            Log.d("AEELog","onLLMEvent\n");

            int eventID = llmEvent.getEventID();
            String eventMsg = llmEvent.getEventMsg();
            String sid = llmEvent.getSid();
            Log.w("AEELog", "onLLMEvent: " + eventID + " " + eventMsg);
        }

        @Override
        public void onLLMError(LLMError llmError, Object usrContext) {
            Log.d("AEELog","onLLMError\n");

            // 获取错误码、错误描述、sid等信息
            int errCode = llmError.getErrCode();
            String errMsg = llmError.getErrMsg();
            String sid = llmError.getSid();
            Log.d("AEELog","onLLMError sid:"+sid);
            Log.e("AEELog", "errCode:" + errCode + "errDesc:" + errMsg);

            executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The error is shown as its own bubble after the reply placeholder, which
                    // keeps whatever text had streamed in.
                    ChatMessage aiMessage = new ChatMessage(2, "错误: err:" + errCode + " errDesc:" + errMsg, System.currentTimeMillis());
                    chatAdapter.addMessage(aiMessage);
                    scrollToBottom();
                }
            });
            // Allows sending again whichever request failed; unlike onLLMResult, there is no
            // requestSeq check here.
            canSend = true;

        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.windows_ai_chat;
    }


    @Override
    public void initViews(){
        // The long press starts recording and the touch listener ends it on release, which gives
        // hold-to-talk.
        findViewById(R.id.iv_llm_chat_audio).setOnLongClickListener(this::onVoiceButtonLongPress);
        findViewById(R.id.iv_llm_chat_audio).setOnTouchListener(this::onVoiceButtonTouch);
        // Needs inputEditText and messageList from onInflated; tapping the input box only scrolls
        // the list to the newest message.
        inputEditText.setOnClickListener(this::onSendClick);
        View topBar=findViewById(R.id.chat_top_bar);
        View linearTool=findViewById(R.id.linearTool);
        // Touches on the list, top bar and tool row hide the keyboard; the listener returns false,
        // so scrolling still receives the event.
        View.OnTouchListener l = this::onListTouch;
        messageList.setOnTouchListener(l);
        if (topBar != null) topBar.setOnTouchListener(l);
        if (linearTool != null) linearTool.setOnTouchListener(l);
    }


    @Override
    public void setMinimumSizes(){
            // Minimum window size of 720 by 453 dp, converted to pixels for the current density.
            minWidth= dpToPx(getContext(), 720);
            minHeight=dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        inputEditText =findViewById(R.id.online_llm_chat_input);
        messageList = findViewById(R.id.rv_chat_messages);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);

        // 添加点击事件
        findViewById(R.id.iv_llm_chat_start).setOnClickListener(this::onClick);
        findViewById(R.id.btn_clear_chat).setOnClickListener(this::onClick);
        findViewById(R.id.ivFullScreen).setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        // Stacks items from the end, so a short conversation is laid out at the bottom of the
        // list.
        linearLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(linearLayoutManager);
        // No item animator, so the frequent per-chunk updates to the reply bubble redraw without
        // change animations.
        messageList.setItemAnimator(null);
        chatAdapter = new ChatAdapter(getContext(),messages);
        messageList.setAdapter(chatAdapter);

        messages = chatAdapter.getMessages();
        // 构建EditText边框样式（当前未应用，使用资源背景）
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(DeviceHelper.dpToPx(this.getContext(), 5)); // 设置圆角
        border.setStroke(DeviceHelper.dpToPx(this.getContext(), 1), Color.parseColor("#000000")); // 设置边框宽度和颜色
        inputEditText.setBackgroundResource(R.drawable.edittext_border);


    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivClose) {
            // Stops any streaming reply before the controller closes the window.
            stopGeneration();
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.iv_llm_chat_start) {
            sendMessage();
            scrollToBottom();
        } else if (v.getId() == R.id.btn_clear_chat) {
            clearChat();
        }
    }

    /**
     * 清除聊天
     */
    private void clearChat() {
        // Also allows sending even if a reply is still streaming; its remaining chunks pass the
        // requestSeq check and go into a new bubble because replyIndex is -1.
        replyIndex = -1;
        canSend = true;
        if (chatAdapter != null) {
            chatAdapter.getMessages().clear();
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止流式对话
     */
    private void stopGeneration() {
        if (llm == null) {
            Log.e("AEELog", "startChat failed,please setLLMConfig before!");
            return;
        }
        // Asks the model to stop the current generation; canSend is not changed here.
        llm.stop();
    }
    public void scrollToBottom() {
        if (chatAdapter == null ) {
            return;
        }

        // Posted to the list's queue, so the count is read when the runnable runs and includes
        // items added just before; an empty list is not scrolled.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                int holder=chatAdapter.getItemCount();
                if (holder> 0) {
                    messageList.scrollToPosition(holder-1);
                }
            }
        });
    }

    public void setInputText(String text) {
        // Can be called from any thread; the text is set on the main thread and the list is
        // scrolled to the end.
        executor.MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (inputEditText != null) {
                    inputEditText.setText(text);
                    scrollToBottom();
                }
            }
        });
    }
    private void sendMessage() {
        if (llm == null) {
            Log.e("AEELog", "startChat failed,please setLLMConfig before!");
            return;
        }

        // Ignored while a reply is still pending, and also for prompts that are empty after
        // trimming.
        if (!canSend) {
            return;
        }
        String prompt = inputEditText.getText().toString().trim();
        Log.d("AEELog", "用户输入："+prompt);
        if(prompt.length()<1){
            return;
        }

        // 添加用户消息
        ChatMessage userMessage = new ChatMessage(1,prompt, System.currentTimeMillis());
        chatAdapter.addMessage(userMessage);

        // 创建初始的AI回复消息
        ChatMessage aiMessage = new ChatMessage(2, "", System.currentTimeMillis());
        chatAdapter.addMessage(aiMessage);
        replyIndex = chatAdapter.getItemCount() - 1; // 记录AI回复的位置

        // 发送到讯飞API
        int finalRequestId = ++requestSeq;
        canSend = false;
        int ret = llm.arun(prompt,finalRequestId);
        // A non-zero return means the request did not start: both new bubbles are removed, sending
        // is allowed again and the typed text stays in the box.
        if(ret!=0){
            Log.e("AEELog", "SparkChain failed:\n" + ret);
            canSend = true;
            chatAdapter.getMessages().remove(aiMessage);
            chatAdapter.getMessages().remove(userMessage);
            replyIndex = -1;
            chatAdapter.notifyDataSetChanged();
            return;
        }

        // 清空输入框
        executor.MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                inputEditText.setText("");
                scrollToBottom();
            }
        });
    }


    /**
     * 初始化语音识别
     */
    private void initAsr() {
        // Created once and reused; callbacks are registered only on creation.
        if(this.asr==null){
            this.asr=new ASR();
            asr.registerCallbacks(asrCallbacks);
        }

    }
    /**
     * 语音识别异步回调
     */
    private AsrCallbacks asrCallbacks = new AsrCallbacks() {
        @Override
        public void onResult(ASR.ASRResult result, Object usrContext) {
            int status=result.getStatus();
            String text=result.getBestMatchText();
            // Status 0 takes the box's current text as the base and shows the recognized text
            // after it. Example: with "note: " in the box, result "你" gives "note: 你", and a later
            // result "你好" gives "note: 你好".
            if(status==0){

                // 在原有内容基础上追加新的结果;
                if(asrActive)
                {
                    partialText = inputEditText.getText().toString();
                    executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.setText(partialText + text);
                        }
                    });
                }
            }
            else if(status==2){
                // Status 2 is handled as the last result: the text is written after the base (or
                // alone when asrActive is false) and voice input is stopped.
                if (asrActive) {
                    executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.setText(partialText + text);
                        }
                    });

                } else {
                    executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.setText(text);
                        }
                    });
                }
                stopVoiceInput();
            }
            else {
                // Other statuses replace the text after the base rather than appending to it, so a
                // revised result overwrites the previous one.
                if(asrActive)
                {
                    executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.setText(partialText + text);
                        }
                    });
                }
            }
        }
        @Override
        public void onBeginOfSpeech() {

        }
        @Override
        public void onEndOfSpeech() {
            // While still listening, a new session is opened 500 ms after end of speech, so one
            // long hold can cover several utterances.
            if(listening&&asr!=null)
            {
                executor.MainThreadExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created inside the main-thread runnable, so the delayed
                        // task runs on the main looper; listening is checked again because the
                        // button may be released during the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(listening){
                                    resumeAsrSession();
                                }

                            }
                        },500);
                    }
                });
            }
        }
        @Override
        public void onError(ASR.ASRError asrError, Object usrContext) {
            // Any recognizer error ends voice input and releases the recorder.
            stopVoiceInput();
        }
    };


    /**
     * 长按说话按钮，开启输入
     * @return 是否已处理长按事件
     */
    private boolean onVoiceButtonLongPress(View v) {
        startVoiceInputAsync();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
    /**
     * 开始语音输入，异步
     */
    private void startVoiceInputAsync()
    {
        // 在后台线程中开始语音输入
        new Thread(new Runnable() {
            // startVoiceInput calls asr.start and starts recording, and this runs it on its own
            // thread rather than the UI thread.
            @Override
            public void run() {
                startVoiceInput();
            }
        }).start();
    }

    private void startVoiceInput() {
        // A second long press while a session is open does nothing.
        if(listening){
            return;
        }
        if(this.asr==null){
            initAsr();
        }
        asrActive =true;
        asr.language(language);
        asr.domain("iat");
        asr.accent("mandarin");
        asr.vinfo(true);
        asr.vadEos(100000);
        asr.dwa("wpgs");

        asrSessionId++;
        int ret=asr.start(asrSessionId+"");


        // After a failed start nothing is recorded and listening stays false, so the next long
        // press tries again.
        if (0 != ret) {
            listening=false;
            return;
        }
        listening=true;
        audioStreaming.set(true);

        // The recorder is started and this view is registered as its listener; from then on
        // onAudioData feeds the recognizer.
        if (audioCapture == null) {
            audioCapture = AudioRecorder.getInstance();
        }
        audioCapture.startRecordingSafely();
        audioCapture.setListener(this);
    }
    /**
     * 重新开启语音识别会话
     */
    private void resumeAsrSession() {
        // Does nothing once stopVoiceInput has cleared listening; the recorder keeps running
        // across sessions and only the recognizer session is reopened.
        if (listening && asr != null) {
            asr.language(language);
            asr.domain("iat");
            asr.accent("mandarin");
            asr.vinfo(true);
            asr.dwa("wpgs");
            // 增加session计数，确保sessionId不重复
            asrSessionId++;
            // Audio writing is enabled again only if the new session started.
            if (asr.start(asrSessionId + "") == 0) {
                audioStreaming.set(true);
            }
        }
    }

    /**
     * 处理采集到的音频数据，写入语音识别
     * @param data 音频数据
     * @param len 数据长度
     */
    @Override
    public void onAudioData(byte[] data, int len) {
        // After one failed write, streaming stays off until the next session start sets it
        // again.
        if (audioStreaming.get() && asr.write(data)!=0) {
            audioStreaming.set(false); // 如果写入失败，停止音频流
        }
    }



    @Override
    public void onAudioVolume(double volume, int decibel) {

    }
    /**
     * 长按说话按钮时，手势若松开，则结束输入
     * @param v 说话按钮
     * @param event 触摸事件
     * @return 是否已处理
     */
    private boolean onVoiceButtonTouch(View v, MotionEvent event) {
        // Release or cancel ends voice input; false is returned in every case, so the button's own
        // touch handling, including long-press detection, still runs.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopVoiceInput();
            return false;
        }
        return false;
    }
    private void onSendClick(View v) {
        scrollToBottom();
    }

    /**
     * 关闭键盘
     */
    private void hideKeyboard() {
        // Any failure while hiding the keyboard is swallowed; focus is also cleared so the cursor
        // leaves the box.
        try {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && inputEditText != null) {
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
            if (inputEditText != null) {
                inputEditText.clearFocus();
            }

        } catch (Throwable ignored) {
        }

    }

    /**
     * 点击列表关闭键盘
     * @return 是否已处理
     */
    private boolean onListTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    /**
     * 停止语音输入
     */
    private void stopVoiceInput() {
        // Acts only while listening, so the repeated calls from button release, final result and
        // error have no further effect.
        if (listening) {

            // 结束音频采集
            if (asr != null) {
                // The recorder is released and dropped before the recognizer is stopped, so the
                // next start gets the instance again.
                if(audioCapture!=null) {
                    audioCapture.releaseRecorder();
                    audioCapture = null;
                }
                asr.stop(false);
            }
            listening=false;
        }

    }


}
