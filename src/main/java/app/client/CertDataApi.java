/*
 * Declares an empty interface in app.client with no methods and no constants.
 */
package app.client;

public interface CertDataApi {
}
