package com.melmerel.sys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;

import com.melmerel.sys.error.LibcRuntimeErr;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns a fixed set of full-size frames in native frame-buffer memory, the Bitmap and Canvas
 * wrapping each one, and a thread that tracks VSync to move each frame through its display states.
 */
public class WhiteBoardSpeedup
{
	//Constants definition
	public static final int FB_COLOR_FMT_UNKNOWN = 0;
	public static final int FB_COLOR_FMT_LE_RGBA8888 = 1;
	public static final int FB_COLOR_FMT_LE_RGBA4444 = 2;

	//Resolution of the accelerated frame buffer frames
	public static final int mAccelFbFrameWidth = 3840;
	public static final int mAccelFbFrameHeight = 2160;
	
	
	//Inner class: flag bit collection for describing which frames
	public static class WhichFrameFlags
	{
		//All frames
		public static final int ALL = 0x01;
		//The current frame
		public static final int CURRENT = 0x02;
		//All frames except the current frame
		public static final int OTHERS_NOT_CURRENT = 0x04;
	}
	
	//Inner class: canvas drawing directly into one accelerated frame buffer frame
	public class AccelFbCanvas extends Canvas
	{
		//Constants
		public static final int FB_DISP_STATE_IDLE = 0;
		public static final int FB_DISP_STATE_SHOWING = 1;
		public static final int FB_DISP_STATE_WAIT_FOR_DISP = 2;
		public static final int FB_DISP_STATE_SKIPPED = 3;
		
		
		//Instance Member
		private int mFrameId = -1;
		private int mFbDispState = FB_DISP_STATE_IDLE;		//Display state of this frame
		
		
		//Construct a function
		public AccelFbCanvas(Bitmap bitmap)
		{
			super(bitmap);
		}
		
		//Copy the contents of this frame to all other frames
		public void copyPixelToOtherFrames() throws Exception
		{
			// Example: a result of 0x0000000500000003 gives base error 3 and C runtime error 5.
			// The shift is signed, so a negative high word stays negative.
			long assemblyResult = native_FbFrame_CopyToOthers(mFrameId);
			
			//Low 32 bits: base error, high 32 bits: C runtime error
			int baseErrCode = (int)(0xFFFFFFFFL & assemblyResult);
			int nCrtErr = (int)(assemblyResult >> 32);
			
			//Processing of errors
			if (baseErrCode != LibcRuntimeErr.BASE_ERR_SUCCESS)
			{
				throw new Exception("copyContentToOthers; BaseErr: " + baseErrCode
						+ "; nCrtErr: " + nCrtErr + ";");
			}//end of if (baseErrCode != LibcRuntimeErr.BASE_ERR_SUCCESS)
		}
		
		//Get the current display state of this canvas
		public int getFbDispState()
		{
			return mFbDispState;
		}
		
		//Return the name of a display state
		public String getFbDispStateDesc(int nFrameDispState)
		{
			// Any value outside the four states maps to the empty string.
			String retVal = "";
			
			switch(nFrameDispState)
			{
			case FB_DISP_STATE_IDLE:
				retVal = "IDLE";
				break;
			case FB_DISP_STATE_SHOWING:
				retVal = "SHOWING";
				break;
			case FB_DISP_STATE_WAIT_FOR_DISP:
				retVal = "WAIT_FOR_DISP";
				break;
			case FB_DISP_STATE_SKIPPED:
				retVal = "SKIPPED";
				break;
			}//end of switch(nFrameDispState)
			
			return retVal;
		}
		
		public int getFrameId()
		{
			return mFrameId;
		}
		
		//Post this frame to the frame buffer for display
		public void postToDisp(boolean isNeedToMergeVSync) throws Exception
		{
			WhiteBoardSpeedup.this.postToDisp(this.mFrameId, isNeedToMergeVSync);
		}
	}//end of class
	
	
	//Inner class: monitor thread for the frame buffer vertical sync
	public class VSyncMonitorThread extends Thread
	{
		public static final int DEFAULT_VSYNC_FREQ_HZ = 60;
		
	
		//Container for the base error and the C runtime error
		int[] arrBaseErrAndCrtErr = new int[] {0, 0};
		
	
		//Requests for waiting for VSync
		private Object mWaiterForVSyncWaitRequest = null;
		private int mVSyncWaitRequestCnt = 0;
		
	
		//Instance members
		private int mWorkThreadPlatformTaskId = 0;
		private boolean mRequestExitLoop = false;
		private long mLastVSyncTimeUs = 0;		//Record the last vertical sync time
		private volatile boolean mInterruptWaitFbVSyncOps_Sent = false;
	
	
		//Constructor function
		public VSyncMonitorThread(String threadName)
		{
			//Parent class construction function
			super(threadName);
			
			mWaiterForVSyncWaitRequest = new Object();
			mVSyncWaitRequestCnt = 0;
		}
		
