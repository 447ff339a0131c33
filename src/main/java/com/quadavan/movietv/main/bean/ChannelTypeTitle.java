/*
 * Data item for a section title row, pairing display text with a feature id; an id of -1 means the
 * row leads nowhere when tapped.
 */
package com.quadavan.movietv.main.bean;

public class ChannelTypeTitle {
    public String text;
    public long featureId;
    public String _event;
    public int icon;
    public ChannelTypeTitle(long featureId, String title){
        this.text = title;
        this.featureId = featureId;
    }

    /**
     * Same as the two-argument form but also sets icon; otherwise icon stays 0.
     */
    public ChannelTypeTitle(long featureId, int icon, String title){
        this.text = title;
        this.featureId = featureId;
        this.icon = icon;
    }
}
