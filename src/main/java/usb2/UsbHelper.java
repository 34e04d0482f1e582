/*
 * Abstract class with no members, so it adds no state or behavior.
 */
package usb2;

public abstract class UsbHelper
{
}
