/*
 * Serializable pairing of a picture list with a chosen index into it.
 */
package com.quadavan.movietv.comment.db.local;

import java.io.Serializable;
import java.util.List;

public class MutilPic implements Serializable {

    public List<String> pics;

    public int idx;

    public MutilPic(List pics, int idx) {
        this.pics = pics;
        this.idx = idx;

    }

    /**
     * With three pictures, idx 2 gives the last one while idx 3, like a null list, gives "".
     */
    public String getPic() {
        if (pics != null && pics.size() > idx)
            return pics.get(idx);

        return "";
    }

}
