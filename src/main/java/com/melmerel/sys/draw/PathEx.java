package com.melmerel.sys.draw;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.Collection;

/**
 * A Path which exposes some hidden methods.
 */
public class PathEx extends Path {
    public static final String TAG = "PathEx";


    //#######################################################
    //   Methods named the same as the one in superclass.
    //#######################################################

    @Override
    public byte[] getVerbs() { return super.getVerbs(); }

    public boolean isClosed() { return super.isClosed(); }

	@Override
    public byte[] serialize() { return super.serialize(); }	

    //#######################################################
    //         Static helpers operating on any Path
    //#######################################################

    public static byte[] getVerbs(Path path) {
        return path.getVerbs();
    }

    public static boolean isClosed(Path path) {
        return path.isClosed();
    }

    public static byte[] serialize(Path path) {
        return path.serialize();
    }

    /**
     * Returns null when the path gives no point collection; otherwise a new array in the
     * collection's order.
     */
    public static PointF[] getPoints(Path path) {
        Collection<PointF> c = path.getPointsCollection();
        if (c == null)
            return null;
        // A zero-length array lets toArray size the result, so an empty collection gives an empty
        // array rather than null.
        return c.toArray(new PointF[0]);
    }

    public static Path constructFromData(byte[] data) {
        return Path.constructFromData(data);
    }


    //#######################################################
    //                    new methods
    //#######################################################

    public PointF[] getPoints() {
        // Same contract as the static getPoints: null when there is no collection, otherwise a new
        // array.
        Collection<PointF> c = super.getPointsCollection();
        if (c == null)
            return null;
        return c.toArray(new PointF[0]);
    }

}
