/*
 * Shows a floating window that sends the text given at construction to the SparkChain LLM as a
 * meeting-minutes prompt and streams the reply into a scrolling text view. The constructor builds
 * the LLM, registers the callbacks and schedules the prompt two seconds later. Each request
 * carries the current value of `no` as its user context, and the result callback drops chunks
 * whose tag differs, so only the newest request reaches the view. `idle` goes false when a request
 * starts and true on the final chunk or on any error. Close stops generation before the controller
 * removes the window.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import app.core.ToastUtils;

import executor.MainThreadExecutor;

import window.FloatingWindowController;

public class AiMeetingSummaryWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    /**
     * Created in setLLMConfig during construction; requestSummary and stopChat return early while
     * it is null.
     */
    public LLM llm;
    public TextView notificationText;
    public RoundTextView exportButton;

    /**
     * Request counter; with two prompts sent, `no` is 2 and late chunks tagged 1 are ignored by
     * onLLMResult.
     */
    public int no = 0;
    public boolean idle = true;

    public ScrollView scrollView;

    /**
     * The transcript passed to the constructor; the export button saves this text, not the
     * generated reply shown in the view.
     */
    public String content;

    public AiMeetingSummaryWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag, String content) {
        super(windowUpdater, context, params, tag);
        this.content = content;
        // Builds the LLM and queues the delayed prompt, so the request is sent without any user
        // action.
        setLLMConfig(content);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.windows_ai_meeting_summary;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        // Minimum size is given in dp and converted to pixels for the current display density.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        exportButton = findViewById(R.id.btn_export);
        notificationText = findViewById(R.id.online_llm_chat_notification);
        scrollView = findViewById(R.id.scroll_view);
        findViewById(R.id.iv_left_drag).setVisibility(GONE);
        findViewById(R.id.iv_right_drag).setVisibility(GONE);
        findViewById(R.id.ivFullScreen).setVisibility(GONE);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);

        exportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty transcript produces no file and no toast.
                if(!content.isEmpty()){
                    saveMeetingFile(content);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            // Generation is stopped first so a running request does not keep streaming after the
            // window is gone.
            stopChat();
            windowUpdater.closeWindow(tag);
        }
    }


    public final void sendPrompt(String transcribedText) {
        requestSummary(transcribedText);
    }

    public final void saveMeetingFile(String content) {
        // The current epoch milliseconds make the name unique per save, giving names like
        // meeting_<millis>.txt.
        String fileName = "meeting_" + System.currentTimeMillis() + ".txt";

        boolean success = StorageUtils.saveTextToMeetingDir(getContext(), content, fileName);
        if (success) {
            String path = StorageUtils.getMeetingPath(fileName);
            ToastUtils.showToastMessage(getContext().getString(R.string.saved_success) + path);
        } else {
            ToastUtils.showToastMessage(getContext().getString(R.string.save_fail));
        }
    }

    public final void requestSummary(String content) {
        // Without an LLM the request is dropped silently and `no` is not advanced.
        if (llm==null) {
            return;
        }


        // 构建纪要生成提示词
        String prompt = "将以下的内容整理成一个会议纪要\n" +
                content;

        Log.d("AiMeetingSummaryWindowView", "用户输入：" + prompt);
        int promptLength = prompt.length();

        // Incremented before the call so the tag passed to arun matches the value the callback
        // compares against.
        no++;
        int ret = llm.arun(prompt, no);
        // A nonzero return means the request did not start; `idle` keeps its previous value.
        if (ret != 0) {
            Log.e("AiMeetingSummaryWindowView", "SparkChain failed:\n" + ret);
            return;
        }
        idle = false;
    }


    public LLMCallbacks callbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult result, Object usrContext) {
            // usrContext is the boxed int that requestSummary passed to arun, so it unboxes back
            // to the request number.
            int reqNo = (int) usrContext;
            if (no == reqNo) {
                int status = result.getStatus();
                String content = result.getContent();
                String role = result.getRole();
                String sid = result.getSid();
                String errMsg = result.getRaw();
                // 增加增量返回的token消耗技术点
                int completionTokens = result.getCompletionTokens();
                int promptTokens = result.getPromptTokens();
                int totalTokens = result.getTotalTokens();
                Log.d("AiMeetingSummaryWindowView", "onLLMResult\n");
                Log.d("AiMeetingSummaryWindowView", "onLLMResult sid:" + sid);
                Log.e("AiMeetingSummaryWindowView", "onLLMResult:" + content);
                Log.e("AiMeetingSummaryWindowView", "onLLMResultRaw:" + errMsg);

                // Each streamed chunk is appended on the main thread, because views may only be
                // changed there; the view then scrolls to show it.
                if (content != null){
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            notificationText.append(content);
                           scrollToBottom();
                        }
                    });
                }

//              如果你需要处理最终获取的内容，可以在status等于2（标志返回结果结束）时处理
                if (status == 2) {
                    Log.e("AiMeetingSummaryWindowView", "completionTokens:" + completionTokens + "promptTokens:" + promptTokens + "totalTokens:" + totalTokens);
                    idle = true;
                }
            }
        }

        @Override
        public void onLLMError(LLMError error, Object usrContext) {
            Log.d("AiMeetingSummaryWindowView", "onLLMError\n");
            int errCode = error.getErrCode();
            String errDesc = error.getErrMsg();
            String sid = error.getSid();
            Log.d("AiMeetingSummaryWindowView", "onLLMError sid:" + sid);
            Log.e("AiMeetingSummaryWindowView", "errCode:" + errCode + "errDesc:" + errDesc);
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notificationText.append("错误:" + " err:" + errCode + " errDesc:" + errDesc + "\n");
                }
            });
            idle = true;
        }

        @Override
        public void onLLMEvent(LLMEvent event, Object usrContext) {
            Log.d("AiMeetingSummaryWindowView", "onLLMEvent\n");
            int eventID = event.getEventID();
            String eventMsg = event.getEventMsg();
            String sid = event.getSid();
            Log.w("AiMeetingSummaryWindowView", "onLLMEvent: " + eventID + " " + eventMsg);
        }
    };

    private void stopChat() {
        if (llm == null) {
            Log.e("AiMeetingSummaryWindowView", "startChat failed,please setLLMConfig before!");
            return;
        }
        llm.stop();
    }

    private void setLLMConfig(String transcribedText) {
        LLMConfig llmConfig = LLMConfig.builder().domain("generalv3.5");
        int memoryWindow = 1024;
        // The memory window of 1024 is passed to tokenMemory and sizes the conversation memory
        // kept by the LLM.
        llm = LLMFactory.textGeneration(llmConfig, Memory.tokenMemory(memoryWindow));
        llm.registerLLMCallbacks(callbacks);
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one; sendPrompt then runs there after 2000 ms.
        new Handler().postDelayed(() -> sendPrompt(transcribedText), 2000);  // 2秒后发请求
    }

    public void scrollToBottom() {
        // 让ScrollView滚动到最底下
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
