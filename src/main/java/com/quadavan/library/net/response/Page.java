package com.quadavan.library.net.response;

import java.io.Serializable;

public class Page implements Serializable {
    public int totalRecords;
    public int firstResult;
    public int maxResults;
    public int currentPage;
}