		//cleaner for finalizer
		@Override
		public void finalize() throws Throwable
		{
			stopLoop();
			super.finalize();
		}
		
		//Interrupt the action of waiting for the VSync signal
		public void interruptWaitFbVSyncOps()
		{
			try
			{
				// Set before the signal is sent, so the IOCTL failure it causes in run() is treated
				// as expected and not logged.
				mInterruptWaitFbVSyncOps_Sent = true;
				native_SendInterruptSignalToPlatformTask(
						mWorkThreadPlatformTaskId);
			}
			catch(Exception ex)
			{
				Log.e(TAG, "sendSig," + ex.toString());
			}//END of try{...}catch{...}
		}//END of public void

		//Add requests for waiting for the VSync signal and wake up the thread
		public void requestWaitVSync(int nRequestCnt)
		{
			synchronized(mWaiterForVSyncWaitRequest)
			{
				// Requests add up, and each pass of the loop consumes one VSync wait.
				mVSyncWaitRequestCnt += nRequestCnt;
				mWaiterForVSyncWaitRequest.notifyAll();
			}//end of synchronized
		}//end of public void
		
		@Override
		public void run()
		{
			//Record the platform task id of this thread
			mWorkThreadPlatformTaskId = native_getMyPlatformTaskId();
			
			while(
				   (true != mRequestExitLoop)	&& (true != isInterrupted())
				)
			{
				boolean canAskForExit = false;
				
				
				//Wait for a request to wait for the VSync signal
				synchronized(mWaiterForVSyncWaitRequest)
				{
					//Branch: If it has been interrupted
					if(true == isInterrupted())
					{
						break;
					}//End of if(true == isInterrupted())
					
					//Branch: asked to exit
					if(true == mRequestExitLoop)
					{
						break;
					}//end of if
					
					//Branch: If there is no request to wait for the VSync signal
					if(mVSyncWaitRequestCnt <= 0)
					{
						//Enter the waiting state
						try
						{
							// A single wait with no loop. A wakeup with no request is caught by
							// the recheck further down, which starts the loop again.
							mWaiterForVSyncWaitRequest.wait();
						}
						catch(InterruptedException ex) { }//End of try{...}catch(InterruptedException ex){...}
					}//End of if(mVSyncWaitRequestCnt <=0)
					
					
					//Branch: have been interrupted
					if(true == isInterrupted())
					{
						break;
					}//end of if(true ==isInterrupted())
					// Read while the request lock is held, so the check after the block uses the
					// same value.
					canAskForExit = mRequestExitLoop;
					if(true == canAskForExit)
					{
						break;
					}//end of if
					
					
					//Branch: If there is still no request to wait for the VSync signal
					if(mVSyncWaitRequestCnt <= 0)
					{
						continue;
					}//end of if (mVSyncWaitRequestCnt <= 0)
					
					
					mVSyncWaitRequestCnt--;//Consume one request
				}//End of synchronized
				
				
				//Branch: If asked to exit
				if(true == canAskForExit)
				{
					break;
				}//end of if (true == canAskForExit)
				
				
				//Branch: If it has been interrupted
				if(true == isInterrupted())
				{
					break;
				}//End of if(true == isInterrupted())
			
				
				try
				{
					//Lock against frame posting while waiting for the VSync signal
					mLockForFbPostAndWaitVSync.lock();
					long lVSyncHappendTimeUs = 0;
					lVSyncHappendTimeUs = native_waitFbVSync(arrBaseErrAndCrtErr);
					
					boolean isFbVSyncWaitFailed = false;//Whether waiting for the VSync signal failed
					
					
					//Branch: waiting for the VSync signal succeeded
					if(
						   (LibcRuntimeErr.BASE_ERR_SUCCESS == arrBaseErrAndCrtErr[0]						)
						&& (LibcRuntimeErr.SUCCESS == arrBaseErrAndCrtErr[1]											)
						)
					{
						mLastVSyncTimeUs = lVSyncHappendTimeUs;
					}
					//Branch: waiting for the VSync signal failed
					else
					{
						boolean isBehaviourAbnormal_LoggingIsNeeded = false;
						
						boolean isBehaviourAbnormal_UsingFastSchedulingToResume = false;
						
						
						//Branch case: the wait was interrupted on purpose
						if(
							   (LibcRuntimeErr.BASE_ERR_IOCTL_FAILED == arrBaseErrAndCrtErr[0])
							&& (true == mInterruptWaitFbVSyncOps_Sent)
							)
						{
							// The flag covers one failure only. Any later IOCTL failure is logged
							// again.
							mInterruptWaitFbVSyncOps_Sent = false;//The flag takes effect only once
						}
						//Branch case: the wait was not permitted
						else if(
									   (LibcRuntimeErr.BASE_ERR_IOCTL_FAILED == arrBaseErrAndCrtErr[0])
									&& (LibcRuntimeErr.EPERM == arrBaseErrAndCrtErr[1]											)
									)
						{
							isBehaviourAbnormal_UsingFastSchedulingToResume = true;
						}
						//Others
						else
						{
							isBehaviourAbnormal_LoggingIsNeeded = true;
						}//end of else
						
						
						//Record exceptions
						if(isBehaviourAbnormal_LoggingIsNeeded)
						{
							Log.e(TAG, "BaseErr: " + arrBaseErrAndCrtErr[0] + ", CrtErr: " + arrBaseErrAndCrtErr[1]);
						}//END of if
						
						
						//Only a not permitted wait goes on to the check of the posted time below
						if(!isBehaviourAbnormal_UsingFastSchedulingToResume)
						{
							// Leaves the frame states as they are. The finally block still
							// releases the post lock.
							continue;
						}//END OF if(!isBehaviourAbnormal_UsingFastSchedulingToResume)
						
						isFbVSyncWaitFailed = true;
					}
					
					
					// Lock order is the post lock, then this object, then mLock_FbDispState.
					// postToDisp and logFbDispState take them in the same order.
					synchronized(WhiteBoardSpeedup.this)
					{
						int drwState_BuffedFrame;
						
						//Branch: waiting failed and the current frame was posted less than about one frame time ago
						if(isFbVSyncWaitFailed)
						{
							long lPostedTimeUs = native_getFbFramePostedTimeUs(mCurDisplayedFrameId);
							// The posted time is in microseconds, so it is divided by 1000 to
							// compare with milliseconds. 17 ms is about one frame at 60 Hz (16.7
							// ms).
							if(17L > SystemClock.uptimeMillis() - lPostedTimeUs / 1000L)
							{
								//Make sure there is another request to wait for the VSync signal
								if(mVSyncWaitRequestCnt <= 0)
								{
									// Keeps at least one request queued, so the loop retries the
									// wait instead of sleeping with the states unchanged.
									mVSyncWaitRequestCnt++;
								}//end of if
								continue;
							}//end of if
						}//ENDIF (isFbVSyncWaitFailed)
						
						
						//Update the display states of the frames
						synchronized(mLock_FbDispState)
						{
							for( 
								 int nIndex = 0
								;nIndex < mAccelFbFramesCanvas.length
								;nIndex += 1
							   )					{
							if(mAccelFbFramesCanvas[nIndex] != null)
							{
								drwState_BuffedFrame = mAccelFbFramesCanvas[nIndex].getFbDispState();
								switch(drwState_BuffedFrame)
								{
								case AccelFbCanvas.FB_DISP_STATE_IDLE:
									//Currently only handled in postToDisp
									break;
								case AccelFbCanvas.FB_DISP_STATE_SHOWING:
									// A frame that is no longer the current one has been replaced
									// on screen.
									if(
										       nIndex != mCurDisplayedFrameId
									)
									{
										mAccelFbFramesCanvas[nIndex].mFbDispState = AccelFbCanvas.FB_DISP_STATE_IDLE;
									}
									break;
								
								case AccelFbCanvas.FB_DISP_STATE_WAIT_FOR_DISP:
									// A VSync has passed since the post, so the waiting frame is
									// now on screen.
									mAccelFbFramesCanvas[nIndex].mFbDispState = AccelFbCanvas.FB_DISP_STATE_SHOWING;
									break;
								case AccelFbCanvas.FB_DISP_STATE_SKIPPED:
									//Don't need to handle
									break;
								}//end of switch
							}//END OF if(mAccelFbFramesCanvas[nIndex] != null)
								}//end of for
						}//end of synchronized(mLock_FbDispState)
					}//end of synchronized(WhiteBoardSpeedup.this)
				}
				catch(Exception ex)
				{
					Log.e(TAG, ex.toString());
					LibcRuntimeErr.BaseErrAndCrtErr errModel = LibcRuntimeErr.getBaseErrAndCrtErr(ex.toString());
					
					//Branch: the wait was interrupted on purpose
					if(		(LibcRuntimeErr.BASE_ERR_IOCTL_FAILED == errModel.mBaseErr)
						&&	(true == mInterruptWaitFbVSyncOps_Sent)
						)
					{
						mInterruptWaitFbVSyncOps_Sent = false;
					}//end of if
				}
				finally
				{
					mLockForFbPostAndWaitVSync.unlock();//Unlock
				}
			}//End of while(true != mRequestExitLoop && true != isInterrupted())
		}
		
