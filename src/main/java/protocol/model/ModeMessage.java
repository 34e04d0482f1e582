package protocol.model;

/**
 * Board mode reported in answer to CustomerView's poll command, whose bytes 4 and 5 (0x12, 0x00)
 * the answer repeats; byte 9 holds the mode.
 */
public class ModeMessage {

    public static final byte HEADER_4 = 0x12;
    public static final byte HEADER_5 = 0x00;

    public int mode;
}
