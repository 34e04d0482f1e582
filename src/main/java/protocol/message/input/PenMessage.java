package protocol.message.input;

/**
 * Pen event frame (0xFC 0xA9 ...): byte 5 holds the event code.
 */
public class PenMessage {

    public int code;

    public void parse(byte[] data) {
        code = data[5];
    }
}