		//Stop the thread loop
		public void stopLoop()
		{
			mRequestExitLoop = true;
			
			//Wake up a thread waiting for requests
			synchronized(mWaiterForVSyncWaitRequest)
			{
				mWaiterForVSyncWaitRequest.notifyAll();
			}
			
			//Waking up the action
			interrupt();
			
			//Branch: if not called on the monitor thread itself
			if(Thread.currentThread().getId() != getId())
			{
				//Branch: Not completely exited
				while(isAlive())
				{
					// Read once into a local, because run() writes the field on the other thread.
					int nWorkThreadPlatformTaskId = mWorkThreadPlatformTaskId;
					//Branch: Sending an interrupt signal
					if(nWorkThreadPlatformTaskId > 0)
					{
						try
						{
							//Interrupt the native wait for the VSync signal
							WhiteBoardSpeedup.native_SendInterruptSignalToPlatformTask(
								nWorkThreadPlatformTaskId);
						}
						catch(Exception ex)
						{
							Log.e(TAG, "sendSig," + ex.toString());
						}//END of try{...}catch{...}
					}//END of if
					
					//Wait for the thread to exit
					try
					{
						// Each 200 ms timeout sends the native signal again, in case the thread
						// has gone back into the VSync wait.
						join(200);
					}
					catch(InterruptedException ex)
					{
						Log.e(TAG, ex.toString());
					}//end of catch
				}//end of while (isAlive())
			}//END of if(Thread.currentThread().getId() != getId())
			
			mWorkThreadPlatformTaskId = 0;
		}//end of public void
	}//END of class VSyncMonitorThread
	
	
	//Uninitialization and resource recovery
	public void uninit()
	{
		// The monitor is stopped outside synchronized(this), because its loop takes that lock.
		// Joining it while holding the lock could block forever.
		VSyncMonitorThread vsyncMonitor = null;
		synchronized(this)
		{
			vsyncMonitor = mVSyncMonitorThread;
		}//end of synchronized(this)
		
		
		//Stop and wait for the VSync monitor thread
		if(vsyncMonitor != null)
		{
			vsyncMonitor.stopLoop();
		}//END of if(vsyncMonitor != null)
		
		
		synchronized(this)
		{
			//Destroy the frame buffer canvases and bitmaps
			for( 
				int nIndex = 0
				;nIndex < mAccelFbFramesCanvas.length
				;nIndex += 1
			)	{
			mAccelFbFramesCanvas[nIndex] = null;
		}//end of for
			
			for( 
				int nIndex = 0
				;nIndex < mAccelFbFramesBitmap.length
				;nIndex += 1
			)	{
			if(mAccelFbFramesBitmap[nIndex] != null)
			{
				// The Bitmaps wrap memory from native_getAccelFbFrameBits, so they are released
				// before native_destroy.
				mAccelFbFramesBitmap[nIndex].recycle();
				mAccelFbFramesBitmap[nIndex] = null;
			}//end of if(mAccelFbFramesBitmap[nIndex] != null)
			}//end of for
		
			native_destroy();
			
			mVSyncMonitorThread = null;
			mParam_VSyncTimeUs[0] = 0L;
			// Reset so that a later init shows frame 0 first again.
			mCurDisplayedFrameId = 0;
			mNativeIsInited = false;
		}//end of synchronized(this)
	}

