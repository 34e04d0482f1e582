/*
 * Lists the eight device key actions. allKeys returns them in declaration order as a new array on
 * each call, so callers may change it freely.
 */
package app.core;

public enum KeyAction {
    back,                  //返回
    home,                  //主页
    volumeUp,              //音量加
    volumeDown,            //音量减
	quicklySetting,        //快捷设置
	childLock,             //童锁
	sleepScreen,           //息屏
	halfScreen;            //半屏

	public static KeyAction[] allKeys() {
	   return new KeyAction[]{
			back,
			home,
			volumeUp,
			volumeDown,
			quicklySetting,
			childLock,
			sleepScreen,
			halfScreen

	   };	
    }
}
