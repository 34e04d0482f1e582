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

    public byte[] getVerbs() { return getVerbs(this); }

    public boolean isClosed() { return isClosed(this); }

    public byte[] serialize() { return serialize(this); }	

    //#######################################################
    //         Static helpers operating on any Path
    //#######################################################

    public static byte[] getVerbs(Path path) {
        return (byte[]) hidden(path, "getVerbs");
    }

    public static boolean isClosed(Path path) {
        return (Boolean) hidden(path, "isClosed");
    }

    public static byte[] serialize(Path path) {
        return (byte[]) hidden(path, "serialize");
    }

    /**
     * Returns null when the path gives no point collection; otherwise a new array in the
     * collection's order.
     */
    public static PointF[] getPoints(Path path) {
        Collection<PointF> c = (Collection<PointF>) hidden(path, "getPointsCollection");
        if (c == null)
            return null;
        // A zero-length array lets toArray size the result, so an empty collection gives an empty
        // array rather than null.
        return c.toArray(new PointF[0]);
    }

    public static Path constructFromData(byte[] data) {
        try {
            return (Path) Path.class.getMethod("constructFromData", byte[].class).invoke(null, (Object) data);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException("Path.constructFromData", e);
        }
    }


    /**
     * The panel framework's Path declares these methods; the public SDK hides them, so they are
     * reached by name. Elsewhere the call throws UnsupportedOperationException.
     */
    private static Object hidden(Path path, String name) {
        try {
            return Path.class.getMethod(name).invoke(path);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException("Path." + name, e);
        }
    }

    //#######################################################
    //                    new methods
    //#######################################################

    public PointF[] getPoints() {
        // Same contract as the static getPoints: null when there is no collection, otherwise a new
        // array.
        Collection<PointF> c = (Collection<PointF>) hidden(this, "getPointsCollection");
        if (c == null)
            return null;
        return c.toArray(new PointF[0]);
    }

}