	@Override
	public void finalize() throws Throwable
	{
		uninit();
		super.finalize();
	}
	
	//For consistency
	public static final String TAG = WhiteBoardSpeedup.class.getSimpleName();
	
	//Load the native (JNI) library file
	static
	{
		try
		{
			// If loading fails, only a log line is written. Any later native call then throws
			// UnsatisfiedLinkError.
			System.loadLibrary("WhiteBoardSpeedup_jni");
			native_ClassInit();
		}
		catch(UnsatisfiedLinkError ex)
		{
			Log.e(TAG, "Error loading libWhiteBoardSpeedup_jni: " + ex);
		}//end of catch
	}//End of static
	
	//Initialization
	public void init()
	{
		init(Bitmap.Config.ARGB_8888);
	}//end of public void init
	
	//Post the back frame to the frame buffer for display
	public void postBakFrameToDisp() throws Exception
	{
		postBakFrameToDisp(false);
	}//end of public void
	

	public void init(Bitmap.Config eCfg)
	{
		try
		{
		synchronized(this)
		{
			//Branch: no initialization
			if(!mNativeIsInited)
			{
				mNativeContext = mNativeContext;
				
				
				//Frame buffer color format of the bitmap config
				int nFbRawPixelFmt_aka_NativeCnvsFmt = bitmapCfgToFbColorFmt(eCfg);
				// Only ARGB_8888 and ARGB_4444 are accepted. Any other config fails here, before
				// any native buffer is created.
				if(nFbRawPixelFmt_aka_NativeCnvsFmt == FB_COLOR_FMT_UNKNOWN)
				{
					throw new IllegalArgumentException("WBS,init,inv fmt " + eCfg);
				}//end of if(nFbRawPixelFmt_aka_NativeCnvsFmt == FB_COLOR_FMT_UNKNOWN)
				
				
				//Create the native frame buffers
				long lTime1 = SystemClock.uptimeMillis();
				int baseErrCode = native_create3(
						mAccelFbFrameWidth			//(int nFbFrameWidth)
						,mAccelFbFrameHeight			//,(int nFbFrameHeight)
						,mAccelFbFrameBufCnt		//,(int nFbFrameBufCnt)
						,nFbRawPixelFmt_aka_NativeCnvsFmt
														//,(int nFbColorFmt)
					);//end of native_create3(...)
				
				
				long lTime2 = SystemClock.uptimeMillis();
				long lTime_native_create = (lTime2 - lTime1);
				Log.d(TAG, "native_create3 took " + lTime_native_create + " ms");

				//Processing of errors
				if (baseErrCode != 0)
				{
					throw new Exception("BaseErrCode " + baseErrCode);
				}//end of if (baseErrCode != 0)
				
				
				//Create a Bitmap object for each frame
				for(
						int nIndex = 0
						;nIndex < mAccelFbFramesBitmap.length
						;nIndex += 1
				)
				{
					if(mAccelFbFramesBitmap[nIndex] == null)
					{
						long nAccelFbFrameBits = native_getAccelFbFrameBits(nIndex);
						Log.d(TAG, "accelFbFrameBits[" + nIndex + "]: 0x" + Long.toHexString(nAccelFbFrameBits));
						// A frame with no memory address gets no Bitmap and no Canvas, and the
						// frame getters return null for it.
						if(0L == nAccelFbFrameBits)
						{
							continue;
						}
						
						
						//Wrap the frame memory in a Bitmap
						mAccelFbFramesBitmap[nIndex] = vendor.graphics.FbBitmaps.createFbBitmap(
							mAccelFbFrameWidth		//(int nFbFrameWidth)
							,mAccelFbFrameHeight		//,(int nFbFrameHeight)
							,eCfg				//,(Bitmap.Config eCfg)
							,nAccelFbFrameBits	//   ,(long nAccelFbFrameBits)
						);//End of Bitmap.createFbBitmap();
					}//end of if(mAccelFbFramesBitmap[nIndex] == null)
				}//end of for(
				
				
				//Create a canvas for each frame
				for(
					int nIndex = 0
					;nIndex < mAccelFbFramesCanvas.length
					;nIndex += 1
				)
				{
					if(
						   (mAccelFbFramesBitmap[nIndex] != null)
						&&(mAccelFbFramesCanvas[nIndex] == null)
					)
					{
						//Creating a Canvas cache
						mAccelFbFramesCanvas[nIndex] = new AccelFbCanvas(
							mAccelFbFramesBitmap[nIndex]
						);
						mAccelFbFramesCanvas[nIndex].mFrameId = nIndex;
					}//end of if(
					
					//Frame 0 is shown first
					if(
						   (nIndex == 0)
						&&(mAccelFbFramesCanvas[nIndex] != null)
					)
					{
						synchronized(mLock_FbDispState)
						{
							// Matches mCurDisplayedFrameId starting at 0.
							mAccelFbFramesCanvas[nIndex].mFbDispState = AccelFbCanvas.FB_DISP_STATE_SHOWING;
						}//end of synchronized(mLock_FbDispState)
					}//end of if(
				}//end of for(
				
				
				//Start the VSync monitor thread
				mVSyncMonitorThread = new VSyncMonitorThread("VSyncMonitor");
				// Set only after every step has passed. If any step throws, a later init call runs
				// the whole sequence again.
				mVSyncMonitorThread.start();
				
				//Instance variables
				mNativeIsInited = true;
			}//END of if(!mNativeIsInited)
		}//end of synchronized(this)
		}
		catch(Throwable ex)
		{
			// Rethrows checked exceptions unchanged, even though this method declares none.
			throw sneakyThrow(ex);
		}//end of catch
	}//end of public void

	
	//Post the back frame to the frame buffer for display.
	public void postBakFrameToDisp(boolean isNeedToMergeVSync) throws Exception
	{
		postToDisp(-1, isNeedToMergeVSync);
	}//end of public void
	
