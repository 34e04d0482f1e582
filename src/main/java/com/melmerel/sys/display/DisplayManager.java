/*
 * Wraps a remote display service behind a single shared instance. getInstance builds one
 * DisplayManager whose constructor fetches the IDisplay proxy through init(); binderDied() clears
 * it so the next call fetches a new one. The nested enums turn the service's integer codes into
 * named picture, platform and color-temperature modes, and two static methods translate between
 * generic and platform picture modes. Every getter and setter calls init() first and lets any
 * failure reach the caller as an exception.
 */
package com.melmerel.sys.display;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melmerel.sys.SysCtrlClient;

public class DisplayManager implements IBinder.DeathRecipient
{
	public static final String TAG = DisplayManager.class.getSimpleName();

	/**
	 * The context from construction; init() reuses it whenever the proxy has to be fetched again.
	 */
	private Context mContext;

	/**
	 * Per-instance proxy, null until init() succeeds and again after binderDied(); guarded by the
	 * instance lock.
	 */
	private IDisplay mService = null;
	/**
	 * True only once linkToDeath succeeded, so binderDied() unlinks only what was linked.
	 */
	private boolean mLinkToDeath_Done = false;

	private static DisplayManager INSTANCE = null;

	/**
	 * Fetches the service at once, so construction and getInstance throw if it cannot be reached,
	 * leaving INSTANCE null for a later retry.
	 */
	private DisplayManager(Context context) throws Exception
	{
		mContext = context;
		init();
	}

	/**
	 * Locks on the class so only one instance is ever built; the context is used only by the call
	 * that creates it.
	 */
	public static DisplayManager getInstance(Context context) throws Exception
	{
		synchronized (DisplayManager.class) {
			if (INSTANCE == null) {
				INSTANCE = new DisplayManager(context);
			}
			return INSTANCE;
		}
	}

