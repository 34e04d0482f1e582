/*
 * A MessageBase subclass with no members of its own, which ParamsMessage and StatusMessage extend.
 */
package protocol.message;

import protocol.base.MessageBase;

public abstract class AbstractMessage extends MessageBase {
}