	//Post a frame to the frame buffer for display; -1 means the back frame.
	private void postToDisp(
		 int   nFrameIdToDisp
		,boolean isNeedToMergeVSync
	)throws Exception
	{
		int baseErrCode = 0;
		
		
		//Actions on frame buffers
		try
		{
			//Keep interrupting the VSync wait until the lock is acquired
			while(true != mLockForFbPostAndWaitVSync.tryLock(500,TimeUnit.MICROSECONDS))
			{
				mVSyncMonitorThread.interruptWaitFbVSyncOps();
			}//ENDWHILE(true != mLockForFbPostAndWaitVSync.tryLock(500, TimeUnit.MICROSECONDS))
			//The monitor is not in the VSync wait while the lock is held
			mVSyncMonitorThread.mInterruptWaitFbVSyncOps_Sent = false;
			
			
			synchronized(this)
			{
				// Back frame with two buffers: if the current frame is 1, the back frame is
				// (1+1)%2 = 0.
				int nNextBuffedFrame = (this.mCurDisplayedFrameId + 1) % mAccelFbFrameBufCnt;
				if(
						   (nFrameIdToDisp >= 0)
						&&(nFrameIdToDisp < mAccelFbFrameBufCnt)
						)
				{
					//Valid frame id
				}//end of if(
				else if(-1 == nFrameIdToDisp)
				{
					//Use the back frame
					nFrameIdToDisp = nNextBuffedFrame;
				}//end of else if(
				else
				{
					//Branch: Invalid argument
					throw new IllegalArgumentException("invalid nFrameId");
				}//end of else(if branch on nFrameIdToDisp checking)
				
				
				//Pass the time of the last VSync
				mParam_VSyncTimeUs[0] = mVSyncMonitorThread.mLastVSyncTimeUs;
				
				
				// With merge, native writes a VSync time back into mParam_VSyncTimeUs, and it is
				// read back below.
				baseErrCode = native_postBakFrameToDisp3(
					nFrameIdToDisp, isNeedToMergeVSync, mParam_VSyncTimeUs
				);
				
				
				//Processing of errors
				if(baseErrCode != 0)
				{
					throw new Exception("BaseErrCode " + baseErrCode);
				}//END OF if(baseErrCode != 0)
				
				
				//Branch: merged with VSync, take over the returned VSync time
				if(true == isNeedToMergeVSync)
				{
					mVSyncMonitorThread.mLastVSyncTimeUs = mParam_VSyncTimeUs[0];
				}//end of IF
				else
				{
					// The monitor updates the frame states only after a VSync wait. This queues
					// two of them after a post that was not merged.
					mVSyncMonitorThread.requestWaitVSync(2);
				}//end of else
				
				
				mCurDisplayedFrameId = nFrameIdToDisp;
				
				
				//Update the display states of the frames
				synchronized(mLock_FbDispState)
				{
					for( 
							int nIndex = 0
							;nIndex < mAccelFbFramesCanvas.length
							;nIndex += 1
					)	{
					if(mAccelFbFramesCanvas[nIndex] != null)
					{
						if(nIndex == mCurDisplayedFrameId)
						{
							//The posted frame is shown now or after the next VSync
							mAccelFbFramesCanvas[nIndex].mFbDispState = (true == isNeedToMergeVSync)
								? AccelFbCanvas.FB_DISP_STATE_SHOWING
								: AccelFbCanvas.FB_DISP_STATE_WAIT_FOR_DISP;
						}
						else if(AccelFbCanvas.FB_DISP_STATE_WAIT_FOR_DISP == mAccelFbFramesCanvas[nIndex].mFbDispState)
						{
							//A frame still waiting for display was superseded
							mAccelFbFramesCanvas[nIndex].mFbDispState = AccelFbCanvas.FB_DISP_STATE_SKIPPED;
						}
						else if(
							   (true == isNeedToMergeVSync)
							&&(AccelFbCanvas.FB_DISP_STATE_SHOWING == mAccelFbFramesCanvas[nIndex].mFbDispState)
							)
						{
							mAccelFbFramesCanvas[nIndex].mFbDispState = AccelFbCanvas.FB_DISP_STATE_IDLE;
						}//end of else if
					}//END of if(mAccelFbFramesCanvas[nIndex] != null)
					}//end of for
				}//end of synchronized(mLock_FbDispState)
			}//End of synchronized(this)
		}
		catch(Exception ex)
		{
			throw ex;
		}//END of try{...}catch(Exception) {...}
		finally
		{
			// Unlocking
			mLockForFbPostAndWaitVSync.unlock();
		}//END of try{...}finally{...}
	}//END OF private void
	

