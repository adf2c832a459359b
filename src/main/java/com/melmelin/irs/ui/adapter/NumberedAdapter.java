/*
 * Feeds a RecyclerView from a list of Max8Count.DataEntity, with one item_home_type cell per entry
 * that shows the entry's name and an icon loaded from its icon URL. The third argument to
 * loadImage comes from the name through ObjHelper.getTypeIcon. The RecyclerView callbacks delegate
 * to createTextViewHolder and bindTextViewHolder. Each bind gives the holder the current
 * MyItemClick, so a listener set later reaches a cell only when that cell is bound again.
 */
package com.melmelin.irs.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.Max8Count;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.helper.ImageHelper;
import com.melmelin.irs.ui.helper.ObjHelper;

import java.util.List;

public class NumberedAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept as given, not copied, so changes to it need a notify call before the view
     * updates.
     */
    private List<Max8Count.DataEntity> items;


    private MyItemClick itemClickListener;

    public NumberedAdapter(List<Max8Count.DataEntity> items) {
        this.items = items;
    }

    public TextViewHolder createTextViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_type, parent, false);
        return new TextViewHolder(v);
    }

    public void setItemClickListener(MyItemClick itemClickListener){
        this.itemClickListener=itemClickListener;
    }


    public void bindTextViewHolder(TextViewHolder holder, int position) {
        Max8Count.DataEntity item = items.get(position);
        holder.nameText.setText(item.getName());
        PLOG.jLog().i("icon--->" + item.getIcon());
        ImageHelper.loadImage(item.getIcon(),holder.iconView, ObjHelper.getTypeIcon( item.getName()));
        holder.setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TextViewHolder, and it
        // ignores viewType.
        bindTextViewHolder((TextViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTextViewHolder(parent,viewType);
    }

    /**
     * Callback for cell taps. The position is the holder's getPosition() at the moment of the tap.
     */
    public interface MyItemClick {

        // 定义接口
        public void onItemClick(View view, int position);
    }
}
