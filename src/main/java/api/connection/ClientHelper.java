/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package api.connection;

public abstract class ClientHelper {
}
