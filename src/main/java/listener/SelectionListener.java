package listener;

import envelope.ColorEnvelope;

public interface SelectionListener extends ColorListener {

  /**
   * The flag fromUser is passed along with each selected color envelope.
   */
  void onChanged(ColorEnvelope colorEnvelope, boolean fromUser);
}
