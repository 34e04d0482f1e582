/*
 * Immutable bundle of a task, an int request code and the GoogleApi client it targets, with no
 * behavior of its own.
 */
package api.connection;

import com.google.android.gms.common.api.GoogleApi;

public final class ApiTaskRequest {
    public final GoogleApi client;
    public final int requestCode;
    public final ApiCallTask2 task;

    public ApiTaskRequest(ApiCallTask2 apiCallTask2, int i, GoogleApi googleApi) {
        this.task = apiCallTask2;
        this.requestCode = i;
        this.client = googleApi;
    }
}
