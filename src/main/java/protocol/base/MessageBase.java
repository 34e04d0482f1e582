package protocol.base;

/**
 * Holds the last raw frame read from a side-board channel; each subclass decodes it in getMsg().
 */
public abstract class MessageBase {

    public byte[] data;

    public void parse(byte[] data) {
        this.data = data;
    }

    public abstract Object getMsg();
}
