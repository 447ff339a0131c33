/*
 * Holds the Subject list that TagsViewBinder shows as tag chips.
 */
package com.quadavan.movietv.main.bean;

import java.util.ArrayList;

public class Tags {
    public ArrayList<Subject> list = new ArrayList<>();

}
