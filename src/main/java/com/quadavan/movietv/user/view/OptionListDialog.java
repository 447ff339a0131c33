/*
 * Bottom sheet that lists string options in a RecyclerView, with an optional submit button under
 * the list. Options are wrapped as DialogItem objects and rendered by DialogItemViewProvider,
 * which receives the caller's OnItemClickListener.
 */
package com.quadavan.movietv.user.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.user.provider.DialogItem;
import com.quadavan.movietv.user.provider.DialogItemViewProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class OptionListDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private TextView submitButton;

    public OptionListDialog(@NonNull Context context) {
        super(context);
        // Views are found in the constructor, so setItems and setSubmitButton can be called before
        // the sheet is shown.
        setContentView(R.layout.user_layout_dialog);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submitButton = (TextView)findViewById(R.id.submit);
    }

    public void setItems(String[] items, final OnItemClickListener onItemClickListener){
        // A null array leaves any earlier list in place, while an empty array replaces it with an
        // empty list.
        if(items == null){
            return;
        }

        List<DialogItem> dialogItems = new ArrayList<>();
        for(String item : items){
            DialogItem dialogItem = new DialogItem();
            dialogItem.value = item;
            dialogItems.add(dialogItem);
        }
        // Each call builds a fresh adapter, replacing the previous options rather than appending
        // to them.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(dialogItems);
        multiTypeAdapter.register(DialogItem.class, new DialogItemViewProvider(onItemClickListener));
        recyclerView.setAdapter(multiTypeAdapter);
        // The divider is added only once, so repeated setItems calls do not stack dividers between
        // rows.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(com.github.priratix.recycleritemdecoration.a.a(recyclerView.getContext())
                    .a(0, R.drawable.divider_vertical_margin_left_right_10)
                    .a());
        }

    }

    public void setSubmitText(String submitText){
        // The default action just closes the sheet.
        setSubmitButton(submitText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setSubmitButton(String submitText, View.OnClickListener onClickListener){
        // Null or empty text hides the button; the previous listener stays attached to the hidden
        // view.
        if(TextUtils.isEmpty(submitText)){
            submitButton.setVisibility(View.GONE);
        }else{
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(submitText);
            submitButton.setOnClickListener(onClickListener);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
