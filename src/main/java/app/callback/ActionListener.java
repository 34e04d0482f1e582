/*
 * Callback for item selection by name and position, confirm, cancel and dismiss.
 */
package app.callback;

/**
 * 确认、取消、选择条目监听器
 *
 */
public interface ActionListener {

    void onItemSelected(String itemName, int position);

    void onConfirm();

    void onCancel();

    void onDismiss2();
}
