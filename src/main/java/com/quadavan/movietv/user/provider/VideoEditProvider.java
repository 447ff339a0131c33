/*
 * Binds video items into VideoEditViewHolder for a list that can switch into a select mode.
 * toggleEditable flips a flag that bind uses for checkbox visibility, so rows already on screen
 * change only when they are bound again. Checkbox clicks go to this provider, which passes them to
 * the callback set by setCheckCallback. Row clicks are handled by the holder through the tag
 * stored here.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MainVideoItem;

import me.drakeet.multitype.ItemViewBinder;

public class VideoEditProvider extends ItemViewBinder<MainVideoItem, VideoEditViewHolder> implements View.OnClickListener {

  private boolean editable = false;
  private View.OnClickListener checkCallback;

  /**
   * Returns the new mode, e.g. false becomes true and true is returned.
   */
  public boolean toggleEditable() {
    this.editable = !this.editable;
    return this.editable;
  }

  public void setCheckCallback(View.OnClickListener checkCallback) {
    this.checkCallback = checkCallback;
  }

  @NonNull @Override
  protected VideoEditViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    VideoEditViewHolder viewHolder = new VideoEditViewHolder(inflater.inflate(R.layout.user_item_video_edit, parent, false));
    // The provider is the listener for every checkbox, so all checkbox clicks reach one callback.
    viewHolder.checkbox.setOnClickListener(this);
    return viewHolder;
  }

  @Override
  protected void onBindViewHolder(@NonNull VideoEditViewHolder holder, @NonNull MainVideoItem item) {
    holder.checkbox.setVisibility(this.editable ? View.VISIBLE : View.GONE);
    // The checked state comes from the item's _select flag on every bind, so recycled rows show
    // their own item's state.
    holder.checkbox.setChecked(item._select);
    holder.image.setImageURI(item.cover);
    holder.title.setText(item.title);

    if(item.up != null) {
      holder.head.setImageURI(item.up.head);
      holder.nick.setText(item.up.nick);
    } else {
      // Without an uploader the head and nick are cleared, so a recycled row keeps no stale
      // values.
      holder.head.setImageURI("");
      holder.nick.setText("");
    }
    // VideoEditViewHolder.onClick reads this tag to open the video.
    holder.itemView.setTag(item);
  }

  @Override public void onClick(View v) {
    // With no callback set, checkbox clicks are ignored here, though the checkbox still toggles
    // itself.
    if(checkCallback != null) {
      checkCallback.onClick(v);
    }
  }
}
