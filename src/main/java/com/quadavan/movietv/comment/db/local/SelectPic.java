/*
 * A picture string together with whether it is selected and a selection order value.
 */
package com.quadavan.movietv.comment.db.local;

import com.quadavan.library.BaseEntity;

public class SelectPic extends BaseEntity {

    public String pic;

    public SelectPic (String pic)
    {
        this.pic = pic;
    }

    public boolean isSelected;
    public long _selectOrder;

}
