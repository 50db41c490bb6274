/*
 * Holds one parsed page of rows. PageController fills last_page and data from the reply, and it
 * compares last_page with its current page to decide whether loadMore fetches another page.
 */
package com.elvatra.mvpframework.bean;

import java.util.List;

/**
 * One page of a paged list: {"current_page":n,"last_page":m,"total":t,"data":[rows]}.
 */
public class XPage<T> {
    private int last_page;
    private List<T> data;

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
