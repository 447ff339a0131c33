/*
 * Binds an MPItem row with a name, a request button, request tips, a request count and a more
 * toggle. A single click handler, the holder itself, chooses its action by comparing the clicked
 * view with its fields. Tapping the row opens the video info screen for the item. Tapping the
 * request view calls the wannaWatch API when the user is logged in, and on a successful response
 * swaps the button and tips for a count line; otherwise it starts login. The item field is set in
 * bindData, and every click is ignored until then.
 */
package com.quadavan.movietv.main.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiService;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.videoinfo.response.WannaWatch;

import rx.Subscriber;

public class CollectionBinder extends MPItemViewBinder {

    @NonNull
    @Override
    protected MPItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.subject_item_heji, parent, false);
        return new CollectionHolder(root);
    }

    public class CollectionHolder extends ViewHolder{
        TextView nameView;
        TextView requestView;
        TextView requestTipsView;
        TextView requestCountView;
        TextView moreView;
        MPItem item;
        public CollectionHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            requestView = (TextView) itemView.findViewById(R.id.requestMP);
            requestTipsView = (TextView) itemView.findViewById(R.id.requestMPTips);
            requestCountView = (TextView) itemView.findViewById(R.id.requestMPCount);
            moreView = (TextView) itemView.findViewById(R.id.more);

            itemView.setOnClickListener(this);
            moreView.setOnClickListener(this);
        }

        @Override
        public void bindData(MPItem mPItem) {
            super.bindData(mPItem);
            // The bound item is kept so onClick can read its id; it is replaced on each bind, so
            // clicks act on the row currently shown.
            this.item = mPItem;
        }

        @Override
        public void onClick(View view) {
            if(item != null) {
                // The action is chosen by identity comparison on the view, tried in order, so a
                // tagged view is handled only if it matches none of the named views.
                if (itemView == view) {
                    VideoInfoActivity_.builder(view.getContext()).setType(1).setMpItem(item).setArticleId(item.id).start();
                } else if (view == requestView) {
                    if(LoginHelper.isLoggedIn(view.getContext())){
                        ApiService apiClient = ApiFactory.getInstance(view.getContext()).getService();
                        // The raw Subscriber casts each emission to HttpResponse<WannaWatch>;
                        // errors and completion do nothing, so a failed request leaves the button
                        // as it was.
                        apiClient.wannaWatch(item.id).subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object o) {
                                showWannaWatch((HttpResponse<WannaWatch>)o);
                            }

                            public void showWannaWatch(HttpResponse<WannaWatch> wannaWatchHttpResponse){
                                // The count line appears only when the response is non-null, has
                                // code 0 and carries data; a count of 12 puts 12 between the fixed
                                // prefix and suffix of the text.
                                if(wannaWatchHttpResponse!=null&&wannaWatchHttpResponse.code == 0&&wannaWatchHttpResponse.data!=null){
                                    requestView.setVisibility(View.GONE);
                                    requestTipsView.setVisibility(View.GONE);
                                    requestCountView.setVisibility(View.VISIBLE);
                                    requestCountView.setText("共"+wannaWatchHttpResponse.data.count+"人坐等解说");
                                }

                            }
                        });
                    }else{
                        LoginHelper.startLogin(itemView.getContext());
                    }
                } else if (view == moreView) {
                    // The selected state of moreView serves as the toggle: unselected calls
                    // showMore, selected calls hideMore.
                    if (!moreView.isSelected())
                        showMore();
                    else
                        hideMore();
                } else if (view.getTag() != null) {
                    // A tagged view is taken to carry an Account, and its cid opens the video
                    // screen together with the current item's id as the article id.
                    Account up = (Account) view.getTag();
                    VideoInfoActivity_.builder(view.getContext()).setVideoId(up.cid).setArticleId(item.id).start();
                }
            }
        }
    }

}
