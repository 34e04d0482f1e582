/*
 * Each getMsg call decodes the stored frame into one reused PenMessage, overwriting its previous
 * values.
 */
package protocol.parser;

import protocol.base.MessageBase;
import protocol.message.input.PenMessage;

public class PenParser extends MessageBase {

    public PenMessage message = new PenMessage();

    @Override
    public PenMessage getMsg() {
        message.parse(data);
        return message;
    }
}
