/*
 * Reads byte 9 as an unsigned mode into one reused ModeMessage; for example, byte −1 becomes 255.
 */
package protocol.message;

import protocol.model.ModeMessage;

public class StatusMessage extends  AbstractMessage{
    public ModeMessage statusInfo = new ModeMessage();
    @Override
    public ModeMessage getMsg() {
        statusInfo.mode = ((int) data[9]) & 0xFF;
        return statusInfo;
    }
}
