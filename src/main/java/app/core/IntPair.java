/*
 * Holds two public int fields; the constructor takes only one argument, used for second.
 */
package app.core;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int second) {
        this.first = first;
        this.second = second;
    }
}
