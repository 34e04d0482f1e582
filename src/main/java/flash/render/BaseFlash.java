/*
 * Abstract Flash base with no members; a concrete subclass must implement every Flash method.
 */
package flash.render;

public abstract class BaseFlash implements Flash {

}
