/*
 * Wraps a remote device-control service behind a single shared instance. getInstance builds one
 * DeviceManager, whose constructor calls init(). init() fetches the IDevice proxy through a
 * short-lived SysCtrlClient and registers this object to hear of the service's death. Every public
 * call goes through init(), so a proxy cleared by binderDied() is fetched again on the next call.
 * Methods declared to throw Exception pass failures to the caller, while the group reached through
 * initService() prints the error and returns a default value.
 */
package com.melmerel.sys.device;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class DeviceManager implements IBinder.DeathRecipient
{
	public static final String TAG = DeviceManager.class.getSimpleName();

	/**
	 * Kept from the first successful getInstance call; contexts passed on later calls are ignored
	 * because the instance already exists.
	 */
	private Context mContext;
	/**
	 * True only after linkToDeath succeeded; binderDied() checks it before trying to unlink.
	 */
	private boolean mLinkToDeath_Done;

	/**
	 * Shared by the class. Set by init() and cleared by binderDied(), both while holding the
	 * instance lock.
	 */
	private static IDevice mService;

	private static DeviceManager INSTANCE = null;

	/**
	 * Calls init() right away, so a service that cannot be fetched makes construction, and thus
	 * getInstance, throw. INSTANCE then stays null and the next getInstance call tries again.
	 */
	private DeviceManager(Context context) throws Exception
	{
		mLinkToDeath_Done = false;
		mContext = context;
		init();
	}

	/**
	 * Locks on the class so two threads cannot both construct an instance; the context matters
	 * only on the call that creates it.
	 */
	public static DeviceManager getInstance(Context context) throws Exception
	{
		synchronized (DeviceManager.class) {
			if (INSTANCE == null) {
				INSTANCE = new DeviceManager(context);
			}
			return INSTANCE;
		}
	}

	/**
	 * Opens a SysCtrlClient only to look up the proxy and releases it in the finally block whether
	 * or not the lookup threw. A failed linkToDeath is only logged: the proxy is still returned
	 * and used, but no death notice will reach this object to clear it.
	 */
	private IDevice getService(Context context) throws Exception
	{
		IDevice service = null;
		SysCtrlClient client = null;

		try {
			client = new SysCtrlClient(context);
			service = client.getDeviceManager(context);
			IBinder binder = service.asBinder();
			try {
				binder.linkToDeath(this, 0);
				mLinkToDeath_Done = true;
			} catch (RemoteException e) {
				Log.e(TAG, "linkToDeath " + e);
			}
		} finally {
			if (client != null) {
				client.release();
			}
		}
		return service;
	}

	/**
	 * Fetches the proxy lazily under the instance lock; once it is set, each call reuses it with
	 * no new lookup.
	 */
	private IDevice init() throws Exception
	{
		synchronized (this) {
			if (mService == null) {
				mService = getService(mContext);
			}

			return mService;
		}
	}

	/**
	 * Called by the binder system when the service process dies. Unlinks only if a link was made,
	 * then clears mService in every case so the next init() reconnects.
	 */
	@Override
	public void binderDied()
	{

		synchronized (this) {
			if (true == mLinkToDeath_Done) {
				mLinkToDeath_Done = false;
				if (mService != null) {
					if (!mService.asBinder().unlinkToDeath(this, 0)) {
						Log.e(TAG, "IDisplay.unlinkToDeath fail");
					}
				}
			}

			mService = null;
		}
	}

	public int getCpuUsageFromTopFixed() throws Exception
	{
		int nresult = 0;
		IDevice service = init();
		nresult = service.getCpuUsageFromTopFixed();
		return nresult;
	}
	
	public String getCpuModel() throws Exception
	{
		String nresult = null;
		IDevice service = init();
		nresult = service.getCpuModel();
		return nresult;
	}

	/**
	 * Turns every failure of init() into a RemoteException, wrapping other exceptions by their
	 * toString(), so the callers below need only one catch block.
	 */
	private IDevice initService() throws RemoteException
	{
		try {
			return init();
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	/**
	 * Fetches the service through init() if needed. A RemoteException is printed and 0 is returned,
	 * so 0 also means a failed call. The other methods in this group below behave the same way.
	 */
	public int getSleepTimer()
	{
		int nresult = 0;
		try {
			nresult = initService().getSleepTimer();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nresult;
	}

	public void setSleepTimer(int sec)
	{
		try {
			initService().setSleepTimer(sec);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setGreenLEDState(boolean enable)
	{
		try {
			initService().setGreenLEDState(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public void setRedLEDState(boolean enable)
	{
		try {
			initService().setRedLEDState(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public long getRomTotalSpace()
	{
		long nresult = 0l;
		try {
			nresult = initService().getRomTotalSpace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nresult;
	}

	public long getRomAvailableSpace()
	{
		long nresult = 0l;

		try {
			nresult = initService().getRomAvailableSpace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nresult;
	}

	public long getRamTotalSpace()
	{
		long nresult = 0l;

		try {
			nresult = initService().getRamTotalSpace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nresult;
	}

	public long getRamAvailableSpace()
	{
		long nresult = 0l;

		try {
			nresult = initService().getRamAvailableSpace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nresult;
	}

	public String getCPUTemperature()
	{
		// Starts as an empty string rather than 0 or null, so a failed call returns "".
		String nresult = "";

		try {
			nresult = initService().getCPUTemperature();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nresult;
	}

	/**
	 * Unlike the group above, this and the following methods let both init() failures and remote
	 * failures reach the caller.
	 */
	public int getUartUsbTouchMode() throws Exception
	{
		int nresult = 0;
		IDevice service = init();
		nresult = service.getUartUsbTouchMode();
		return nresult;
	}
	
	public void switchUartUsbTouchMode(int mode) throws Exception
	{
		IDevice service = init();
		service.switchUartUsbTouchMode(mode);
	}

	//获取是否禁用HID设备
	public boolean getDisUsbHid() throws Exception
	{
		boolean nresult = false;
		IDevice service = init();
		nresult = service.getDisUsbHid();
		return nresult;
	}
	
	//设置是否禁用HID设备
	public void setDisUsbHid(boolean enable) throws Exception
	{
		IDevice service = init();
		service.setDisUsbHid(enable);
	}
	
	//获取是否禁用USB存储设备
	public boolean getDisUsbStorage() throws Exception
	{
		boolean nresult = false;
		IDevice service = init();
		nresult = service.getDisUsbStorage();
		return nresult;
	}
	
	//设置是否禁用USB存储设备
	public void setDisUsbStorage(boolean enable) throws Exception
	{
		IDevice service = init();
		service.setDisUsbStorage(enable);
	}
	
	//清除指定应用所有的数据
	public void clearAppCache(String packageName) throws Exception
	{
		IDevice service = init();
		service.clearAppCache(packageName);
	}
	
	//获取cpu温度
	public int getCpuTempWithHPM() throws Exception
	{
		int nresult = 0;
		IDevice service = init();
		nresult = service.getCpuTempWithHPM();
		return nresult;
	}
	
	//笔杆开关是否enable
	public void setPenSwitchEnable(boolean enable) throws Exception
	{
		IDevice service = init();
		service.setPenSwitchEnable(enable);
	}
	
	//获取笔杆开关是否enable
	public boolean getPenSwitchEnable() throws Exception
	{
		boolean nresult = false;
		IDevice service = init();
		nresult = service.getPenSwitchEnable();
		return nresult;
	}
	
	//设置位置信息是否允许获取
	public void setLocationEnabled(boolean enable) throws Exception
	{
		IDevice service = init();
		service.setLocationEnabled(enable);
	}
	
	//获取位置信息是否允许获取
	public boolean isLocationEnabled() throws Exception
	{
		boolean nresult = false;
		IDevice service = init();
		nresult = service.isLocationEnabled();
		return nresult;
	}

}
