/*
 * A second Gson TypeToken that also captures List<Object>.
 */
package com.ralrolor.last.network;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class DownloadRecorder$2 extends TypeToken<List<Object>> {
    public DownloadRecorder$2() {
    }
}
