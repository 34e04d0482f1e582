/*
 * Holds the generic type List<Object> as a Gson TypeToken.
 */
package com.ralrolor.last.network;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class DownloadRecorder$1 extends TypeToken<List<Object>> {
    public DownloadRecorder$1() {
    }
}
