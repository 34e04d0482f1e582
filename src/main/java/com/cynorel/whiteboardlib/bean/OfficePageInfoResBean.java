/*
 * Holds the result of an office document page change: counters in Anim and Page, a load state,
 * link and location strings, a URL, and a PreviewInfo with a file name, a list of path strings and
 * a page count. Only getters exist, and nothing here assigns a field, so every value stays null
 * (or 0 for pageCount) unless something outside this code fills it.
 */
package com.cynorel.whiteboardlib.bean;

import java.util.List;

/**
 * office文件切换页面后返回数据
 */
public class OfficePageInfoResBean {
    //动画  已经翻的页数  总共几页
    private Anim anim;
    //定位信息
    private String ev;
    //锚点标识
    private String hrefVal;
    // 文档信息 文档名字
    private String info;
    //是否加载完毕 true(完毕) false(未完)
    private String load;
    //翻页信息 翻页数 总页数
    private Page page;
    //预览信息
    private PreviewInfo previewInfo;
    //文档路径
    private String url;

    public Anim getAnim() {
        return anim;
    }

    public String getEv() {
        return ev;
    }

    public String getHrefVal() {
        return hrefVal;
    }

    public String getInfo() {
        return info;
    }

    /**
     * load is text, not a boolean, so callers must compare it as a string.
     */
    public String getLoad() {
        return load;
    }

    public Page getPage() {
        return page;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public String getUrl() {
        return url;
    }

    //动画
    public static class Anim {

        private String idx;//已经翻的页数
        private String total;//总共几页

        /**
         * The counters are strings, so a caller must parse idx and total before doing any
         * arithmetic or comparison.
         */
        public String getIdx() {
            return idx;
        }

        public String getTotal() {
            return total;
        }
    }

    //已翻页数 总页数
    public static class Page {
        private String idx;//已经翻的页数
        private String total;//总共几页

        public String getIdx() {
            return idx;
        }

        public String getTotal() {
            return total;
        }
    }

    //预览信息
    public static class PreviewInfo {
        private String fileName;//文件名
        private List<String> list;//文件路径的集合
        private int pageCount;//文档的页数

        public String getFileName() {
            return fileName;
        }

        /**
         * Returns the stored list itself, so any change the caller makes also shows in this
         * object.
         */
        public List<String> getList() {
            return list;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}
