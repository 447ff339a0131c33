/*
 * Data for a named list of Film articles together with a total count.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;

/**
 * 热播推荐
 */

public class RecommendFilm extends BaseEntity {

    public String name;

    public int total;

    public ArrayList<Film> articles;

}
