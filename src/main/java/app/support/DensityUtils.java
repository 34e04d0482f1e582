package app.support;

import android.content.Context;

public abstract class DensityUtils {
    /**
     * 将数值乘以屏幕密度并四舍五入
     *
     * @param context 上下文
     * @param dpValue 待换算的值
     * @return 换算结果
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
