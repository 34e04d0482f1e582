/*
 * Gives static access to the default SharedPreferences, created from UsbDeviceClient.application
 * on first use and cached in a static field, with helpers to read and write boolean switch states.
 */
package usb2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvolor.secondary.UsbDeviceClient;

/**
 * Preference Helper
 */
public abstract class PreferenceHelper {

	/**
	 * Null until getInstance first runs; after that every helper reuses this instance.
	 */
	public static SharedPreferences preferences;

	/**
	 * get default SharedPreferences
	 * 
	 * @return default SharedPreferences
	 */
	public static final SharedPreferences getInstance() {

		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(UsbDeviceClient.application);
		}
		return preferences;
	}

	//获取开关状态
	public static final boolean getBoolean4(String key, boolean defaultValue) {
		SharedPreferences sp = PreferenceHelper.getInstance();

		return sp.getBoolean(key, defaultValue);
	}

	//使用putBoolean保存开关状态
	public static final void putBoolean(String key, boolean value) {

		SharedPreferences sp = PreferenceHelper.getInstance();
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(key, value);
		// commit writes synchronously and blocks the calling thread until the value is stored.
		editor.commit();
	}

}
