/*
 * Declares one float-scored comparison of an input characteristic with encoded audio.
 */
package app.speech;

public interface Scorer {
    float compare(Object inputCharacteristic, Object encodedAudio);
}
