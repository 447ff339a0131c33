/*
 * Shows one watch source inside a link message: its url as text with a clickable blue range, plus
 * copy and feedback buttons. Bind builds the span from the source's start and end offsets, then
 * stores the link string on the copy button and the source object on the feedback button as tags.
 * One click handler in the holder tells the buttons apart by view id and reads the tag back. Copy
 * puts the link on the clipboard and shows a toast, feedback opens a dialog for the parent article
 * and source, and tapping the span opens the link through a system chooser.
 */
package com.quadavan.movietv.user.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.widget.FeedbackDialog;
import com.quadavan.movietv.user.db.local.WatchSource;

import me.drakeet.multitype.ItemViewBinder;

public class MessageLinkItemViewBinder extends ItemViewBinder<com.quadavan.movietv.user.db.local.WatchSource, MessageLinkItemViewBinder.ViewHolder> {
    
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_message_link_item, parent, false);
        return new ViewHolder(root);
    }
    
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WatchSource source) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The url is only the displayed text; the span's target and the copied value both come
        // from link().
        sb.append(source.url);
        String link = source.link();
        // Only a non-empty range gets a span, e.g. start 0 and end 10 make the first ten
        // characters clickable, while equal or reversed offsets leave plain text. end must not
        // exceed the url's length, or setSpan throws.
        if (source.end > source.start){
            sb.setSpan(new ClickSpan(link), source.start, source.end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.name.setText(sb);
        // These tags are what onClick reads; setting them on every bind keeps recycled rows acting
        // on their current source.
        holder.copy.setTag(link);
        holder.feedback.setTag(source);
       
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView copy;
        TextView feedback;
        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            copy = (TextView) itemView.findViewById(R.id.copy);
            feedback = (TextView) itemView.findViewById(R.id.feedback);
            // Without LinkMovementMethod the ClickableSpan in the text would never receive taps.
            name.setMovementMethod(LinkMovementMethod.getInstance());
            copy.setOnClickListener(this);
            feedback.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
            // Only copy and feedback register this listener, so any id other than copy is the
            // feedback button.
            if (v.getId() == R.id.copy){
                Object obj = v.getTag();
                if (obj != null){
                    String link = obj.toString();
                    ClipboardManager cbs = ( (ClipboardManager)v.getContext().getSystemService(Context.CLIPBOARD_SERVICE) );
                    // The clip is plain text with a null label.
                    cbs.setPrimaryClip(ClipData.newPlainText(null, link));
                    ToastUtils.showToast(String.format("已复制：%s", link));
                }
            }else{
                 Object obj = v.getTag();
                 if (obj != null){
                     com.quadavan.movietv.user.db.local.WatchSource source = (com.quadavan.movietv.user.db.local.WatchSource) obj;
                     // Any exception from building or showing the dialog, such as a null parent,
                     // is printed instead of crashing the list.
                     try {
                         new FeedbackDialog(v.getContext(), source.parent.articleId, source.pId).show();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }
        }
    }
    
    /**
     * Draws the linked range in a fixed opaque blue without underline and opens its url when
     * tapped.
     */
    static class ClickSpan extends ClickableSpan{
        
        public String url;
        
        public ClickSpan(String url){
            this.url = url;
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF0054FF);
            ds.setUnderlineText(false);
        }
        
        @Override
        public void onClick(View widget) {
            // A null or empty url makes the tap do nothing.
            if (!TextUtils.isEmpty(url)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The chooser lets the user pick which app views the link.
                widget.getContext().startActivity(Intent.createChooser(intent, "选择打开方式"));
            }
        }
    }
}
