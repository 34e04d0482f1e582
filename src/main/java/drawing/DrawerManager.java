/*
 * Holds one SurfaceDrawer and one AccelerateDrawer behind a lazily created singleton. init must
 * run before either getter, since both return null until then, and calling init again replaces
 * both drawers.
 */
package drawing;

import android.view.SurfaceView;

public class DrawerManager {


    private SurfaceDrawer surfaceDrawer;
    private AccelerateDrawer accelerateDrawer;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * manager.
     */
    private static volatile DrawerManager instance;


    private DrawerManager() {
    }

    public static DrawerManager getInstance() {
        if (instance == null) {
            synchronized (DrawerManager.class) {
                if (instance == null) {
                    instance = new DrawerManager();
                }
            }
        }
        return instance;
    }


    public void init(SurfaceView surfaceView) {
        surfaceDrawer = new SurfaceDrawer(surfaceView);
        accelerateDrawer = new AccelerateDrawer();
    }


    public AccelerateDrawer getAccelerateDrawer() {
        return accelerateDrawer;
    }

    public SurfaceDrawer getSurFaceviewDrawer(){
        return surfaceDrawer;
    }



}
