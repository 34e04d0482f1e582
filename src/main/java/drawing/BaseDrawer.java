package drawing;

/**
 * Common parent of the drawers DrawerManager hands out.
 */
public abstract class BaseDrawer {
}
