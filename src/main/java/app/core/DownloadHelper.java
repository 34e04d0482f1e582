/*
 * Looks up the download library's stored record for a URL, or makes an unsaved one that names the
 * target file. A found record's path and URL are remembered in preferences.
 */
package app.core;

import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import java.io.File;

/**
 * FileName: DownloadHelper
 * Description:下载工具类
 */
public class DownloadHelper {

    public static DownloadHelper instance;

    /**
     * Lazy and synchronized, so concurrent first calls still end with one instance.
     */
    public static final synchronized DownloadHelper getInstance() {
        if (instance == null) instance = new DownloadHelper();
        return instance;
    }


    public DownloadEntity getDownloadEntity(Context context, String downloadUrl, String savePath) {
        DownloadEntity downloadEntity = Aria.download(context)
                .getFirstDownloadEntity(downloadUrl);
        // With no record for this URL, the file name is the last path part; for example, savePath
        // /sdcard/a/app.apk gives app.apk.
        if (downloadEntity == null) {
            downloadEntity = new DownloadEntity();
            downloadEntity.setUrl(downloadUrl);
            File file = new File(savePath);

            downloadEntity.setFilePath(savePath);
            downloadEntity.setFileName(file.getName());

        } else {
            PrefsUtils.putString("HTTP_PATH_KEY", downloadEntity.getFilePath());
            PrefsUtils.putString("HTTP_URL_KEY", downloadEntity.getUrl());
        }
        return downloadEntity;
    }

}
