/*
 * Decodes a parameter message from fixed positions in the inherited data array into one reused
 * ParamInfo. Bytes 1 and 2 are copied as they are and byte 3 is read unsigned. The pairs 4–5, 6–7,
 * 8–9 and 10–11 each go through the shared two-byte buffer into ByteUtils.bytesToShort. The data
 * must hold at least 12 bytes.
 */
package protocol.message;

import protocol.model.ParamInfo;
import usb2.ByteUtils;

public class ParamsMessage extends AbstractMessage{
    public byte typeByte = 0x05;
    public byte modeByte = (byte) 0x1F;
    public byte checkByte = (byte) 0xF7;
    public ParamInfo params = new ParamInfo();
    /**
     * Reused for every pair: each field overwrites both slots before conversion.
     */
    public byte[] buffer = new byte[2];
    /**
     * Returns the same ParamInfo on every call, so earlier results change when a later message is
     * decoded.
     */
    @Override
    public ParamInfo getMsg() {
        params.adjust = data[1];
        params.model = data[2];
        params.superModel = ByteUtils.unsignedByte(data[3]);

        buffer[0] = data[4];
        buffer[1] = data[5];
        params.croppingWidth = ByteUtils.bytesToShort(buffer);

        buffer[0] = data[6];
        buffer[1] = data[7];
        params.croppingHeight = ByteUtils.bytesToShort(buffer);

        buffer[0] = data[8];
        buffer[1] = data[9];
        params.overRangeCount = ByteUtils.bytesToShort(buffer);

        buffer[0] = data[10];
        buffer[1] = data[11];
        params.checkCount = ByteUtils.bytesToShort(buffer);

        return params;
    }

}