	//Copy the pixels of a bitmap into the current frame
	public 
			synchronized 
				void 
					accelFbCurFrame_copyPixelBitsFromBitmap
	(
		 Bitmap viewToSave1stParam
	)
	{
		// Returns without copying when the frame has no Bitmap, because its memory was missing or
		// uninit has run.
		Bitmap curFrameBitmap = getAccelFbCurFrameBitmap();
		if((curFrameBitmap != null) && (viewToSave1stParam != null))
		{
			vendor.graphics.FbBitmaps.copyPixelBits(curFrameBitmap, viewToSave1stParam);
		}//end of if
	}//End of public void accelFbCurFrame_copyPixelBitsFromBitmap
	
	
	//Copy the pixels of a bitmap into the back frame
	public 
			synchronized 
				void 
					accelFbBakFrame_copyPixelBitsFromBitmap
	(
		 Bitmap viewToSave1stParam
	)
	{
		Bitmap bakFrameBitmap = getAccelFbBakFrameBitmap();
		if((bakFrameBitmap != null) && (viewToSave1stParam != null))
		{
			vendor.graphics.FbBitmaps.copyPixelBits(bakFrameBitmap, viewToSave1stParam);
		}//end of if
	}//End of public void accelFbBakFrame_copyPixelBitsFromBitmap
	
	
	//Copy the pixels of the incoming image into all back frames
	public void copyPixelBitsToAllBakFrames(Bitmap srcImg)
	{
		synchronized(this)
		{
			for(
					int nIndex = 0
					;nIndex < mAccelFbFrameBufCnt
					;nIndex += 1
			)
			{
				//The currently displayed frame is not touched
				if(nIndex != mCurDisplayedFrameId)
				{
					Bitmap frameImg = mAccelFbFramesBitmap[nIndex];
					if(frameImg != null)
					{
						vendor.graphics.FbBitmaps.copyPixelBits(frameImg, srcImg);
					}//End of if(frameImg != null)
				}//end of if(nIndex != mCurDisplayedFrameId)
			}//end of for
		}//end of synchronized(this)
	}//end of public void
	
	
	//Get the Bitmap of the current and the back frame
	public 
			synchronized 
				Bitmap
					getAccelFbCurFrameBitmap
	(
	)
	{
		// Null when the frame had no native memory, or after uninit.
		return (mAccelFbFramesBitmap[mCurDisplayedFrameId]);
	}
	public 
			synchronized 
				Bitmap
					getAccelFbBakFrameBitmap
	(
	)
	{
		// Same back-frame rule as postToDisp: the frame after the current one, wrapping around.
		int nBakFrame = (mCurDisplayedFrameId+1) % mAccelFbFrameBufCnt;
		return (mAccelFbFramesBitmap[nBakFrame]);
	}
	
	
	//Get the canvas of the current and the back frame
	public 
			synchronized 
				AccelFbCanvas
					getAccelFbCurFrameCanvas
	(
	)
	{
		if(mAccelFbFramesBitmap[mCurDisplayedFrameId] == null)
		{
			return null;
		}//end of if(mAccelFbFramesBitmap[mCurDisplayedFrameId] == null)
		
		
		//Create the canvas on first use
		if(mAccelFbFramesCanvas[mCurDisplayedFrameId] == null)
		{
			mAccelFbFramesCanvas[mCurDisplayedFrameId] =
				new AccelFbCanvas(mAccelFbFramesBitmap[mCurDisplayedFrameId]);
			
			mAccelFbFramesCanvas[mCurDisplayedFrameId].mFrameId = mCurDisplayedFrameId;
		}//end of if(...)
		
		
		return (mAccelFbFramesCanvas[mCurDisplayedFrameId]);
	}
	public 
			synchronized 
				AccelFbCanvas
					getAccelFbBakFrameCanvas
	(
	)
	{
		int nBakFrame = (mCurDisplayedFrameId+1) % mAccelFbFrameBufCnt;
		if(mAccelFbFramesBitmap[nBakFrame] == null)
		{
			return null;
		}//end of if(mAccelFbFramesBitmap[nBakFrame] == null)
		
		
		//Create the canvas on first use
		if(mAccelFbFramesCanvas[nBakFrame] == null)
		{
			mAccelFbFramesCanvas[nBakFrame] = new AccelFbCanvas(mAccelFbFramesBitmap[nBakFrame]);
			
			mAccelFbFramesCanvas[nBakFrame].mFrameId = nBakFrame;
		}//end of if(...)
		
		
		return (mAccelFbFramesCanvas[nBakFrame]);
	}
	
	
	//Get the existing canvases
	public AccelFbCanvas[] getAccelFbFrameCanvasList()
	{
		ArrayList<AccelFbCanvas> alRetVal = new ArrayList<AccelFbCanvas>();
		
		synchronized(this)
		{
			for(
					int nIndex = 0
					;nIndex < mAccelFbFramesCanvas.length
					;nIndex += 1
			)
			{
				if(mAccelFbFramesCanvas[nIndex] != null)
				{
					alRetVal.add(mAccelFbFramesCanvas[nIndex]);
				}//end of if(mAccelFbFramesCanvas[nIndex] != null)
			}//end of for(
		}//end of synchronized(this)
		
		AccelFbCanvas[] retVal = (AccelFbCanvas[])alRetVal.toArray(new AccelFbCanvas[alRetVal.size()]);
		return retVal;
	}
	
	
	//Log the display state of every frame
	public void logFbDispState()
	{
		synchronized(this)
		{
			synchronized(mLock_FbDispState)
			{
				for(
						int nIndex = 0
						;nIndex < mAccelFbFramesCanvas.length
						;nIndex += 1
				)
				{
					if(mAccelFbFramesCanvas[nIndex] != null)
					{
						AccelFbCanvas canvas = mAccelFbFramesCanvas[nIndex];
						Log.d(TAG, String.format("Frame_%d, state:%s", nIndex,
								canvas.getFbDispStateDesc(canvas.mFbDispState)));
					}//end of if(mAccelFbFramesCanvas[nIndex] != null)
				}//end of for(
			}//end of synchronized(mLock_FbDispState)
		}//end of synchronized(this)
	}


