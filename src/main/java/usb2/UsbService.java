/*
 * Moves bytes between the app and device file paths. open signals connect, then starts one thread
 * per path; each thread reads its file in chunks of up to 1024 bytes and hands every non-empty
 * chunk to the transfer listener until the shared reading flag drops or the stream ends. close
 * clears that flag, closes every stream the threads registered and signals disconnect. writeFile
 * sends one command by writing a byte array to a path. The connection listener, transfer listener
 * and path list must be set before open, since it and the reader threads dereference them without
 * checks.
 */
package usb2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import usb.UsbUtils;

public class UsbService {
	public UsbUtils.ConnectionStateListener connectListener;
	public UsbUtils.TransferListener dataReceiveListener;
	public List<String> pathList;
	/**
	 * Static and volatile, so it is shared by every instance and every reader thread sees a change
	 * at once; close on one instance stops the reads of all of them.
	 */
	public static volatile int reading = 1;
	/**
	 * Streams opened by reader threads, shared with close; every access synchronizes on the list
	 * itself.
	 */
	public List<FileInputStream> openStreams = new ArrayList<>();
	
	public UsbUtils.ConnectionStateListener getConnectLisenner()
	{
		return connectListener;
	}
	public UsbUtils.TransferListener getmDataReceiveLisener()
	{
		return dataReceiveListener;
	}
	public List<String> getPathList()
	{
		return pathList;
	}
	public void setConnectLisenner(UsbUtils.ConnectionStateListener connectLisenner)
	{
		this.connectListener = connectLisenner;
	}
	public void setmDataReceiveLisener(UsbUtils.TransferListener mDataReceiveLisener)
	{
		this.dataReceiveListener = mDataReceiveLisener;
	}
	public void setPathList(List<String> pathList)
	{
		this.pathList = pathList;
	}
	
	public void open()
	{
		getConnectLisenner().connect();
		// Resetting the flag before any thread starts keeps an earlier close from stopping the new
		// readers.
		reading = 1;
		for (final String path : getPathList()){
			Thread thread = new Thread() {
				@Override
				public void run() {
					super.run();
					UsbService.startReading(UsbService.this, path);
				}
			};
			thread.start();
		}
	}
	public static void startReading(UsbService usbService, String path) {
		usbService.readFile(path);
	}
	public void close()
	{
		reading = 0;
		// Closing under the lock means a reader cannot add a stream halfway through this loop; a
		// reader that registers after the clear keeps running until the flag check.
		synchronized (openStreams) {
		for (FileInputStream fis : openStreams) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		openStreams.clear();
		}
		getConnectLisenner().disconnect() ;
	}
	public final void readFile(String path)
	{
        Logger.log("usbservice.Usb","准备读取读取线程:" + path);
		byte[] buffer = new byte[1024];
        File readfile = new File(path);
        FileInputStream is = null;
		try {
			is = new FileInputStream(readfile);
			synchronized (openStreams) {
				openStreams.add(is);
			}
			Logger.log("usbservice.Usb", "启动读取线程:" + path);
			while (reading == 1) {
				// The flag is only checked between reads, so a blocked read delays the stop; the
				// same buffer is reused, so the listener must copy the first read bytes before
				// returning.
				int read = is.read(buffer);
				// A negative count means end of stream and ends the thread; zero-byte reads are
				// skipped.
				if (read < 0) break;
				if (read > 0) getmDataReceiveLisener().onTransfer(buffer, read, path);
			}
            Logger.log("usbservice.Usb", "结束读取线程");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream may already have been closed by close(); closing a FileInputStream again
            // has no effect.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	/**
	 * Each call opens the path anew without append, writes the whole array, logs it as hex, then
	 * flushes and closes; I/O errors are printed and not passed to the caller.
	 */
	public void writeFile(String path, byte[] data)
	{
        File writefile = new File(path);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(writefile);
            os.write(data);
            Logger.log("usbservice.Usb","发送命令:" + path + "--" + ByteUtils.toHexString(data));
            os.flush();
			os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) 
				os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
}
