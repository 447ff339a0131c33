/*
 * View holder for the editable video rows. It looks up its five views once, and a click on the
 * whole row opens VideoInfoActivity with the item found in the row tag, which VideoEditProvider
 * sets on bind. setCheck sets checkbox visibility directly, apart from the provider's editable
 * flag, so the next bind can override it.
 */
package com.quadavan.movietv.user.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class VideoEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  CheckBox checkbox;
  SimpleDraweeView image;
  TextView title;
  SimpleDraweeView head;
  TextView nick;

  public VideoEditViewHolder(View itemView) {
    super(itemView);

    assignViews(itemView);

    itemView.setOnClickListener(this);
  }

  private void assignViews(View itemView) {
    checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
    image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    title = (TextView) itemView.findViewById(R.id.title);
    head = (SimpleDraweeView) itemView.findViewById(R.id.head);
    nick = (TextView) itemView.findViewById(R.id.nick);
  }

  /**
   * The next bind resets visibility from the provider's editable flag.
   */
  public void setCheck(boolean check) {
    this.checkbox.setVisibility(check ? View.VISIBLE : View.GONE);
  }

  @Override public void onClick(View v) {
    // The tag is null until a bind sets it, and then the click does nothing.
    Object obj = v.getTag();
    if (obj != null) {
      MainVideoItem item = (MainVideoItem) obj;
      VideoInfoActivity_.builder(v.getContext()).setVideoItem(item).start();
    }
  }
}
