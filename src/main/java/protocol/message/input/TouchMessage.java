package protocol.message.input;

import usb2.ByteUtils;

/**
 * One contact of a touch frame (report 0x02): byte 1 the contact state (7 touching, 4 lifted),
 * then little-endian 16-bit x, y, width and height from byte 3 on, each in 0..32767.
 */
public class TouchMessage {

    public byte status;
    public int x;
    public int y;
    public int width;
    public int height;

    public void parse(byte[] data) {
        status = data[1];
        x = word(data, 3);
        y = word(data, 5);
        width = word(data, 7);
        height = word(data, 9);
    }

    private static int word(byte[] data, int at) {
        return ByteUtils.bytesToShort(new byte[]{data[at], data[at + 1]}) & 0xFFFF;
    }
}
