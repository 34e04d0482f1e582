/*
 * Color picker listener with a callback receiving the envelope and a user-change flag.
 */
package listener;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorListener;

public interface SelectionListener extends ColorListener {

  void onChanged(ColorEnvelope colorEnvelope, boolean fromUser);
}
