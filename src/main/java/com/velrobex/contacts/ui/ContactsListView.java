/*
 * Wraps a RecyclerView in a SwipeRefreshLayout: initView builds the list once, adds it as the
 * layout's child and keeps its adapter in listAdapter. setDatas and setOnItemClickListener both
 * forward to that adapter, so they work any time after construction. Each bound row takes its icon
 * from EditContactsView.headIconRes, so the list and the edit form show the same icon for the same
 * picindex.
 */
package com.velrobex.contacts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.contacts.R;
import com.velrobex.contacts.decoration.ContactsDecoration;
import com.velrobex.contacts.model.ContactsModel;

import java.util.List;

/**
 * Pull-to-refresh list of the watch's contacts, one row per contact with its head icon, name and
 * numbers; a row click hands the ContactsModel to the listener through the adapter.
 */
public class ContactsListView extends SwipeRefreshLayout {

    private ListAdapter listAdapter;

    public ContactsListView(Context context) {
        super(context);
        initView(context);
    }

    public ContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Only marginTop is set, so rows get a gap above them and the last row no extra room
        // below, since endPadingBottom stays 0.
        listView.addItemDecoration(new ContactsDecoration()
                .setMarginTop(getResources().getDimensionPixelOffset(R.dimen.item_padding_size)));
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        addView(listView);
    }

    public void setDatas(List<ContactsModel> datas) {
        // setList replaces all rows of the adapter with datas rather than appending to them.
        listAdapter.setList(datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listAdapter.setOnItemClickListener(listener);
    }

    private static class ListAdapter extends BaseQuickAdapter<ContactsModel, BaseViewHolder> {

        ListAdapter() {
            super(R.layout.contacts_item_view);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactsModel model) {
            ImageView iconView = holder.findView(R.id.contacts_icon);
            iconView.setImageResource(EditContactsView.headIconRes(model.getPicindex()));
            holder.setText(R.id.cname_text, model.getPname());
            // The phones text is shown as one string, so several numbers appear as stored, joined
            // by commas.
            holder.setText(R.id.cphone_text, model.getPhones());
        }
    }
}
