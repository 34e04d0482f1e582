/*
 * Binder interface that submits a GetServiceRequest along with the callbacks that receive replies.
 */
package app.client;

import android.os.IInterface;

import com.google.android.gms.common.internal.GetServiceRequest;

public interface ServiceBroker extends IInterface {
	void getService(ServiceCallbacks callback, GetServiceRequest request);
}
