/*
 * Recommendation contract whose value is an ArrayList of displayable objects, as RecommendSubject
 * returns.
 */
package com.quadavan.movietv.main.bean;

import java.util.ArrayList;

public interface RecommendTypeList {

    public ArrayList<Object> getValue();
}
