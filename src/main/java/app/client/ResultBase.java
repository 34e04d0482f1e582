/*
 * Empty abstract type accepted by the ApiOptions.Builder constructor.
 */
package app.client;

public abstract class ResultBase {
}
