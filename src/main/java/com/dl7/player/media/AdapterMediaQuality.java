/*
 * Lists quality options as text rows, drawing the selected entry in the theme color and every
 * other entry in white. Each row's text view forwards taps, with the position bound at that time,
 * to the listener given to setOnItemClickListener, so that listener has to be set before rows are
 * tapped. updateItems swaps in a new list and redraws all rows.
 */
package com.dl7.player.media;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.player.R;

import java.util.List;

/**
 * 描述    ：清晰度
 */
public class AdapterMediaQuality extends RecyclerView. Adapter<RecyclerView. ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private ListViewHolder holder;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<MediaQualityInfo> list;
    private int themeColor;
    private Context mContext;
    private int color;

    public AdapterMediaQuality(Context context, List<MediaQualityInfo> list, int themeColor) {
        this.mContext = context;
        this.list=list;
        this.themeColor=themeColor;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView. ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same item_speed row layout that the speed adapter uses.
        View diyView = mLayoutInflater.inflate(R.layout.item_speed, parent,false);
        ListViewHolder viewHolder = new ListViewHolder(diyView);
        return  viewHolder ;
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView. ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ListViewHolder.
        this.holder= (ListViewHolder) holder;
        this.holder.tv.setText(list.get(position).getDesc());

        // Selection is read from the entry on every bind, so recycled rows never keep a stale
        // color.
        if (list.get(position).isSelect()){
            this.holder.tv.setTextColor(themeColor);
        }else {
            this.holder.tv.setTextColor(Color.parseColor("#ffffff"));
        }

        // The listener is replaced on every bind, so a recycled row reports its current position.
        this.holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v,position);
            }
        });


    }

    public void updateItems(List<MediaQualityInfo> list){
        this.list = list;
        // Rebinds every row, which is needed so text and selection colors follow the new list.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (list!=null)
            return list.size();
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    class ListViewHolder extends RecyclerView. ViewHolder {
        TextView tv;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv= itemView.findViewById(R.id.tv);
        }
    }
}
