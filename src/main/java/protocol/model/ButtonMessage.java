package protocol.model;

/**
 * Key frame of the side board: byte 4 is the key command 0x13 and byte 5 the key state, non-zero
 * while the key is down.
 */
public class ButtonMessage {

    public byte state;

    public void parse(byte[] data) {
        state = data[5];
    }

    public boolean isPressed() {
        return state != 0;
    }
}
