/*
 * Carries an id, a title, two page counters and a list of CoursewareBean. The fields are public,
 * so the setters are not the only way they change.
 */
package com.cynorel.whiteboardlib.bean;

import java.util.List;

public class PageNumberBean {
    public String id;
    public String title;
    public int pageNum;
    public int page;
    public List<CoursewareBean> list;

    public String getId() {
        return id;
    }

    public List<CoursewareBean> getList() {
        return list;
    }

    /**
     * Leaves id, title and list null and both counters at 0 until they are set.
     */
    public PageNumberBean() {
    }

    /**
     * Stores the list reference as given, with no copy, so later edits to the caller's list show
     * here.
     */
    public PageNumberBean(String id, String title, int pageNum, int page, List<CoursewareBean> list) {
        this.id = id;
        this.title = title;
        this.pageNum = pageNum;
        this.page = page;
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<CoursewareBean> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
