package com.cynorel.whiteboardlib.bean;

/** One line of a poem: the original text (content) and its translation. */
public class AncientPoetryListBean {
    private String content;
    private String translation;

    public AncientPoetryListBean(String content, String translation) {
        this.content = content;
        this.translation = translation;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }
}