	//Clear frame buffer frames selected by WhichFrameFlags
	public void clearFbFrame(int nWhich) throws Exception
	{
		synchronized(this)
		{
			// nWhich holds WhichFrameFlags bits. The current frame id is passed so native can tell
			// CURRENT from OTHERS_NOT_CURRENT.
			int baseErrCode = native_clearFbFrame(nWhich, mCurDisplayedFrameId);
			if(baseErrCode != 0)
			{
				throw new Exception("clearFbFrame,BaseErrCode " + baseErrCode);
			}//END OF if(baseErrCode != 0)
		}//end of synchronized(this);
	}

	//Map a bitmap config to a frame buffer color format
	public int bitmapCfgToFbColorFmt(Bitmap.Config eCfg)
	{
		int retVal = FB_COLOR_FMT_UNKNOWN;
		
		switch(eCfg)
		{
		case ARGB_8888:
			retVal = FB_COLOR_FMT_LE_RGBA8888;
			break;
		case ARGB_4444:
			retVal = FB_COLOR_FMT_LE_RGBA4444;
			break;
		}//end of switch
		
		return retVal;
	}//end of public int
	
	//Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	//Used by the native code
	private long		mNativeContext = 0L;
	//Flag for initialization
	private boolean 	mNativeIsInited = false;
	
