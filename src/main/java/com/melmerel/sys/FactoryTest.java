package com.melmerel.sys;

import android.util.Log;

/**
 * The FactoryTest class allows clients to run factory tests through the
 * native SysCtrl library.
 *
 * {@hide}
 */
public class FactoryTest {
	public final static String TAG = "FactoryTest";
	
	/**
	 * Single shared instance, created and read only under the class lock in getStaticInstance().
	 */
	private static FactoryTest mFacTest;
	
	//--- native相关变量
	private long mNativeContext = 0;
	private boolean mNativeIsInited = false;

	/** Load native library and run its class initialization.
	 */
	static {
		// A load failure is only logged; any later native call then throws UnsatisfiedLinkError.
		try {
		    System.loadLibrary("NmvSysCtrl_jni");
		    native_ClassInit();
		} catch(UnsatisfiedLinkError e) {
			Log.e(TAG, "Error loading libNmvSysCtrl_jni: " + e);
		}
	}

	/**
	 * Releases the native resources before the object is collected.
	 */
	@Override
	public void finalize() throws Throwable {
		// uninit calls native_destroy whether or not init ever succeeded.
		uninit();
		super.finalize();
	}
	
	//---------------- public methods below
	/**
	 * Returns the shared instance, creating it on first use.
	 * Note:
	 * 本类只能以getStaticInstance()的方式获取实例以保证单例
	 * @return FactoryTest
	 */
	public static FactoryTest getStaticInstance() {
		synchronized(FactoryTest.class) {
			if (null == mFacTest)
				mFacTest = new FactoryTest();
			return mFacTest;
		}
	}
	/**
	 * Creates the native object if it has not been created yet.
	 *
	 * @exception Exception if the native object could not be created
	 */
	public void init() throws Exception {
		// Repeated calls are no-ops once the flag is set. The flag is set only after native_create
		// returns 0, so a failed create is tried again on the next call.
		synchronized(this) {	/* to be sure that "lock" will not be call again 
								 * before "unlock" is called */
			if (false == mNativeIsInited) {
	
				mNativeContext = mNativeContext;
				int error = native_create();
				
		        if (0 != error) {
		        	throw new Exception("BaseErrCode " + error);
		        }
		        
				mNativeIsInited = true;
			}
		}
	}
	
	/**
	 * Destroys the native object.
	 */
	public void uninit() {
		// native_destroy runs on every call, even when the object is not initialised.
		synchronized(this) {	/* to be sure that "unlock" will not be call again 
								 * before "lock" is called */

			native_destroy();

			mNativeIsInited = false;
		}
	}
	
	/** 测试RS232COM口连接
	 *
	 * @return	传送结果
	 * @exception Exception 错误码不为0时抛出
	 */
	public boolean testRS232Connection() throws Exception {
		
		int error;
		boolean b485;
		
		// Each test creates the native object on first use, so callers need not call init
		// themselves.
		init();
		
		//native_testRS232Connection() 返回值 ：高32位 是传输结果,Tx数据传送成功是TRUE,  低32为错误码
		
		long longvalue;
		longvalue = native_testRS232Connection();
		
		// The native call packs the result in the high 32 bits and the error code in the low 32.
		// For example, 0x0000000100000000 gives error 0 and result true.
		error = (int)(longvalue&0xFFFFFFFF);	// 低32位是错误码
		// Any non-zero high word counts as success.
		b485 = (int)(longvalue>>32)!=0?true:false;	// 高32位是传送结果, 非0为成功
		
		if (error!=0) {
			throw new Exception("ERR_FAIL\nBaseErrNo: " + error);
		}
		
		return b485;
	}
	
	/**
	 * Same packing of result and error code as the overload without arguments; b485 is passed
	 * through to the native test.
	 */
	public boolean testRS232Connection(boolean b485) throws Exception {
		
		int error;
		boolean b485flag;
		
		init();
		
		long longvalue;
		longvalue = native_testRS232Connection2(b485);
		
		error = (int)(longvalue&0xFFFFFFFF);	// 低32位是错误码
        
		b485flag = (int)(longvalue>>32)!=0?true:false;	// 高32位是传送结果, 非0为成功
		
		if (error!=0) {
			throw new Exception("ERR_FAIL\nBaseErrNo: " + error);
		}
		
		return b485flag;
	}
	
	//------------ native methods
	
	private native static void native_ClassInit();
	private native int native_create();
	private native void native_destroy();
	private native long native_testRS232Connection();
	private native long native_testRS232Connection2(boolean b485);	
}
