/*
 * Receives an upgrade request's data, a coded error with its flag, or a server message.
 */
package app.core;

/**
 * FileName: UpgradeCallback
 * Description:请求状态
 */
public interface UpgradeCallback<T> {

    void onSuccess(T object);

    void onErrorCode(int error, String msg, int messageFlag);

    void onMessage(String msg);
}
