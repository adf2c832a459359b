/*
 * Holds the name text and icon views of one item_home_type cell. It forwards taps on the whole
 * cell, with the holder's position at tap time, to the MyItemClick that NumberedAdapter sets
 * during binding. Taps before a listener is set are ignored.
 */
package com.melmelin.irs.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.irs.R;

public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView nameText;
    public ImageView iconView;
    private NumberedAdapter.MyItemClick itemClickListener;

    public TextViewHolder(View v) {
        super(v);
        nameText = (TextView) v.findViewById(R.id.tv_type_name);
        iconView = (ImageView) v.findViewById(R.id.img_type);
        v.setOnClickListener(this);
    }

    public void setItemClickListener(NumberedAdapter.MyItemClick myItemClick){
        this.itemClickListener = myItemClick;
    }
    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(v,getPosition());
        }
    }
}
