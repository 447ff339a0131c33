/*
 * Serializable response carrying a plain list of strings.
 */
package com.quadavan.movietv.main.resp;

import java.io.Serializable;
import java.util.List;

public class HotSearchResult implements  Serializable{
    public List<String> list;
}
