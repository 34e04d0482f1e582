/*
 * Keeps one process-wide manager that fetches the ISource service through SysCtrlClient, watches
 * it for death, and forwards the EDID getter and setter. Every public call runs init, which
 * fetches the service lazily under the instance lock. binderDied clears the cached service, so the
 * next call fetches it again.
 */
package com.melmerel.sys.source;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class SourceManager implements IBinder.DeathRecipient {

	public static final String TAG = "SourceManager";

	public static final int HDMI_EDID_VERSION_14 = 0;
    public static final int HDMI_EDID_VERSION_20 = 1;
	

	private Context mContext;
	private static SourceManager INSTANCE = null;
	
	private boolean mLinkToDeath_Done = false;

	private SourceManager(Context context) throws Exception {
		this.mContext = context;
		init();
	}

	/**
	 * Class-level locking gives concurrent first callers one instance; only the first call's
	 * context is kept.
	 */
	public static SourceManager getInstance(Context context) throws Exception {
		synchronized (SourceManager.class) {
			if(INSTANCE == null) {
				INSTANCE = new SourceManager(context);
			}
			return INSTANCE;
		}
	}

	private ISource getService(Context context) throws Exception {
		SysCtrlClient client = null;		
		try {
			client = new SysCtrlClient(context);
			ISource srv = client.getSourceManager(context);
			IBinder binder = srv.asBinder();
			try {
				// If linkToDeath fails, the service is still returned, but no death notice will
				// clear mService.
				binder.linkToDeath(SourceManager.this, 0);
				mLinkToDeath_Done = true;
			} catch (RemoteException e) {
				Log.e(SourceManager.TAG, "linkToDeath " + e);
			}
			return srv;
		} finally {
			if(client != null) {
				client.release();
				client = null;
			}			
		}
	}

	private ISource mService = null;
		
	private ISource init() throws Exception {
		synchronized(this) {
			if(mService == null) {
				mService = getService(mContext);
			}
			return mService;
		}
	}
		@Override
	public void binderDied() {
		synchronized(this) {
			if (true == mLinkToDeath_Done) {
				mLinkToDeath_Done = false;

				if ((this.mService != null)&&(!(this.mService.asBinder().unlinkToDeath(this, 0)))) {
					Log.e(TAG, "IDisplay.unlinkToDeath fail" );
				}
			}
			this.mService = null;
		}
    }
	
    public void setHdmiEdidVersion(int edid_version) throws Exception {
		ISource service = init();
		service.setHdmiEdidVersion(edid_version);
		return;
    }
 
 public int getHdmiEdidVersion() throws Exception {
		ISource service = init();
		return service.getHdmiEdidVersion();
    }

}
