/*
 * Contract for list responses: the items, whether more exist, and the token for the next request.
 */
package com.quadavan.library.net.response;

import java.util.List;

public interface ResponseItems {

    boolean hasMore();

    String getMorePage();

    List getItems();
}
