/*
 * Empty abstract base type with no members of its own.
 */
package api.connection;

public abstract class ListenerHolderBase {
}
