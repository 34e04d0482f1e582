/*
 * A ClassCastException subtype, built either with or without a detail message.
 */
package app.lazy;

public class CastException extends ClassCastException {
  public CastException() {
    super();
  }

  public CastException(String s) {
    super(s);
  }
}
