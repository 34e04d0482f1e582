package common;

/**
 * Board manager the whiteboard fragment keeps a reference to (field WhiteboardFragment.whiteboardManager).
 * The fragment only holds the field; no member of it is called.
 */
public class WhiteboardManager {
}
