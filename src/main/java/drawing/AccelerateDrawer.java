/*
 * Adds nothing to BaseDrawer; DrawerManager creates one alongside the surface drawer.
 */
package drawing;

public class AccelerateDrawer extends BaseDrawer {

}
