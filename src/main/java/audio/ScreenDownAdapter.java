/*
 * Adapts the platform ScreenDownCallback to a Consumer by passing each onScreenDownChanged value
 * straight to the wrapped consumer.
 */
package audio;

import com.melmerel.sys.common.ScreenDownCallback;

import java.util.function.Consumer;

public final class ScreenDownAdapter implements ScreenDownCallback {
    public final Consumer consumer;

    public ScreenDownAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onScreenDownChanged(boolean value) {
        consumer.accept(value);
    }
}
