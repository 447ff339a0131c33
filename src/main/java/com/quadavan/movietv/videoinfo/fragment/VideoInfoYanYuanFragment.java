/*
 * List screen for one filmmaker. Pages of MPItem rows are loaded 20 at a time by filmmaker id, and
 * the first page also fills the header with the picture, name, birth year with home place, and the
 * count of representative works. bindHeader can show an actor's picture and name before any load,
 * and it adds a divider decoration that reserves and paints a line under each row.
 */
package com.quadavan.movietv.videoinfo.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiProvider;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MPItemViewBinder;
import com.quadavan.movietv.videoinfo.response.Filmmaker;
import com.quadavan.movietv.videoinfo.response.FilmmakerDetail;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoInfoYanYuanFragment extends BaseListFragment {
    SimpleDraweeView posterView;
    TextView nameView;
    TextView infoView;
    TextView workCountView;
    /**
     * Id sent with each paged detail request.
     */
    long filmmakerId;
    Filmmaker.Actor actor;
    ApiProvider apiProvider;

    /**
     * Shows an actor's picture and name when one is set, and adds the row divider decoration to
     * the list.
     */
    void bindHeader() {
        recyclerView.addItemDecoration(new DividerDecoration());
        if(actor != null) {
            posterView.setImageURI(actor.pic);
            nameView.setText(actor.name);
        }
    }

    @Override
    protected void configureRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void onTypeAdapterCreated(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MPItem.class, new MPItemViewBinder());
    }

    @Override
    protected void loadPage(final String morePage) {
        // Page size is fixed at 20. morePage is null for the first request and carries the paging
        // value for later ones.
        addSubscription(apiProvider.getService().getFilmmakerDetailById(filmmakerId, 20, morePage
            ).subscribe(new ListSubscriber() {

                @Override
                public void onDataResponse(Object data) {
                    handleFilmmaker((FilmmakerDetail) data);
                }

                public void handleFilmmaker(FilmmakerDetail filmmakerDetail) {
                    // only the first page carries the header data
                    if (morePage == null) {
                        bindFilmmaker(filmmakerDetail);
                    }
                    // Every page, first or not, is passed on to ListSubscriber's own handling of
                    // the list data.
                    super.onDataResponse(filmmakerDetail);
                }
            }
        ));

    }

    private void bindFilmmaker(FilmmakerDetail filmmakerDetail) {
        posterView.setImageURI(filmmakerDetail.pic);
        nameView.setText(filmmakerDetail.name);
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy");
        // Only the year of the birthday is shown, then a slash and the home place; a 1975 birthday
        // gives "1975/" followed by the place.
        infoView.setText(String.format("%s/%s",sdr.format(filmmakerDetail.birthday), filmmakerDetail.homeplace));
        // An articleNum of 12 gives "代表作 (12)".
        workCountView.setText(String.format("代表作 (%d)", filmmakerDetail.articleNum));
    }

    void closeActivity() {
        getActivity().finish();
    }

    private class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * The field initializers call getResources, so the decoration has to be created while the
         * fragment is attached.
         */
        private int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
        private Paint dividerPaint = new Paint();

        public DividerDecoration() {
            dividerPaint.setColor(getResources().getColor(R.color.divider));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Paints a full-width bar, dividerHeight pixels tall, starting at each visible
                // child's bottom edge.
                c.drawRect(0, child.getBottom(), parent.getWidth(), child.getBottom() + dividerHeight, dividerPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight pixels below every item; onDraw paints into that gap.
            outRect.bottom = dividerHeight;
        }
    }
}
