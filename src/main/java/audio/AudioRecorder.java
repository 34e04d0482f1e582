/*
 * Captures microphone PCM on a background thread and streams each chunk, with a loudness estimate,
 * to a registered listener. startRecordingSafely stops any running thread, rebuilds the
 * AudioRecord if the last run released it, raises the isRecording flag and starts the thread. The
 * thread reads chunks until the flag drops or a read ends the stream, then stops and releases the
 * AudioRecord. stopRecordThread and releaseRecorder lower the flag and join the thread;
 * releaseRecorder also drops the listener and clears the shared instance, so the next getInstance
 * call builds a new recorder.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {
    private final String logTag = "AudioRecorder";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * recorder to other threads.
     */
    private static volatile AudioRecorder instance;

    private AudioRecord audioRecord;
    private int sampleRate = 16000;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Minimum size from getMinBufferSize; it serves both as the AudioRecord's internal buffer and
     * as the byte count asked for on every read.
     */
    private int bufferSize;
    private Thread recordThread;
    /**
     * Shared between callers and the recording thread; the loop re-checks it on each pass, so
     * clearing it ends recording after the current read returns.
     */
    private AtomicBoolean isRecording = new AtomicBoolean();

    private AudioListener listener;

    private String filePath = "/sdcard/iflytek/audio.wav";


    /**
     * The unsynchronized check skips the lock once an instance exists; the second check inside the
     * lock stops two threads that both saw null from each building one. releaseRecorder resets it
     * to null.
     */
    public static AudioRecorder getInstance() {
        if (instance == null){
            synchronized (AudioRecorder.class){
                if (instance == null){
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法，初始化AudioRecord参数
     */
    public AudioRecorder() {
        this(16000, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO);
    }

    /**
     * The volume calculation in the recording loop reads the data as 16-bit little-endian samples,
     * two bytes each.
     */
    public AudioRecorder(int sampleRate, int audioFormat, int channelConfig) {
        this.sampleRate = sampleRate;
        this.audioFormat = audioFormat;
        this.channelConfig = channelConfig;

        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    private void startRecording() {
        // Joining any running thread first means a restart never leaves an older read loop running
        // beside the new one.
        stopRecordThread();
        // The recording thread releases the recorder when it ends, so a later start makes a new one.
        if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        }
        // The flag has to be raised before the thread starts, or its loop would see false and exit
        // at once.
        isRecording.set(true);
        Log.i(logTag, "recordThread：" + (recordThread == null));
        if (recordThread == null) {
            recordThread = new Thread(recordRunnable);
            recordThread.start();
        }
    }


    public void stopRecordThread() {
        synchronized (this) {
            try {
                isRecording.set(false);
                // join waits until the thread has left its loop and its finally block has released
                // the recorder.
                if (recordThread != null && recordThread.isAlive()) {
                    try {
                        recordThread.interrupt(); // 中断线程
                        recordThread.join();     // 等待线程结束
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        recordThread = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recordThread = null;
            }
        }
    }

    public void setListener(AudioListener audioListener) {
        this.listener = audioListener;
    }

    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (audioRecord != null) {
                    // Negative values raise the thread's scheduling priority on Android, making it
                    // less likely that audio is missed between reads.
                    Process.setThreadPriority(-19);
                    // This one array is reused for every read, so data passed to onAudioData is
                    // overwritten by the next chunk; a listener that keeps it must copy it.
                    byte[] buffer = new byte[bufferSize];
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        releaseRecorder();
                        return;
                    }
                    audioRecord.startRecording();

                    while (isRecording.get()) {
                        synchronized (this) {
                            if (audioRecord != null) {
                                // Blocks until up to bufferSize bytes arrive; returns the byte
                                // count or a negative error code.
                                int readSize = audioRecord.read(buffer, 0, bufferSize);
                                // 检查读取的数据，无效操作或参数错误时跳过本次读取
                                if (readSize != AudioRecord.ERROR_INVALID_OPERATION &&
                                        readSize != AudioRecord.ERROR_BAD_VALUE) {
                                    // 未读到数据、读取出错或已停止录音时结束
                                    if (readSize == 0 || readSize == AudioRecord.ERROR || !isRecording.get()) {
                                        break;
                                    }
                                    // 计算当前音量
                                    double sum = 0;
                                    int sampleCount = readSize / 2; // 每个采样16位=2字节

                                    // 遍历每个采样点计算音量
                                    for (int i = 0; i < readSize; i += 2) {
                                        // 将两个字节转换为一个short值
                                        short sample = (short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8));
                                        // Bytes are little-endian, with the low byte masked and
                                        // the high byte keeping its sign, so 0x34, 0x12 give 4660
                                        // and 0x00, 0xFF give -256. Each square fits in an int, at
                                        // most 32768² (about 1.07 billion).
                                        sum += sample * sample;
                                    }

                                    // 计算RMS值
                                    double rms = Math.sqrt(sum / sampleCount);

                                    // 转换为分贝值
                                    // 使用16位音频的最大值作为参考
                                    double decibel;
                                    if (rms > 0.0000000001) { // 防止log(0)
                                        // Example: an rms of 327.67 gives 20·log10(0.01) = -40 dB.
                                        // Full-scale samples give about 0 dB, so values run from
                                        // -120 up to roughly 0.
                                        decibel = 20 * Math.log10(rms / Short.MAX_VALUE);
                                    } else {
                                        decibel = -120; // 最小分贝值
                                    }

                                    // 计算音量级别（0-9）
                                    // 将分贝值映射到0-9的范围
                                    int volumeLevel = 0;
                                    // Example: -40 dB gives (60 - 40) * 9 / 40 = 4.5, truncated to
                                    // 4. Anything from -20 dB up is capped at 9, and -60 or
                                    // quieter leaves 0.
                                    if (decibel > -60) { // 只有当分贝值大于-60时才显示音量
                                        // 将-60到-20的范围映射到0-9
                                        volumeLevel = (int) Math.min(9, Math.max(0, (60 + decibel) * 9 / 40));
                                    }

                                    // Volume is reported before the data for each chunk. Both
                                    // calls run on the recording thread, so a slow listener delays
                                    // the next read.
                                    listener.onAudioVolume(decibel, volumeLevel);
                                    // 处理录制的数据
                                    listener.onAudioData(buffer, readSize);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("AudioRecorder", "录音异常:" + e.toString());
                e.printStackTrace();
            } finally {
                // 释放资源
                if (audioRecord != null) {
                    // Runs on every exit from run, including the early return and any exception,
                    // so the native recorder is released whenever the loop ends.
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        }

    };


    // 启动录音的方法
    public void startRecordingSafely() {
        // Any exception from starting, for example from constructing the AudioRecord, is printed
        // instead of reaching the caller.
        try {
            startRecording(); // 启动录音
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 释放录音资源的方法
    public void releaseRecorder() {
        // 确保停止录音线程
        stopRecordThread();

        // The thread is already joined above, so this block only tears down what is left. The
        // state check avoids calling stop on a recorder that never initialized, which would throw
        // IllegalStateException.
        synchronized (this) {
            try {
                if (listener != null) {
                    listener = null;
                }

                if (audioRecord != null) {
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                    }
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                    audioRecord = null;
                }

                // Clearing the singleton means the next getInstance call constructs a fresh
                // recorder with the default settings.
                if (instance != null) {
                    instance = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                instance = null;
            }
        }
    }


    /**
     * Both callbacks arrive on the recording thread. onAudioData gets the shared buffer and the
     * count of valid bytes; onAudioVolume gets the dB value and the 0-9 level.
     */
    public interface AudioListener {

        void onAudioData(byte[] data, int size);

        void onAudioVolume(double data, int size);
    }
}
