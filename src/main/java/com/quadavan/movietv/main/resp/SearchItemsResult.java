/*
 * Response entity whose only field is a list of VideoInfoCategory entries.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.VideoInfoCategory;

import java.util.List;

public class SearchItemsResult extends BaseEntity {
    public List<VideoInfoCategory> list;

}
