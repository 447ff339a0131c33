/*
 * Shows a notice from the remote message response: its creation time, formatted like the other
 * message rows, and its content text. Bind tags the whole row with the item. A row click is passed
 * to MessageCommentProvider.click, which gets the row view and so its tag. ViewHolder is an inner,
 * non-static class, so each holder keeps a reference to its provider.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;

import me.drakeet.multitype.ItemViewBinder;

public class MessageNoticeProvider extends ItemViewBinder<UserMessageResponse.Message, MessageNoticeProvider.ViewHolder> {

  @NonNull @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.user_item_message_notice, parent, false));
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserMessageResponse.Message item) {
    // Uses the short format (fullFormat false), the same as the time separator rows.
    holder.time.setText(MessageTimeViewBinder.formatTimeStampString(holder.itemView.getContext(), item.createTime, false));
    // A missing content object clears the text, so a recycled row never shows an older notice.
    if (item.content!= null){
      holder.content.setText(item.content.content);
    }else{
      holder.content.setText("");
    }
    // Read back through the clicked view by MessageCommentProvider.click.
    holder.itemView.setTag(item);
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    TextView time;
    TextView go;
    TextView content;

    public ViewHolder(View itemView) {
      super(itemView);
      assignViews(itemView);

      itemView.setOnClickListener(this);
    }

    private void assignViews(View v){
      time = (TextView) v.findViewById(R.id.time);
      content = (TextView) v.findViewById(R.id.content);
      go = (TextView) v.findViewById(R.id.go);
    }



    @Override public void onClick(View v) {
      MessageCommentProvider.click(v);
    }
  }
}
