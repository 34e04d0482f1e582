/*
 * Each getMsg call decodes the stored frame into one reused TouchMessage, overwriting its previous
 * contact.
 */
package protocol.parser;

import protocol.base.MessageBase;
import protocol.message.input.TouchMessage;

public class TouchParser extends MessageBase {

    public TouchMessage message = new TouchMessage();

    @Override
    public TouchMessage getMsg() {
        message.parse(data);
        return message;
    }
}
