/*
 * Wraps a separate system service behind blocking calls, so callers can invoke it as if it were
 * local. Each public call first runs connectToSrv, which binds with an explicit component intent
 * on a single-thread executor and then waits on mSrvConnLock until onServiceConnected marks the
 * state connected. The call then forwards to the cached ISysCtrl. The connection state is an
 * AtomicInteger shared by caller threads, the executor thread that runs the ServiceConnection
 * callbacks, and binderDied. Service events come back through a Messenger around ClientHandler,
 * which hands them to an app-supplied EventReceiver; that messenger is registered with the service
 * after each connect, either inside connectToSrv or by LocalHandler on the caller's looper.
 */
package com.melmerel.sys;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.melmerel.sys.TypeExt.BaseTypeConvHelper;
import com.melmerel.sys.audio.IAudio;
import com.melmerel.sys.common.ICommon;
import com.melmerel.sys.device.IDevice;
import com.melmerel.sys.display.IDisplay;
import com.melmerel.sys.factory.IFactory;
import com.melmerel.sys.record.ISysRecorderService;
import com.melmerel.sys.source.ISource;
import com.melmerel.sys.system.ISystem;
import com.melmerel.sys.touch.ITouch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client-side proxy for SysCtrlService in com.melmerel.sys. Each public call binds on demand,
 * waits up to mSrvConnTimeoutMs and then forwards to ISysCtrl. Service death or disconnect resets
 * the state to idle, and a SYSCTRL_SRV_CREATED broadcast triggers a new bind.
 */
public class SysCtrlClient implements IBinder.DeathRecipient {
	public static final String TAG = SysCtrlClient.class.getSimpleName();
	/**
	 * Values held in mSrvConnState. CONNECTING is set just before bindService and CONNECTED only
	 * by onServiceConnected. A failed bind, a disconnect, binder death, release and
	 * checkLocalException each return it to IDLE.
	 */
	private static final int SRV_CONN_STATE_IDLE = 0;
	private static final int SRV_CONN_STATE_CONNECTING = 1;
	private static final int SRV_CONN_STATE_CONNECTED = 2;
	
	/**
	 * What code posted by onServiceConnected to mLocalHandler, so that the event messenger gets
	 * registered on that handler's looper thread.
	 */
	static private final int MSG_ON_SERVICE_CONNECTED = 1;
	
