/*
 * Empty abstract base type that declares no members.
 */
package api.connection;

public abstract class OperationBase {
}
