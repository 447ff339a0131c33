/*
 * Binds one topic card: the topic heading, the linked article's cover, name, year and credits
 * line, and up to two uploader avatars with names. Views are looked up with f during field
 * initialization. onClick reads the data field inherited from BaseBinder.ViewHolder. A click on
 * the card opens the article in video info, and the heading opens the topic detail by fid. Each
 * uploader's avatar or name opens video info for that uploader's cid, through listeners rebuilt on
 * each bind.
 */
package com.quadavan.movietv.main.bean;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.SubjectDetailActivity_;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

public class TodaySubjectItemViewBinder extends BaseBinder<TodaySubjectItem, TodaySubjectItemViewBinder.ViewHolder> {
	@NonNull
	@Override
	protected TodaySubjectItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
	                                                                   @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_today_subject, parent, false);
		return new TodaySubjectItemViewBinder.ViewHolder(root);
	}

	static class ViewHolder extends BaseBinder.ViewHolder<TodaySubjectItem> implements View.OnClickListener {
		/**
		 * Field initializers run after the super constructor returns, so itemView is already set
		 * when f is called here.
		 */
		SimpleDraweeView coverDraweeView = (SimpleDraweeView) f(R.id.coverDraweeView);
		SimpleDraweeView upAvatar1 = (SimpleDraweeView) f(R.id.upAvatar1);
		SimpleDraweeView upAvatar2 = (SimpleDraweeView) f(R.id.upAvatar2);
		TextView subjectName = (TextView) f(R.id.subjectName);
		TextView nameTextView = (TextView) f(R.id.nameTextView);
		TextView yearTextView = (TextView) f(R.id.yearTextView);
		TextView infoTextView = (TextView) f(R.id.infoTextView);
		TextView upTextView1 = (TextView) f(R.id.upTextView1);
		TextView upTextView2 = (TextView) f(R.id.upTextView2);

		ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			subjectName.setOnClickListener(this);
		}

		@Override
		public void bindData(final TodaySubjectItem data) {
			super.bindData(data);
			if (data != null) {
				subjectName.setText("专题：" + data.title);
				if (data.article != null) {
					MPItem article = data.article;
					nameTextView.setText(article.name);
					coverDraweeView.setImageURI(article.cover);
					yearTextView.setText(String.format("(%d)", article.year));
					if (article.filmmakers != null) {
						Filmmaker filmMakers = article.filmmakers;
						// With director X and actors A and B, the text is the director label with
						// X, then "/ " with the actor label and A, then "/B". With no director,
						// the text starts with the slash.
						StringBuilder builder = new StringBuilder();
						if (filmMakers.directors != null && !filmMakers.directors.isEmpty()) {
							builder.append(String.format("导演：%s ", filmMakers.directors.get(0).name));
						}
						if (filmMakers.actors != null && !filmMakers.actors.isEmpty()) {
							builder.append(String.format("/ 演员：%s ", filmMakers.actors.get(0).name));
							for (int i = 1; i < filmMakers.actors.size(); i++) {
								Filmmaker.Actor maker = filmMakers.actors.get(i);
								builder.append(String.format("/%s", maker.name));
							}
						}
						infoTextView.setText(builder);
					}
					// Listeners are set or cleared on every branch so that a recycled holder never
					// keeps a click target from an earlier item's uploader.
					if (article.ups != null && !article.ups.isEmpty()) {
						// Captured as final for the anonymous listener, which the next bind
						// replaces.
						final Account up1 = article.ups.get(0);
						upAvatar1.setImageURI(up1.head);
						upTextView1.setText(up1.nick);
						View.OnClickListener clickListener1 = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VideoInfoActivity_.builder(v.getContext())
										.setVideoId(up1.cid)
										.start();
							}
						};
						upAvatar1.setOnClickListener(clickListener1);
						upTextView1.setOnClickListener(clickListener1);

						if (article.ups.size() > 1) {
							final Account up2 = article.ups.get(1);
							upAvatar2.setImageURI(up2.head);
							upTextView2.setText(up2.nick);
							View.OnClickListener clickListener2 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									VideoInfoActivity_.builder(v.getContext())
											.setVideoId(up2.cid)
											.start();
								}
							};
							upAvatar2.setOnClickListener(clickListener2);
							upTextView2.setOnClickListener(clickListener2);
						} else {
							upAvatar2.setOnClickListener(null);
							upTextView2.setOnClickListener(null);
						}
					} else {
						upAvatar1.setImageURI((Uri) null);
						upTextView1.setText(null);
						upAvatar1.setOnClickListener(null);
						upTextView1.setOnClickListener(null);
						upAvatar2.setOnClickListener(null);
						upTextView2.setOnClickListener(null);
					}
				}

			}
		}

		@Override
		public void onClick(View v) {
			// One handler serves both the card and the heading, told apart by view identity.
			if (v == itemView) {
				if (data.article != null) {
					VideoInfoActivity_.builder(v.getContext())
							.setType(1)
							.setMpItem(data.article)
							.setArticleId(Long.valueOf(data.article.id))
							.start();
				}
			} else if (v == subjectName) {
				SubjectDetailActivity_.intent(v.getContext()).setFeatureId(data.fid).start();
			}
		}
	}
}
