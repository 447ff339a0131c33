/*
 * Page-number paging: hasMore is true when records past firstResult exceed one page, e.g. total
 * 45, first 20, max 20 gives 25 > 20; getMorePage returns currentPage + 1 as text.
 */
package com.quadavan.library.net.response;

import java.io.Serializable;

public abstract class PageResponse implements ResponseItems, Serializable {
    public Page page = new Page();

    public int getCount(){
        return 0;
    }

    @Override
    public boolean hasMore() {
        return page.totalRecords - page.firstResult > page.maxResults;
    }

    @Override
    public String getMorePage() {
        return page != null ? String.valueOf(page.currentPage + 1) : null;
    }
}
