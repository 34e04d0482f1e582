/*
 * Shows a floating window that records microphone audio, streams it into SparkChain speech
 * recognition and builds a live transcript in a text view. Recognition starts automatically when
 * the window initializes: startRecognition configures the ASR, opens a numbered session, and then
 * starts the shared AudioRecorder. The recorder's onAudioData writes buffers to the ASR while
 * `sendingAudio` is set. Partial results are drawn after `committedText`, and a final result adds
 * a newline. While recording, onEndOfSpeech starts a new session after 500 ms, so dictation
 * continues across pauses. The summary button stops recognition, closes this window and opens
 * another window with the trimmed transcript.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.asr.Segment;
import com.iflytek.sparkchain.core.asr.Transcription;
import com.iflytek.sparkchain.core.asr.Vad;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import audio.AudioRecorder;

import executor.MainThreadExecutor;

import window.FloatingWindowController;
import window.FloatingWindowManager;

public class AiMeetingWindowView extends BaseFloatingWindowView implements View.OnClickListener, AudioRecorder.AudioListener {

    public ImageView recordButton;
    public TextView languageText;
    public TextView summaryButton;
    public String language;
    public AudioRecorder audioRecorder;
    /**
     * "AUDIO" while a microphone session started through startAudioMode is active, "NONE" after
     * stopRecognition; it selects how the ASR is stopped and whether a final result ends the
     * session.
     */
    public String recordMode = "NONE";


    /**
     * Becomes true only after the ASR session starts successfully; it guards both startRecognition
     * and stopRecognition and drives the record toggle.
     */
    public boolean recording = false;
    /**
     * Cleared while the ASR is being configured and set just before start; onResult uses it to
     * choose between redrawing the view and appending to it.
     */
    public boolean pendingStart = false;
    /**
     * Created on first use and reused for every later session, with the callbacks registered once.
     */
    public ASR mASRrecord = null;

    public TextView contentText;
    public ScrollView scrollView;

    /**
     * The number is passed to start as a string tag, so the second session is tagged "2"; the
     * callbacks here do not read the tag.
     */
    public int sessionSeq = 0;                 // 每个录音会话递增
    /**
     * Read from the audio callback and written from other threads. It is cleared after the first
     * failed write and set again when a session starts.
     */
    public AtomicBoolean sendingAudio = new AtomicBoolean(false);


    /**
     * The view text kept in front of the current utterance's best match, so each new partial
     * result replaces the earlier partial instead of adding to it.
     */
    public String committedText = "";


    public AiMeetingWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag, String language) {
        super(windowUpdater, context, params, tag);
        this.language = language;
        initOnce();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.windows_ai_meeting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 800);
        minHeight = dpToPx(getContext(), 150);
    }

    @Override
    public void onInflated() {
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        contentText = findViewById(R.id.tv_content);
        // Lets the TextView scroll its own content in addition to the surrounding ScrollView.
        contentText.setMovementMethod(new ScrollingMovementMethod());
        scrollView = findViewById(R.id.scroll_view); // ScrollView
        languageText = findViewById(R.id.tv_language);
        recordButton = findViewById(R.id.ivRecordControl);
        summaryButton = findViewById(R.id.tv_meet_summary);
        // 设置点击监听器
        recordButton.setOnClickListener(this::onClick);
        summaryButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onInit() {
        // Setting the label also calls startAudioMode, so recording begins as soon as the window
        // initializes.
        updateLanguageLabel();
    }

    private void updateLanguageLabel() {
        // Only "zh_cn" shows the Chinese label; every other value shows English. The raw language
        // string is still what the ASR receives.
        if (language.equals("zh_cn")) {
            languageText.setText(getContext().getString(R.string.ai_lang_simplified_chinese));
        } else {
            languageText.setText(getContext().getString(R.string.ai_lang_english));
        }
        startAudioMode();
    }

    private void startAudioMode() {
        recordMode = "AUDIO";
        // Recognition setup runs on a new thread; startRecognition is synchronized with
        // stopRecognition, so the two never overlap.
        new Thread(this::startRecognition).start();
    }

    public final void toggleRecording() {
        // The button icon is switched right away, whatever the outcome of the background start.
        if (recording) {
            stopRecognition();
            recordButton.setImageResource(R.mipmap.icon_ai_start);
        } else {
            startAudioMode();
            recordButton.setImageResource(R.mipmap.icon_ai_pause);
        }
    }

    public final void appendText(String str) {
        String cur = str;
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                contentText.append(cur);
                scrollToBottom();
            }
        });

    }

    /**
     * 继续识别，不停止录音
     */
    private void continueRecognition() {
        // Restarts only the ASR session; the recorder keeps running and its buffers flow again
        // once sendingAudio is set.
        if (!recording || mASRrecord == null) return;

        // Language, domain, accent, vinfo and dwa are set again for each new session; vadEos is
        // not repeated here.
        mASRrecord.language(language);
        mASRrecord.domain("iat");
        mASRrecord.accent("mandarin");
        mASRrecord.vinfo(true);


        // 流式获取中间识别结果
        mASRrecord.dwa("wpgs");

        // 重新启动识别会话
        sessionSeq++;
        // sendingAudio is set only when the new session starts; if start fails, the recorder keeps
        // delivering buffers but none are written.
        if (mASRrecord.start(sessionSeq + "") == 0) {
            sendingAudio.set(true);
        }
    }

    private void createAsr() {
        if (mASRrecord == null) {
            mASRrecord = new ASR();
            mASRrecord.registerCallbacks(asrCallbacks);
        }
    }

    private synchronized void startRecognition() {
        // A second start while recording is ignored, so a toggle cannot open two sessions at once.
        if (recording) return;

        if (mASRrecord == null) {
            createAsr();
        }


        pendingStart = false;
        int ret;

        Log.i("AiMeetingWindowView", "runAsr_Audio: language=" + language);

        // 设置识别语言
        mASRrecord.language(language);

        mASRrecord.domain("iat");

        mASRrecord.accent("mandarin");

        mASRrecord.vinfo(true);

        // 设置VAD等待最终识别结果时间
        mASRrecord.vadEos(10000);

    // 流式获取中间识别结果，设置返回结果格式
        mASRrecord.dwa("wpgs");
        pendingStart = true;
        sessionSeq++;
        ret = mASRrecord.start(sessionSeq + "");
        // On failure the recorder is never started and `recording` stays false, so the next toggle
        // retries the full start.
        if (ret != 0) {
            recording = false;
            return;
        }

        recording = true;

        // 开始录音
        sendingAudio.set(true);
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder.getInstance();
        }
        audioRecorder.startRecordingSafely();
        // 设置监听器接收音频数据和音量
        audioRecorder.setListener(this);
    }


    /**
     * 停止识别
     */
    private synchronized void stopRecognition() {
        if (!recording) {
            return;
        }

        // In audio mode the recorder is released and nulled before the ASR stops, so no more
        // buffers are written to it; a later start fetches the recorder again.
        if ("AUDIO".equals(recordMode)) {
            if (mASRrecord != null) {
                if (audioRecorder != null) {
                    audioRecorder.releaseRecorder();
                    audioRecorder = null;
                }
                mASRrecord.stop(false);
            }
        } else {
            if (mASRrecord != null) {
                mASRrecord.stop(true);
            }
        }

        // Resetting both fields lets the next toggle go through startAudioMode again.
        recordMode = "NONE";
        recording = false;
    }


    public AsrCallbacks asrCallbacks = new AsrCallbacks() {

        @Override
        public void onResult(ASR.ASRResult result, Object usrTag) {
            Log.e("AiMeetingWindowView", "result:" + result.getStatus());

            int begin = result.getBegin();
            int end = result.getEnd();
            int status = result.getStatus();

            String bestMatchText = result.getBestMatchText();
            String sid = result.getSid();
            List<Vad> vads = result.getVads();
            List<Transcription> transcriptions = result.getTranscriptions();
            for (Vad vad : vads) {
                Log.d("AiMeetingWindowView", "vad={begin:" + vad.getBegin() + ",end:" + vad.getEnd() + "}");
            }
            for (Transcription transcription : transcriptions) {
                List<Segment> segments = transcription.getSegments();

                for (Segment segment : segments) {
                    String text = segment.getText();
                }
            }
            String result2 = "result={begin:" + begin + ",end:" + end + ",status:" + status + ",result:" + bestMatchText + ",sid:" + sid + "}";
            Log.d("AiMeetingWindowView", "哈哈哈哈" + result2);

            // For status 0 the current view text becomes committedText, and the main-thread update
            // shows the best match right after it.
            if (status == 0) {
                // 增量结果：更新状态
                if (pendingStart) {
                    committedText = contentText.getText().toString();
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            contentText.setText(committedText + bestMatchText);
                            scrollToBottom();
                        }
                    });
                }
            } else if (status == 2) {
                // 最终结果：提交文本
                if (pendingStart) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The final text for the utterance ends with a newline.
                            // In audio mode the recording keeps running, so the onEndOfSpeech
                            // continuation can start the next session.
                            contentText.setText(committedText + bestMatchText + "\n");
                            scrollToBottom();
                        }
                    });
                } else {
                    appendText(bestMatchText + "\n");
                }
                // Outside audio mode a final result ends the session; in audio mode the session
                // continues.
                if (!"AUDIO".equals(recordMode)) {
                    stopRecognition();
                }
            } else {
                if (pendingStart) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            contentText.setText(committedText + bestMatchText);
                            scrollToBottom();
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
            // 语音结束后延迟继续识别
            if (recording && mASRrecord != null) {
                MainThreadExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recording) {
                                    continueRecognition();
                                }
                            }
                        }, 500);
                    }
                });
            }
        }

        @Override
        public void onError(ASR.ASRError error, Object usrContext) {
            Log.d("AiMeetingWindowView", "error={code:" + error.getCode() + ",msg:" + error.getErrMsg() + ",sid:" + error.getSid() + "}");
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The icon goes back to the start image so the button matches the stopped
                    // state.
                    recordButton.setImageResource(R.mipmap.icon_ai_start);
                }
            });
            // The recorder is released; with recording false, the next toggle goes
            // through startAudioMode.
            stopRecognition();
            // Set again because stopRecognition returns early, leaving the field untouched, when
            // `recording` was already false.
            recording = false;
        }
    };

    public void scrollToBottom() {
        // 让ScrollView滚动到最底下
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            stopRecognition();
            windowUpdater.closeWindow(tag);
        } else if (view.getId() == R.id.ivRecordControl) {
            toggleRecording();
        } else if (view.getId() == R.id.tv_meet_summary) {
            // Only a non-empty transcript moves on: recording stops, this window closes, and the
            // trimmed text is handed to the new window.
            if (!TextUtils.isEmpty(contentText.getText().toString())) {
                stopRecognition();
                windowUpdater.closeWindow(tag);
                FloatingWindowManager.getInstance(getContext()).openWindow("90", false,contentText.getText().toString().trim());
            }
        }
    }

    @Override
    public void onAudioData(byte[] data, int length) {
        // Buffers go to the ASR only while the flag is set; the first nonzero write clears it, and
        // the rest of the session is dropped until a session start sets it again.
        if (sendingAudio.get()) {
            int ret = mASRrecord.write(data);
            if (ret != 0) {
                sendingAudio.set(false);
            }
        }
    }

    @Override
    public void onAudioVolume(double db, int volumePercent) {

    }
}