	/**
	 * The SysCtrlClient lives only for the lookup and is released in finally. A linkToDeath
	 * failure is logged and the proxy is still returned, but then no death notice will clear it.
	 */
	private IDisplay getService(Context context) throws Exception
	{
		IDisplay service = null;
		SysCtrlClient client = null;
		try {
			client = new SysCtrlClient(context);
			service = client.getDisplayManager(context);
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
	 * Lazy fetch under the instance lock; later calls reuse the cached proxy with no remote
	 * lookup.
	 */
	private IDisplay init() throws Exception
	{
		synchronized (this) {
			if (mService == null) {
				mService = getService(mContext);
			}

			return mService;
		}
	}

	/**
	 * On service death, unlinks if a link exists and always nulls mService, so the next init()
	 * reconnects.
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

	/**
	 * Codes 7 to 9 have no constant, so USER is 10.
	 */
	public enum PictureMode
	{
		INVALID(-1), STANDARD(0), BRIGHT(1), SOFT(2), ENERGY_SAVE(3), DEMO(4), NATURE(5), SPORTS(
				6), USER(10);

		private PictureMode(int val)
		{
			this.val = val;
		}

		private int val;

		public int toInt()
		{
			return val;
		}

		/**
		 * Linear search over values(). An unknown code such as 7 or -5 yields INVALID, never null.
		 */
		public static PictureMode getEnum(int mode)
		{
			PictureMode[] mLst = PictureMode.values();
			for (PictureMode m : mLst) {
				if (m.toInt() == mode) {
					return m;
				}
			}

			return INVALID;
		}
	}

	/**
	 * USER is 3 here but 10 in PictureMode, so raw codes of the two enums cannot be swapped.
	 */
	public enum Platform_PQMode_T982
	{
		INVALID(-1), PQ_MODE_STANDARD(0), PQ_MODE_BRIGHT(1), PQ_MODE_SOFTNESS(2), PQ_MODE_USER(
				3), PQ_MODE_MOVIE(4), PQ_MODE_COLORFUL(5),
		PQ_MODE_MONITOR(6), PQ_MODE_GAME(7), PQ_MODE_SPORTS(8), PQ_MODE_SONY(9),
		PQ_MODE_SAMSUNG(10), PQ_MODE_SHARP(11);

		private Platform_PQMode_T982(int val)
		{
			this.val = val;
		}

		private int val;

		public int toInt()
		{
			return val;
		}

		/**
		 * Same lookup rule: a code outside -1 to 11 returns INVALID.
		 */
		public static Platform_PQMode_T982 getEnum(int mode)
		{
			Platform_PQMode_T982[] mLst = Platform_PQMode_T982.values();
			for (Platform_PQMode_T982 m : mLst) {
				if (m.toInt() == mode) {
					return m;
				}
			}

			return INVALID;
		}
	}

	public enum ColorTemperature
	{
		INVALID(-1), STANDARD(0), WARM(1), COLD(2), USER(3);

		private ColorTemperature(int val)
		{
			this.val = val;
		}

		private int val;

		public int toInt()
		{
			return val;
		}

		/**
		 * Same lookup rule: codes other than -1 to 3 return INVALID.
		 */
		public static ColorTemperature getEnum(int mode)
		{
			ColorTemperature[] mLst = ColorTemperature.values();
			for (ColorTemperature m : mLst) {
				if (m.toInt() == mode) {
					return m;
				}
			}

			return INVALID;

		}
	}

	/**
	 * Holds the two values the service returns as an array.
	 */
	public static class BacklightMinMaxPercent
	{
		public int mMinPercent, mMaxPercent;

		public BacklightMinMaxPercent(int min, int max)
		{
			mMinPercent = min;
			mMaxPercent = max;
		}
	}

	/**
	 * Many-to-one: ENERGY_SAVE and DEMO both become PQ_MODE_STANDARD, and INVALID stays INVALID. A
	 * null mode makes the switch throw NullPointerException.
	 */
	public static Platform_PQMode_T982 PictureModeToPlatformPicMode(PictureMode mode)
	{
		Platform_PQMode_T982 plStPicMode = Platform_PQMode_T982.INVALID;

		switch (mode) {
			case STANDARD:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_STANDARD;
				break;
			case BRIGHT:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_BRIGHT;
				break;
			case SOFT:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_SOFTNESS;
				break;
			case ENERGY_SAVE:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_STANDARD;
				break;
			case DEMO:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_STANDARD;
				break;
			case NATURE:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_COLORFUL;
				break;
			case SPORTS:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_SPORTS;
				break;
			case USER:
				plStPicMode = Platform_PQMode_T982.PQ_MODE_USER;
				break;
			// default sits above INVALID so both keep the INVALID starting value.
			default:
			case INVALID:
				break;

		}

		return plStPicMode;
	}

	/**
	 * Lossy reverse of the method above. PQ_MODE_STANDARD always gives STANDARD, so ENERGY_SAVE
	 * round-trips as STANDARD. Platform modes with no generic match, such as PQ_MODE_MOVIE or
	 * PQ_MODE_GAME, become INVALID.
	 */
	public static PictureMode PlatformPicModeT982ToPictureMode(Platform_PQMode_T982 mode)
	{
		PictureMode stPicMode = PictureMode.INVALID;

		switch (mode) {
			case PQ_MODE_STANDARD:
				stPicMode = PictureMode.STANDARD;
				break;
			case PQ_MODE_BRIGHT:
				stPicMode = PictureMode.BRIGHT;
				break;
			case PQ_MODE_SOFTNESS:
				stPicMode = PictureMode.SOFT;
				break;
			case PQ_MODE_COLORFUL:
				stPicMode = PictureMode.NATURE;
				break;
			case PQ_MODE_SPORTS:
				stPicMode = PictureMode.SPORTS;
				break;
			case PQ_MODE_USER:
				stPicMode = PictureMode.USER;
				break;
			default:
			case INVALID:
				break;

		}

		return stPicMode;
	}

	public void setBacklightMinMaxPercent(int min, int max) throws Exception
	{
		IDisplay service = init();
		service.setBacklightMinMaxPercent(min, max);
	}

	public BacklightMinMaxPercent getBacklightMinMaxPercent() throws Exception
	{
		IDisplay service = init();
		// Index 0 is taken as the minimum and index 1 as the maximum; an array shorter than two
		// throws ArrayIndexOutOfBoundsException.
		int[] minMax = service.getBacklightMinMaxPercent();

		return new BacklightMinMaxPercent(minMax[0], minMax[1]);
	}

	/**
	 * The call goes through the proxy that init() returns.
	 */
	public void setBacklightOnOff(boolean onOff) throws Exception
	{
		IDisplay service = init();
		service.setBacklightOnOff(onOff);
	}

	public boolean getBacklightEnable() throws Exception
	{
		IDisplay service = init();
		return service.getBacklightEnable();
	}

	public void setBrightness(int brightness) throws Exception
	{
		IDisplay service = init();
		service.setBrightness(brightness);
	}

	public int getBrightness() throws Exception
	{
		IDisplay service = init();
		return service.getBrightness();
	}

	public void setContrast(int contrast) throws Exception
	{
		IDisplay service = init();
		service.setContrast(contrast);
	}

	public int getContrast() throws Exception
	{
		IDisplay service = init();
		return service.getContrast();
	}

	public void setSaturation(int saturation) throws Exception
	{
		IDisplay service = init();
		service.setSaturation(saturation);
	}

	public int getSaturation() throws Exception
	{
		IDisplay service = init();
		return service.getSaturation();
	}

	public void setSharpness(int sharpness) throws Exception
	{
		IDisplay service = init();
		service.setSharpness(sharpness);
	}

	public int getSharpness() throws Exception
	{
		IDisplay service = init();
		return service.getSharpness();
	}

	public void setBackBrightness(int brightness) throws Exception
	{
		IDisplay service = init();
		service.setBackBrightness(brightness);
	}

	public int getBackBrightness() throws Exception
	{
		IDisplay service = init();
		return service.getBackBrightness();
	}

	public void setEyeProtectionMode(boolean enable) throws Exception
	{
		IDisplay service = init();
		service.setEyeProtectionMode(enable);
	}

	public boolean getEyeProtectionMode() throws Exception
	{
		IDisplay service = init();
		return service.getEyeProtectionMode();
	}

	/**
	 * Sends the PictureMode code itself, e.g. USER as 10, with no platform translation. getPicMode
	 * decodes the reply with PictureMode.getEnum, so a code with no PictureMode constant comes
	 * back as INVALID.
	 */
	public void setPicMode(PictureMode mode) throws Exception
	{
		IDisplay service = init();
		service.setPQMode(mode.toInt());
	}

	public PictureMode getPicMode() throws Exception
	{
		IDisplay service = init();
		return PictureMode.getEnum(service.getPQMode());
	}

	//冷暖色调
	public void setColorTemp(int colorTemp) throws Exception
	{
		IDisplay service = init();
		service.setColorTemp(colorTemp);
	}

	//获取色调
	public int getColorTemp() throws Exception
	{
		int nresult = 0;
		IDisplay service = init();
		nresult = service.getColorTemp();
		return nresult;
	}
	
	//获取开关机时HDMI CEC的设置状态
	public boolean getHdmiCecWakeup() throws Exception
	{
		boolean nresult = false;
		IDisplay service = init();
		nresult = service.getHdmiCecWakeup();
		return nresult;
	}
	
	//设置开关机的时候HDMI CEC的开关状态
	public void setHdmiCecWakeup(boolean enable) throws Exception
	{
		IDisplay service = init();
		service.setHdmiCecWakeup(enable);
	}
	
	//获取HDMI CEC的开关状态
	public boolean getHdmiCecSwitch() throws Exception
	{
		boolean nresult = false;
		IDisplay service = init();
		nresult = service.getHdmiCecSwitch();
		return nresult;
	}
	
	//设置HDMI CEC的开关状态
	public void setHdmiCecSwitch(boolean enable) throws Exception
	{
		IDisplay service = init();
		service.setHdmiCecSwitch(enable);
	}
	
	public boolean getHdmiPicModeAutoSwitchEnable() throws Exception
	{
		boolean nresult = false;
		IDisplay service = init();
		nresult = service.getHdmiPicModeAutoSwitchEnable();
		return nresult;
	}
	
	/**
	 * Returns the service's boolean reply unchanged.
	 */
	public boolean setHdmiPicModeAutoSwitchEnable(boolean enable) throws Exception
	{
		boolean nresult = false;
		IDisplay service = init();
		nresult = service.setHdmiPicModeAutoSwitchEnable(enable);
		return nresult;
	}
	

}
