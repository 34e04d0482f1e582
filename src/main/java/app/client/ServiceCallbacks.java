/*
 * Binder callback interface reporting a status code with a Bundle, with a binder and Bundle, or
 * with a binder and zzk object.
 */
package app.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.zzk;

public interface ServiceCallbacks extends IInterface {
	void reportStatus(int status, Bundle response);

	void reportBinder(int status, IBinder binder, Bundle response);

	void reportService(int status, IBinder binder, zzk obj);
}
