/*
 * An empty abstract class with no members.
 */
package app.text.proto;

public abstract class SegmentMarker {}
