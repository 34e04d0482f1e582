/*
 * Delegates decoding to one reused ButtonMessage, parsing the current data on every getMsg call.
 */
package protocol.message;

import protocol.base.MessageBase;
import protocol.model.ButtonMessage;

public class SimpleMessage extends MessageBase {

    public ButtonMessage message = new ButtonMessage();

    @Override
    public ButtonMessage getMsg() {
        message.parse(data);
        return message;
    }

}
