/*
 * Lists the places where an article can be watched and routes each tap by source type. setData
 * shows a free or paid label and an icon, using the uploader avatar for type 2 sources. On click,
 * type 1 sources open a web page; any other type first requires login, then either opens the
 * uploader's subscriber page or, when the user doesn't follow them yet, shows a follow dialog. A
 * successful follow from the dialog marks both the source and the shared videoItem as followed,
 * opens the subscriber page and posts a FollowEvent on the EventBus.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.ResponseSubscriber;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WatchSourceWebActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.event.FollowEvent;
import com.quadavan.movietv.videoinfo.response.Article;
import com.quadavan.movietv.videoinfo.response.WatchOnline;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoSourceAdapter extends RecyclerView.Adapter<VideoSourceAdapter.ViewHolder> {

    private LayoutInflater mInflater;
	private ArrayList<WatchOnline.WatchSource> mDatas;
	/**
	 * Can be null; click handling then passes article id 0 to the web page.
	 */
	private final Article article;
	/**
	 * Shared with the caller, so setting its followType here is seen wherever else that item is
	 * used.
	 */
	private MainVideoItem videoItem;

	public VideoSourceAdapter(Context context, ArrayList<WatchOnline.WatchSource> datats, MainVideoItem videoItem, Article article){
		mInflater = LayoutInflater.from(context);
		this.mDatas = datats;
		this.videoItem = videoItem;
		this.article = article;
	}
	
	@Override
	public int getItemCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    	WatchOnline.WatchSource source;
    	private TextView name; 
    	private SimpleDraweeView head; 
    	private TextView rmb;

        public ViewHolder(View view) {
        	super(view);
        	name = (TextView) view.findViewById(R.id.name);
        	head = (SimpleDraweeView) view.findViewById(R.id.head);
        	rmb = (TextView) view.findViewById(R.id.rmb);
        	view.setOnClickListener(this);
        }
        
        public void setData(WatchOnline.WatchSource data){
        	source = data;
        	// Only isFree equal to 1 counts as free; every other value shows the paid label in a
        	// different color.
        	if(data.isFree == 1){
        		rmb.setText("免费");
        		rmb.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
        	} else {
        		rmb.setText("收费");
        		rmb.setTextColor(itemView.getResources().getColor(R.color.b));
        	}
        	// Type 2 sources have no icon of their own and use the video's uploader avatar, or a
        	// bundled default image if there is none.
        	if (data.type == 2) {
        		if(videoItem != null && videoItem.up != null) {
        			head.setImageURI(videoItem.up.head);
        		} else {
        			head.setImageResource(R.mipmap.up_main_icon);
        		}
        	} else {
        		head.setImageURI(data.icon);
        	}
        	name.setText(data.name);
        }

    	@Override
    	public void onClick(View v) {
            if (source != null) {
                // Type 1 sources are plain web pages and need no login.
                if(source.type == 1){
                    long articleId = 0;
                    if(article != null){
                        articleId = article.id;
                    }
					long sourceId = source.id;
                    WatchSourceWebActivity_.intentBuilder(v.getContext())
                            .setArticleId(articleId)
							.setSourceId(sourceId)
                            .setUrl(source.url).start();
                } else {
                    // Not logged in sends the user to login and stops; the tap has to be repeated
                    // afterwards.
                    if(!LoginHelper.isLoggedIn(v.getContext())){
                        LoginHelper.startLogin(v.getContext());
                    } else {
                        // A missing uploader or followType 0 both lead to the dialog, which
                        // handles the missing-uploader case with its own message.
                        if(source.up == null || source.followType == 0) {
                            showDialog();
                        } else {
                            SubscriberActivity_.intentBuilder(v.getContext())
                                    .setUpid(source.up != null ? source.up.id : 0)
                                    .setUp(source.up)
                                    .setArticle(article)
                                    .start();
                        }
                    }
                }
            }
    	}

		void showDialog() {
			// Built fresh on each call; nothing keeps a reference after it closes.
			final Dialog dialog = new Dialog(itemView.getContext(), R.style.videoinfo_dialog);
			dialog.setContentView(R.layout.video_follow_upmain_dialog);
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.gravity = Gravity.CENTER;
			// -1 is MATCH_PARENT, so the dialog window fills the screen and centers its content.
			p.height = -1;
			p.width = -1;
			dialog.getWindow().setAttributes(p);
			// Only the two buttons close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			final TextView upMainNameTv = (TextView) dialog.findViewById(R.id.upMainNameTv);
			if(source.up != null){
				StringBuilder stringBuilder = new StringBuilder();
				ForegroundColorSpan meSpan1 = new ForegroundColorSpan(0xffff6b1a);
				stringBuilder.append(String.format("搜索到%s有汁源", source.up.nick));
				SpannableString spannableString = new SpannableString(stringBuilder);
				// The three characters before %s in the format; for a nick "Tom", the colored span
				// covers characters 3 to 6.
				int start = 3;
				int end = start + source.up.nick.length();
				spannableString.setSpan(meSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				upMainNameTv.setText(spannableString);
			}  else {
				upMainNameTv.setText("没有放映员信息");
			}

			TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);
			TextView followTv = (TextView) dialog.findViewById(R.id.followTv);

			cancelTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			followTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// With no uploader the button just closes the dialog without a request.
					if(source.up != null) {
						ApiService service = ApiFactory.getInstance(v.getContext()).getService();
						service.followBar(source.up.id).subscribe(new ResponseSubscriber<BaseResponse>() {
							@Override
							public void onNext(BaseResponse baseResponse) {
								// Any non-zero code is treated as failure and its msg is shown to
								// the user.
								if (baseResponse.code == 0) {
								    // After this a tap on the same source skips the dialog and
								    // goes straight to the subscriber page.
								    source.followType = 1;
									if(videoItem != null)
										videoItem.followType = 1;
									ToastUtils.showToast("关注成功");
									SubscriberActivity_.intentBuilder(v.getContext())
                                            .setUpid(source.up != null ? source.up.id : 0)
                                            .setUp(source.up)
                                            .setArticle(article)
                                            .start();
									// Lets other screens update their follow state without a
									// direct reference to this adapter.
									EventBus.getDefault().post(new FollowEvent(source.up));
								} else {
									ToastUtils.showToast(baseResponse.msg);
								}
							}
						});
					}
					// Closes the dialog right after the request is sent; the response is handled
					// later in onNext whether or not the dialog is still showing.
					dialog.cancel();
				}
			});
		}
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.video_info_source_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		viewHolder.setData(mDatas.get(i));
	}

}
