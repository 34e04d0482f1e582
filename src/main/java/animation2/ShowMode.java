package animation2;

/**
 * There are three display modes. Code that depends on ordinal values relies on this declaration
 * order.
 */
public enum ShowMode {
	// 一直出现
	ALWAYS,
	// 出现上一张
	LAST,
	// 渐渐显示
	FADE
}
