/*
 * Client-side proxy for the ISignInButtonCreator binder interface: createSignInButton marshals a
 * wrapped context and zax attributes, issues transaction code 2 and unwraps the returned binder as
 * an IObjectWrapper.
 */
package app.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zax;

import com.google.android.gms.dynamic.IObjectWrapper;
import insertFile.BinderParcelHelper;
import insertFile.BinderProxy;

public final class SignInButtonCreatorProxy extends BinderProxy implements IInterface {
	public SignInButtonCreatorProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator");
	}

	public final IObjectWrapper createSignInButton(IObjectWrapper context, zax attrs) throws RemoteException {
		Parcel data = this.obtainRequestParcel();
		BinderParcelHelper.writeStrongInterface(data, context);
		BinderParcelHelper.writeParcelable(data, attrs);
		Parcel reply = this.transactForReply(2, data);
		IObjectWrapper objectWrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
		// The reply is recycled only after the strong binder has been read from it.
		reply.recycle();
		return objectWrapper;
	}
}