	//Index of the frame that is currently displayed
	private int 		mCurDisplayedFrameId = 0;
	
	
	//Intermediate parameters
	private long[] mParam_VSyncTimeUs = new long[1];
	
	
	//Full-size frames
	private Bitmap[]			mAccelFbFramesBitmap = new Bitmap[mAccelFbFrameBufCnt];
	private AccelFbCanvas[]	mAccelFbFramesCanvas = new AccelFbCanvas[mAccelFbFrameBufCnt];
	
	
	private VSyncMonitorThread mVSyncMonitorThread = null;
	
	private Object mLock_FbDispState = new Object();			//Lock for the display states of the frames
	
	
	private ReentrantLock mLockForFbPostAndWaitVSync = new ReentrantLock();
	
	
	//Number of frame buffers (double buffering)
	private static final int mAccelFbFrameBufCnt = 2;
	
	
//Method
	public native long native_getMyPlatfromThreadId();
	public static native void native_SendInterruptSignalToPlatformTask(
			int nPlatformTaskId);
	public static native int native_getMyPlatformTaskId();
	public native void native_SendInterruptSignalToPlatformThread(
		long nPlatformThreadId);
	private native int native_create2(
		  int nFbFrameWidth
		, int nFbFrameHeight
		, int nFbFrameBufCnt
		);
	private native int native_create3(
			int nFbFrameWidth
			, int nFbFrameHeight
			, int nFbFrameBufCnt
			, int nFbRawPixelFmt_aka_NativeCnvsFmt
			);
	private native long native_getAccelFbFrameBits(int nFrameBuf);

	private native int native_postBakFrameToDisp(
			int nFrameToPost
			);//Post the frame to the frame buffer for display
	private native int native_postBakFrameToDisp2(
		int nFrameIdToDisp
		,boolean isNeedToMergeVSync
	);
	private native int native_postBakFrameToDisp3(
			int nFrameIdToDisp
			,boolean isNeedToMergeVSync
			,long[]o_vSyncTimeUs
	);
	private native int native_clearFbFrame(
		  int nWhich
		, int nIndexFbFrame_CurFrameBuf
	);
	
	
	private native void native_destroy(
	);
	
	private native long native_FbFrame_CopyToOthers(
			int nWhatsSrcFrameId
			);
	
	private native long native_waitFbVSync(
		//Container for native error codes
		int[] baseErr_crtErrContainer
	);
	
	private native long native_getFbFramePostedTimeUs(
		int nWhatsFrame
	);
	
	private static native void native_ClassInit();  
}//end of class
