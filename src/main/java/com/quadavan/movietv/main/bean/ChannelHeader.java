/*
 * Data item for the channel header row, holding the list of banners handed in at construction.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;

public class ChannelHeader extends BaseEntity {
    public ArrayList<BannerItem> bannerItems;
    public ChannelHeader(ArrayList<BannerItem> banners){
        this.bannerItems = banners;
    }
}
