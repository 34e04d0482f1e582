/*
 * Empty abstract type that ApiOptions accepts as a constructor argument.
 */
package app.client;

public abstract class ApiExtras {
}