	/**
	 * Context used for registerReceiver, unregisterReceiver and unbindService; connectToSrv
	 * replaces it with the caller's context whenever it is not already connected.
	 */
	private Context mCtx = null;
	/**
	 * Wait applied by every forwarding method; init passes 0 instead, which starts the bind
	 * without waiting.
	 */
	private int mSrvConnTimeoutMs = 8000;
	private final AtomicInteger mSrvConnState = new AtomicInteger();
	/**
	 * Created lazily on the first bind; release also treats a non-null executor as the sign that a
	 * bind was started and so needs unbindService.
	 */
	private ExecutorService mExecutorService = null;
	/**
	 * Monitor that connectToSrv waits on; onServiceConnected, onServiceDisconnected and binderDied
	 * call notifyAll on it after changing the state.
	 */
	private final Object mSrvConnLock = new Object();
	/**
	 * Null until connected, and set back to null on disconnect, death, release and
	 * checkLocalException; callers test it for null right after connectToSrv.
	 */
	private ISysCtrl mISysCtrl = null;
	/**
	 * Binds to the looper of the constructing thread, or to the main looper if that thread has
	 * none. Service events sent through mEventReceiveMessenger are handled on that looper's thread.
	 */
	private ClientHandler mClientHandler = new ClientHandler(
			Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
	private Messenger mEventReceiveMessenger = null;
	/**
	 * Volatile because setEventReceiver writes it on the caller's thread while ClientHandler reads
	 * it on its looper thread.
	 */
	private volatile EventReceiver mEventReceiver = null;
	/**
	 * Tracks registration with the current service instance only; it is cleared on disconnect and
	 * death so that the next connect registers the messenger again.
	 */
	private boolean mEvtReceiverIsRegistered = false;
	/**
	 * Set only after linkToDeath succeeds, so unlinkToDeath is attempted only for a link that
	 * exists, and at most once per connection.
	 */
	private boolean mLinkToDeath_Done = false;
	
	// Filter for ACTION_SYSCTRL_SRV_CREATED
	IntentFilter mSysCtrlSrvCreatedIF = new IntentFilter("com.melmerel.sys.SYSCTRL_SRV_CREATED");
	/**
	 * True while mOwnerReceiver is registered on mCtx; registration happens only when the context
	 * is a Service or an Activity.
	 */
	private boolean mIntentFilterIsRegistered = false;
	
	// LocalHandler使用(应用层)服务的线程looper, 以便在该looper对应的线程处理消息
	private LocalHandler mLocalHandler = null;
	/**
	 * Guards the lazy creation of mLocalHandler and the posting to it, because the constructor,
	 * connectToSrv and the executor thread all touch it.
	 */
	private Object mLockFor_LocalHandler = new Object();
	
	public class LocalHandler extends Handler {
		
		public LocalHandler(){
			super();
		}
		
		public LocalHandler(Looper looper){
			super(looper);
		}
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what)
        	{
        	case MSG_ON_SERVICE_CONNECTED:
        		// Checks the state again because a disconnect can land between the post and this
        		// handling, and checks the flag because connectToSrv may already have registered
        		// the messenger. Failures are only logged.
        		if ((SRV_CONN_STATE_CONNECTED == mSrvConnState.get()) && (false == mEvtReceiverIsRegistered)){
    				try {
    					mISysCtrl.registerEventReceiver(mEventReceiveMessenger);
    					mEvtReceiverIsRegistered = true;
    				} catch (Exception e){
    					Log.e(TAG, e.toString());
    				}
    			}
        		break;
        	default:
        		break;
        	}
        }
	}
	
	/**
	 * Because bindService receives mExecutorService, these callbacks run on that single executor
	 * thread, one at a time.
	 */
	private ServiceConnection mSrvConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder proxy) {
			Log.d(TAG, "tid=" + Thread.currentThread().getId() + ",onServiceConnected,service:" + proxy);
			
			synchronized(mSrvConnLock){
				mISysCtrl = ISysCtrl.Stub.asInterface(proxy);		
				try {
					// The link makes binderDied run if the service process dies. If linkToDeath
					// fails, the connection is still marked connected, but without a death
					// callback.
					proxy.linkToDeath(SysCtrlClient.this, 0);
					mLinkToDeath_Done = true;
				} catch (RemoteException e) {
					Log.e(TAG, "linkToDeath " + e);
				}
				// The state is set before notifyAll, so every waiter that wakes in connectToSrv's
				// loop sees CONNECTED and stops waiting.
				mSrvConnState.set(SRV_CONN_STATE_CONNECTED);
				mSrvConnLock.notifyAll();

				synchronized(mLockFor_LocalHandler){
					// Posted rather than called inline, so the registration runs on
					// mLocalHandler's looper thread after this callback has released mSrvConnLock.
					mLocalHandler.sendEmptyMessage(MSG_ON_SERVICE_CONNECTED);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "tid=" + Thread.currentThread().getId() + ",onServiceDisconnected");

			synchronized(mSrvConnLock){
				// Unlinks while mISysCtrl is still set, then clears it. After notifyAll, any
				// waiter in connectToSrv sees a state that is not connected and keeps waiting
				// until its timeout.
				if (true == mLinkToDeath_Done){
					mLinkToDeath_Done = false;
					if ((null != mISysCtrl) && (!mISysCtrl.asBinder().unlinkToDeath(SysCtrlClient.this, 0))){
						Log.e(TAG, "ISysCtrl.unlinkToDeath fail");
					}
				}
				
				mISysCtrl = null;
				mEvtReceiverIsRegistered = false;
				mSrvConnState.set(SRV_CONN_STATE_IDLE);	
				mSrvConnLock.notifyAll();
			}
		}
	};
	
	/**
	 * Leaves mCtx and mEventReceiveMessenger null; the first connectToSrv that is not already
	 * connected fills in both.
	 */
	public SysCtrlClient(){};
	
	public SysCtrlClient(Context ctx){
		mCtx = ctx;
		
		// Uses the creating thread's looper for LocalHandler, or the main looper when that thread
		// has none.
		synchronized(mLockFor_LocalHandler){
			Looper myLooper = Looper.myLooper();
			if(myLooper == null)
				myLooper = Looper.getMainLooper();
			
			if ((myLooper != null) && (mLocalHandler == null))
				mLocalHandler = new LocalHandler(myLooper);
		}
		
		if (mEventReceiveMessenger == null)
			mEventReceiveMessenger = new Messenger(mClientHandler);
	}
	
	/**
	 * Logs every exception. Only when the text contains both fragments does it drop the cached
	 * interface and the registration flag and set the state to IDLE, so the next connectToSrv
	 * issues a fresh bindService. It does not notify waiters.
	 */
	private void checkLocalException(Exception e){
		String msg = e.toString();
		Log.e(TAG, msg);
		if (msg!=null && msg.contains("ServiceConnection") &&
			msg.contains("registered with differing executor")){
			mISysCtrl = null;
			mEvtReceiverIsRegistered = false;
			mSrvConnState.set(SRV_CONN_STATE_IDLE);			
		}			
	}
	
	/**
	 * Synchronized on this, so callers are serialized. mSrvConnLock.wait releases only
	 * mSrvConnLock and not this monitor, so other public calls block behind a waiting caller for
	 * up to its full timeout.
	 */
	private synchronized void connectToSrv(Context ctx, int connTimeoutMs) throws Exception{
		// mLocalHandler has to exist before a bind can complete, because onServiceConnected posts
		// to it.
		synchronized(mLockFor_LocalHandler){
			Looper myLooper = Looper.myLooper();
			if(myLooper == null)
				myLooper = Looper.getMainLooper();
			
			if ((myLooper != null) && (mLocalHandler == null))
				mLocalHandler = new LocalHandler(myLooper);
		}	
		
		// Fast path. It makes sure the messenger and the broadcast receiver are registered, the
		// receiver on the stored mCtx rather than ctx, and returns without waiting.
		if (SRV_CONN_STATE_CONNECTED == mSrvConnState.get()){
			if (false == mEvtReceiverIsRegistered){
				mISysCtrl.registerEventReceiver(mEventReceiveMessenger);
				mEvtReceiverIsRegistered = true;
			}
			
			if (((ctx instanceof Service) || (ctx instanceof Activity)) && (false == mIntentFilterIsRegistered)){
				mCtx.registerReceiver(mOwnerReceiver, mSysCtrlSrvCreatedIF);
				mIntentFilterIsRegistered = true;
			}
			return;
		}
		
		// Re-register the ACTION_SYSCTRL_SRV_CREATED receiver with the current context
	    if ((ctx instanceof Service) || (ctx instanceof Activity)){
	    	// The receiver is first unregistered from the old mCtx and then registered on the new
	    	// ctx, so at most one context holds it.
	    	if ((true == mIntentFilterIsRegistered) && (null != mCtx)){
	    		mCtx.unregisterReceiver(mOwnerReceiver);
	    		mIntentFilterIsRegistered = false;
	    	}
	    	
	    	if (false == mIntentFilterIsRegistered){
	    		ctx.registerReceiver(mOwnerReceiver, mSysCtrlSrvCreatedIF);
	    		mIntentFilterIsRegistered = true;
	    	}
		}
	    
		mCtx = ctx;
		
		if (mEventReceiveMessenger == null)
			mEventReceiveMessenger = new Messenger(mClientHandler);
		
		// Only IDLE starts a bind; in CONNECTING the method goes straight to waiting for the bind
		// already in flight.
		if (mSrvConnState.get() == SRV_CONN_STATE_IDLE) {
			if (mExecutorService == null)
				mExecutorService = Executors.newSingleThreadExecutor();
			mSrvConnState.set(SRV_CONN_STATE_CONNECTING);
			
			Intent intent = new Intent();
			intent.setClassName("com.melmerel.sys", "com.melmerel.sys.SysCtrlService");
			final boolean bindRep;
			try {
				// A RuntimeException or a false return both put the state back to IDLE, so a later
				// call can try the bind again.
				bindRep = ctx.bindService(intent, Context.BIND_AUTO_CREATE, mExecutorService, mSrvConn);
			} catch (RuntimeException e) {
				mSrvConnState.set(SRV_CONN_STATE_IDLE);
				throw e;
			}
			if (false == bindRep){
				mSrvConnState.set(SRV_CONN_STATE_IDLE);
				throw new Exception("ERR_BIND_SERVICE_FAIL");
			}
		}
		

		// With a timeout of 0 or less the method returns right after starting the bind, and
		// mISysCtrl stays null until onServiceConnected runs.
		if (connTimeoutMs > 0) {
			synchronized(mSrvConnLock){
				long refTm = SystemClock.uptimeMillis();
				long timeout;
				// Example with 8000: a notifyAll from onServiceDisconnected at 3000 ms leaves 5000
				// for the next wait; a wake at 8100 ms clamps the remainder to 0 and throws
				// ERR_BIND_SERVICE_TIMEOUT.
				long waitMs = timeout = (long) connTimeoutMs;
				while (SRV_CONN_STATE_CONNECTED != mSrvConnState.get()){
					try {
						mSrvConnLock.wait(waitMs);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
						Thread.currentThread().interrupt();
						throw e;
					}

					// timeout is reduced by the time since refTm. Once it reaches zero while not
					// connected, the call fails with ERR_BIND_SERVICE_TIMEOUT. An interrupt
					// restores the interrupt status and ends the call.
					timeout = connTimeoutMs - (SystemClock.uptimeMillis() - refTm);
					if (timeout < 0)
						timeout = 0;
					if (SRV_CONN_STATE_CONNECTED != mSrvConnState.get()) {
						if (timeout <= 0L)
							throw new Exception("ERR_BIND_SERVICE_TIMEOUT");
						waitMs = timeout;
						continue;
					}
					// Registered here while mSrvConnLock is held; the flag keeps LocalHandler's
					// MSG_ON_SERVICE_CONNECTED handling from registering the messenger a second
					// time.
					if (false == mEvtReceiverIsRegistered) {
						mISysCtrl.registerEventReceiver(mEventReceiveMessenger);
						mEvtReceiverIsRegistered = true;
					}
					break;
				}
				return;
			}	
		}
	}
	
	/**
	 * Same shape as the other forwarding methods: connect, throw ERR_BIND_SERVICE_FAIL if the
	 * interface is still null, then forward. RuntimeExceptions pass through checkLocalException
	 * before being rethrown. The test outcome arrives later through ClientHandler code 3, as a
	 * bundle carrying taskId.
	 */
	public int FactoryTest_testRS232Connection_async(Context ctx) throws Exception	{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{				
			int taskId = mISysCtrl.FactoryTest_testRS232Connection_async();
			return taskId;
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	@Override
	public void binderDied() {
		Log.i(TAG, "binderDied");

		synchronized(mSrvConnLock){
			if (true == mLinkToDeath_Done){
				mLinkToDeath_Done = false;
				if ((null != mISysCtrl) && (!mISysCtrl.asBinder().unlinkToDeath(SysCtrlClient.this, 0))){
					Log.e(TAG, "ISysCtrl.unlinkToDeath fail");
				}
			}
			
			mISysCtrl = null;
			mEvtReceiverIsRegistered = false;
			mSrvConnState.set(SRV_CONN_STATE_IDLE);
			mSrvConnLock.notifyAll();
		}
	}
	
	/**
	 * Connect timeouts and RemoteException from the service reach the caller unchanged; only
	 * RuntimeExceptions go through checkLocalException.
	 */
	public int disp_GetBacklightLevel(Context ctx) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			int level = mISysCtrl.disp_GetBacklightLevel();
			return level;
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	public void disp_SetBacklightLevel(Context ctx, int level) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.disp_SetBacklightLevel(level);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	public void enterSignalSourceInteractiveMode(Context ctx, int UiPortId) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.enterSignalSourceInteractiveMode(UiPortId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	public void exitSignalSourceInteractiveMode(Context ctx, int UiPortId) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.exitSignalSourceInteractiveMode(UiPortId);		
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	/**
	 * Single-argument form; the overload with a param forwards to reqOpsOpAsync_delay instead.
	 */
	public void reqOpsOpAsync(Context ctx, int act) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.reqOpsOpAsync(act);	
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	public int getCurSigSrcUiPortId(Context ctx) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.getCurSigSrcUiPortId();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	/**
	 * Returns whatever array the service sends, without copying or checking it.
	 */
	public int[]  getAvailableUiSigSrcInPortList(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.getAvailableUiSigSrcInPortList();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public void selectSignalSourceInPort(Context ctx, int UiPortId) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.selectSignalSourceInPort(UiPortId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	/**
	 * Same call pattern as selectSignalSourceInPort, but forwards to the service's separate
	 * WithoutLiveTv method.
	 */
	public void selectSignalSourceInPortWithoutLiveTv(Context ctx, int UiPortId) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.selectSignalSourceInPortWithoutLiveTv(UiPortId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}

	/**
	 * Order: stop listening for service restarts, unregister the messenger while the interface is
	 * still held, unlink, drop the interface, then unbind. Unbinding happens whenever a bind was
	 * started since the last release.
	 */
	public void release(){
		if ((true == mIntentFilterIsRegistered) && (null != mCtx)){
    		mCtx.unregisterReceiver(mOwnerReceiver);
    		mIntentFilterIsRegistered = false;
    	}
		
		// A failure to unregister the messenger is logged and does not stop the unlink and the
		// unbind that follow.
		if (null != mISysCtrl){
			if (null != mEventReceiveMessenger){
				try{
					mISysCtrl.unregisterEventReceiver(mEventReceiveMessenger);
					mEvtReceiverIsRegistered = false;
				} catch (Exception e){
					Log.e(TAG, e.toString());
				}			
			}
			
			if (true == mLinkToDeath_Done){
				mLinkToDeath_Done = false;
				if ((null != mISysCtrl) && (!mISysCtrl.asBinder().unlinkToDeath(this, 0))){
					Log.e(TAG, "ISysCtrl.unlinkToDeath fail");
				}
			}
			
			mISysCtrl = null;
			
		}
		
		// unbindService throws IllegalArgumentException when the connection is not bound; that is
		// logged, and the state and executor are still reset.
		if ((null != mExecutorService) && (null != mCtx)){
			try{
				mCtx.unbindService(mSrvConn);
			} catch (IllegalArgumentException e){
				Log.e(TAG, e.toString());
			}
		}
		mSrvConnState.set(SRV_CONN_STATE_IDLE);
			
		if (null != mExecutorService){
			// Setting the executor to null makes the next connectToSrv create a new one before
			// binding.
			mExecutorService.shutdown();
			mExecutorService = null;
		}	
	}
	
	@Override
	public void finalize()
	{
		release();
	}
	
	/**
	 * Starts a bind without waiting. mOwnerReceiver calls this, so it returns at once when the
	 * service announces itself.
	 */
	public void init(Context ctx) throws Exception{
		connectToSrv(ctx, 0);
	}
	
	/**
	 * Hands the Message to the service unchanged; the same connect and exception rules as the
	 * other forwarding methods apply.
	 */
	public void notifyEvent(Context ctx, Message msg) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.notifyEvent(msg);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	/**
	 * Every callback is an empty default, so a subclass overrides only the ones it needs. They run
	 * on ClientHandler's looper thread.
	 */
	public static class EventReceiver{		
	    public void onAbLightSensorData(int LightLevel){};
	    public void onSigsrcPlugStateChanged(int UiPortId, boolean isPlugged){};
	    
	    /**
	     * The two arrays are paired by index. If either is missing or their lengths differ, the
	     * whole event is dropped. Example: ports [1,3] with states [1,0] give two calls, for port
	     * 1 and port 3.
	     */
	    private void onSigsrcPlugState(Bundle bdl){
	    	if (null == bdl)
	    		return;
	    	
	    	int[] ChangedUiPortList = bdl.getIntArray("ChangedUiPortList");
	    	int[] ChangedPlugStateList = bdl.getIntArray("ChangedPlugStateList");
	    	if ((null != ChangedUiPortList) && (null != ChangedPlugStateList) && (ChangedUiPortList.length == ChangedPlugStateList.length)){
	    		for (int i =0; i<ChangedUiPortList.length; i++)
	    			onSigsrcPlugStateChanged(ChangedUiPortList[i], BaseTypeConvHelper.IntToBoolean(ChangedPlugStateList[i]));
	    	}
	    }
	    
	    public void onPanelBacklightChanged(){};
	    public void onOpsDevWorkState(boolean isWorked){};
	    public void onFtTestRs232ConnResult(int taskId, boolean testRes, Exception e){};
	    /**
	     * A key missing from the bundle reads as 0 or false through Bundle's defaults, and a
	     * missing exception reads as null.
	     */
	    private void onFtTestRs232ConnResult(Bundle bdl){
	    	if (null == bdl)
	    		return;
	    	
	    	int taskId = bdl.getInt("taskId");
	    	boolean testRes = bdl.getBoolean("testRes");
	    	Exception e = bdl.getParcelable("exception");
	    	onFtTestRs232ConnResult(taskId, testRes, e);
	    }	    
	}
	
	/**
	 * Reads mEventReceiver once into a local before the null check, so a receiver cleared at the
	 * same moment cannot be called through a stale read. Unknown codes are ignored.
	 */
	public class ClientHandler extends Handler {        	
		
		public ClientHandler(){
			super();
		}
		
		public ClientHandler(Looper looper){
			super(looper);
		}
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what)
        	{
        	case 4: // signal source plug state
        		{
        			EventReceiver evtRcvr;
        			synchronized(this){
        				evtRcvr = mEventReceiver;
        			}
					if (evtRcvr != null)
						evtRcvr.onSigsrcPlugState((Bundle) msg.obj);
        		}
        		break;
        	case 2: // panel backlight changed
        		{
        			EventReceiver evtRcvr;
        			synchronized(this){
        				evtRcvr = mEventReceiver;
        			}
					if (evtRcvr != null)
						evtRcvr.onPanelBacklightChanged();
        		}
        		break;
        	case 1: // ambient light sensor data
        		{
        			EventReceiver evtRcvr;
        			synchronized(this){
        				evtRcvr = mEventReceiver;
        			}
					if (evtRcvr != null)
						evtRcvr.onAbLightSensorData(msg.arg1);
        		}
        		break;
        	case 3: // RS232 connection test result
        		{
        			EventReceiver evtRcvr;
        			synchronized(this){
        				evtRcvr = mEventReceiver;
        			}
					if (evtRcvr != null)
						evtRcvr.onFtTestRs232ConnResult((Bundle) msg.obj);
        		}
        		break;
        	case 5: // OPS device work state
        		{
        			EventReceiver evtRcvr;
        			synchronized(this){
        				evtRcvr = mEventReceiver;
        			}
					if (evtRcvr != null)
						evtRcvr.onOpsDevWorkState(BaseTypeConvHelper.IntToBoolean(msg.arg1));
        		}
        		break;
        	default:
        		break;
        	}
        }
	}
	
	/**
	 * The receiver is stored before connecting, so events that arrive during the connect already
	 * reach it. A null receiver unregisters the messenger, so the service stops sending events.
	 */
	public void setEventReceiver(Context ctx, EventReceiver receiver) throws Exception {
		synchronized(this){
			mEventReceiver = receiver;
		}
		
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		// Takes a snapshot of the interface so the null check and the register call use the same
		// reference.
		ISysCtrl IntfSysCtrl;
		synchronized(this){
			IntfSysCtrl = mISysCtrl;
		}
		
		if (null == IntfSysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}	
		
		if (null != receiver)
		{
			if (null != mEventReceiveMessenger){
				IntfSysCtrl.registerEventReceiver(mEventReceiveMessenger);
				mEvtReceiverIsRegistered = true;
			}
		}
		else
		{
			if (null != mEventReceiveMessenger){
				IntfSysCtrl.unregisterEventReceiver(mEventReceiveMessenger);
				mEvtReceiverIsRegistered = false;
			}
		}
	}
	
	/**
	 * Not cached here; each call asks the connected service again, and the same pattern holds for
	 * the other manager getters below.
	 */
	public IDevice getDeviceManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getDeviceManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public ISystem getSystemManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getSystemManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public IFactory getFactoryManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getFactoryManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	
	public IAudio getAudioManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getAudioManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public ICommon getCommonManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getCommonManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	public IDisplay getDisplayManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getDisplayManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	public ISource getSourceManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getSourceManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}

	public ITouch getTouchManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getTouchManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	public ISysRecorderService getSysRecorderManager(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);	
		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{			
			return mISysCtrl.getSysRecorderManager();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	/**
	 * The int is passed to the service without any range check; getPanelAutoBacklight reads the
	 * value back.
	 */
	public void setPanelAutoBacklight(Context ctx, int onOff) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.setPanelAutoBacklight(onOff);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	
	public int getPanelAutoBacklight(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getPanelAutoBacklight();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public boolean getOpsDevWorkState(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getOpsDevWorkState();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}

	// 内置OPS使用，返回OPS显示器的状态
	public boolean opsBoardIsPlugged(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.opsBoardIsPlugged();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}
	
	/**
	 * Maps a UI input port id to the service's TV input id string, returned as received.
	 */
	public String getAndroidTvInputIdFromUiInPortId(Context ctx, int UiInPortId) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getAndroidTvInputIdFromUiInPortId(UiInPortId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public int getMainBoardTemp(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getMainBoardTemp();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}			
	}
	
	public int  readAmbientLightSensorData(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.readAmbientLightSensorData();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}				
	}
	
	/**
	 * Logs before connecting, so the request appears in the log even when the bind then fails.
	 */
	public void setUsbReset(Context ctx) throws Exception{
		Log.d(TAG, "client setUsbReset");
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.setUsbReset();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}		
	}
	
	public void setWolWakeup(Context ctx, boolean bWolCtrl) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.setWolWakeup(bWolCtrl);

		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	public boolean getWolWakeup(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			return mISysCtrl.getWolWakeup();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}			
	}
	
	/**
	 * The hour, minute and second values go to the service unvalidated.
	 */
	public void setPowerOffTime(Context ctx, int hour, int minute, int second) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.setPowerOffTime(hour, minute, second);			
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	/**
	 * The array is forwarded as given, and a null array is not rejected here.
	 */
	public void setExactPowerOffTime(Context ctx, int[] offTimes) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.setExactPowerOffTime(offTimes);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}	
	}
	
	public void setRtcAlarmTime(Context ctx, int[] onTimes) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);		
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		
		try{
			mISysCtrl.setRtcAlarmTime(onTimes);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public void wvtc_setScreenOn(Context ctx, boolean on) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.wvtc_setScreenOn(on);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}


	public void wvtc_setBrightness(Context ctx, int brightness) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.wvtc_setBrightness(brightness);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	/**
	 * Holds the result in a local until after the try; the effect is the same as returning inside
	 * it.
	 */
	public int wvtc_getBrightness(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}
		int level;
		try{
			 level = mISysCtrl.wvtc_getBrightness();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
		return level;
	}


	public void wvtc_setCardPwr(Context ctx, boolean enable) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.wvtc_setCardPwr(enable);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}


	public void wvtc_setColorMode(Context ctx, int mode) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.wvtc_setColorMode(mode);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public void wvtc_setDisp2D3Dmode(Context ctx, int mode) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.wvtc_setDisp2D3Dmode(mode);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public void wvtc_setColorTemperatureLevel(Context ctx, int index) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.wvtc_setColorTemperatureLevel(index);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public int wvtc_getColorTemperatureLevel(Context ctx) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.wvtc_getColorTemperatureLevel();
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public void signalSrc_EnterInteractiveUi(Context ctx, int portId) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.signalSrc_EnterInteractiveUi(portId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public int getPlatfromHdmiPortIdFromUiHdmiPortId(Context ctx, int UiHdmiPortId) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.getPlatfromHdmiPortIdFromUiHdmiPortId(UiHdmiPortId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	/**
	 * The reverse of getPlatfromHdmiPortIdFromUiHdmiPortId; the array is returned as received.
	 */
	public int[] getUiHdmiPortIdFromPlatfromHdmiPortId(Context ctx, int platfromHdmiPortId) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.getUiHdmiPortIdFromPlatfromHdmiPortId(platfromHdmiPortId);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	/**
	 * Only this variant passes withOpsDev; getSigSrcInPortPlugState2 calls a separate service
	 * method that takes only the port.
	 */
	public boolean getSigSrcInPortPlugState(Context ctx, int UiInPort, boolean withOpsDev) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.getSigSrcInPortPlugState(UiInPort, withOpsDev);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public boolean getSigSrcInPortPlugState2(Context ctx, int UiInPort) throws Exception{
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			return mISysCtrl.getSigSrcInPortPlugState2(UiInPort);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	public void reqOpsOpAsync(Context ctx, int act, int param) throws Exception {
		Log.d(TAG, String.format("reqOpsOpAsync(%d,%d)",act,param));
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.reqOpsOpAsync_delay(act, param);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	/**
	 * The overload with a keyCode forwards to exitSignalSourceInteractiveMode2.
	 */
	public void exitSignalSourceInteractiveMode(Context ctx, int UiPortId, int keyCode) throws Exception {
		connectToSrv(ctx, mSrvConnTimeoutMs);
		if (null == mISysCtrl){
			throw new Exception("ERR_BIND_SERVICE_FAIL");
		}

		try{
			mISysCtrl.exitSignalSourceInteractiveMode2(UiPortId,keyCode);
		} catch (RuntimeException e) {
			checkLocalException(e);
			throw e;
		}
	}

	// Broadcast receiver to monitor ACTION_SYSCTRL_SRV_CREATED 
	private final BroadcastReceiver mOwnerReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reconnect when SysCtrlService has been (re)created
			if (intent.getAction().equals("com.melmerel.sys.SYSCTRL_SRV_CREATED")){
				Log.i(TAG, "ACTION_SYSCTRL_SRV_CREATED");
				try {
					init(context);
				} catch (Exception e){
					Log.e(TAG, e.toString());
				}
			}
			
		}
	};
}
