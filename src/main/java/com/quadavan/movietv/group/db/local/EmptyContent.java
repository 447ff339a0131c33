/*
 * Placeholder list item holding an image resource id and a message. As ResponseItems it yields a
 * one-element list of itself, with no more pages and an empty next-page token.
 */
package com.quadavan.movietv.group.db.local;

import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.R;

import java.util.ArrayList;
import java.util.List;

public class EmptyContent implements ResponseItems {
   public int imageId;
   public String text;
   
   /**
    * Uses the base_empty image and a fixed no-data message.
    */
   public EmptyContent() {
      this(R.mipmap.base_empty, "没有数据哦~");
   }
   
   public EmptyContent(int imageId, String text) {
      super();
      this.imageId = imageId;
      this.text = text;
   }

   @Override
   public List getItems() {
      List list = new ArrayList();
      list.add(this);
      return list;
   }

   @Override
   public boolean hasMore() {
      return false;
   }

   @Override
   public String getMorePage() {
      return "";
   }

}
