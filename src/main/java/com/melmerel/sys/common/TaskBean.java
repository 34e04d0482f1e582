package com.melmerel.sys.common;

import android.graphics.drawable.Drawable;

/**
 * One entry of the recent task list built by CommonManager.getRecentTask: the task's label, its
 * snapshot path, icon, package, task id, launch activity class and private dirty memory in bytes.
 */
public class TaskBean {
    private String name;
    private String thumb;
    private Drawable icon;
    private String packageName;
    private int id;
    private String className;
    private long size;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
