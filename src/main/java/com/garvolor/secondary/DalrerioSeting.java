/*
 * An Activity that only runs the base onCreate, adding no layout or behavior.
 */
package com.garvolor.secondary;

import android.app.Activity;
import android.os.Bundle;

public class DalrerioSeting extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
