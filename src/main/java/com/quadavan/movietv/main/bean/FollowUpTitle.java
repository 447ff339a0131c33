/*
 * Holds the text of one section title row.
 */
package com.quadavan.movietv.main.bean;

public class FollowUpTitle {
    public String text;

    public FollowUpTitle(String text){
        this.text = text;
    }
}
