/*
 * Exception type for connectionless clients that keeps the GoogleApi it was built with. Its
 * message forbids the call, while getContext and getLooper answer from that client's application
 * context and looper.
 */
package api.connection;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;

public final class ConnectionlessContext extends ConnectionlessUnsupportedException {
    public final GoogleApi client;

    public ConnectionlessContext(GoogleApi googleApi) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = googleApi;
    }

    @Override
    public final Context getContext() {
        return this.client.getApplicationContext();
    }

    @Override
    public final Looper getLooper() {
        return this.client.getLooper();
    }
}
