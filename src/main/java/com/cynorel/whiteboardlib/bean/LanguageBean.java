/*
 * One entry in a language list. The constructor sets a display name, a code and the selected flag.
 * The downloading and downloaded flags start false and change only through their setters, and the
 * class does not keep the three flags consistent with one another.
 */
package com.cynorel.whiteboardlib.bean;

public class LanguageBean {
    public String displayName; // 语言名称
    public String languageCode; // 语言code

    public boolean downloading = false;
    public boolean downloaded = false;
    public boolean selected = false;

    /**
     * The parameter names differ from the fields. language is stored in displayName and
     * languagetoCode in languageCode.
     */
    public LanguageBean(String language, String languagetoCode, boolean selected) {
        this.displayName = language;
        this.languageCode = languagetoCode;
        this.selected = selected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
