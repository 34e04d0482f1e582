/*
 * Keeps one untyped list in a lazily created singleton, so one piece of code can store a list and
 * another can read the same list later.
 */
package com.cynorel.whiteboardlib.Utils;

import java.util.List;

public class DataListHolder {
    public static DataListHolder instance;

    public List dataList;

    public synchronized static DataListHolder getInstance() {
        if (instance == null) {
            instance = new DataListHolder();
        }
        return instance;
    }

    /**
     * The caller picks T and nothing checks it, so a wrong element type only fails later, when an
     * element is cast.
     */
    public <T> List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<?> dataList) {
        this.dataList = dataList;
    }
}
