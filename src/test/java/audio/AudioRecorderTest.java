/*
 * Checks that one AudioRecorder can be started, stopped and started again, and that each run
 * delivers at least one audio buffer to its listener; only onAudioData calls are counted and
 * volume callbacks are ignored.
 */
package audio;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    /** A recording stopped and then started again on the same recorder delivers sound again. */
    @Test
    public void restartedRecordingDeliversSoundAgain() throws Exception {
        AudioRecorder recorder = new AudioRecorder();
        // Atomic because onAudioData may run on the recorder's thread while the test thread reads
        // the count.
        AtomicInteger buffers = new AtomicInteger();
        recorder.setListener(new AudioRecorder.AudioListener() {
            @Override
            public void onAudioData(byte[] data, int size) {
                buffers.incrementAndGet();
            }

            @Override
            public void onAudioVolume(double data, int size) {
            }
        });
        try {
            recorder.startRecordingSafely();
            // Waits up to 250 × 20 ms = 5 s for the first buffer, leaving the loop as soon as one
            // arrives.
            for (int i = 0; i < 250 && buffers.get() == 0; i++) Thread.sleep(20);
            assertTrue(buffers.get() > 0);
            recorder.stopRecordThread();
            // Reset so the second check counts only buffers from the restarted run.
            buffers.set(0);
            recorder.startRecordingSafely();
            for (int i = 0; i < 250 && buffers.get() == 0; i++) Thread.sleep(20);
            assertTrue(buffers.get() > 0);
        } finally {
            // In finally, so the recorder is released whether or not the assertions pass.
            recorder.releaseRecorder();
        }
    }
}
