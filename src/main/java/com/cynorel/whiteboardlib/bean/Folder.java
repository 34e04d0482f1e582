package com.cynorel.whiteboardlib.bean;

import android.text.TextUtils;

import java.util.List;

/** A folder of pictures: its name, path, cover picture and the pictures in it. */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Folder)) {
            return false;
        }
        return TextUtils.equals(path, ((Folder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
