/*
 * Lists playback speed options as text rows in the same way as the quality list: the selected
 * entry is drawn in the theme color, the others in white, and taps on a row's text go to the
 * registered listener with the bound position. The entry "1.0" is shown as a fixed label instead
 * of its number. When isWindow is 1, each row's layout params are replaced at bind time so that
 * the row fills the parent's width.
 */
package com.dl7.player.media;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.player.R;

import java.util.List;

/**
 * 描述    ：播放倍数选择
 */
public class AdapterMediaSpeed extends RecyclerView. Adapter<RecyclerView. ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private ListViewHolder holder;
    /**
     * Only the value 1 changes behavior, in onBindViewHolder.
     */
    int isWindow=0;
    private List<MediaSpeedInfo> list;
    private Context mContext;
    private int color;
    int themeColor;


    public AdapterMediaSpeed(Context context, List<MediaSpeedInfo> list, int isWindow,int themeColor) {
        this.mContext = context;
        this.list=list;
        this.isWindow=isWindow;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.themeColor=themeColor;
    }

    @Override
    public RecyclerView. ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        this.holder= (ListViewHolder) holder;

        // Row layout params are replaced with width matching the parent and height wrapping the
        // content; for any other value the inflated params stay.
        if (isWindow==1){
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.holder.ll_view.setLayoutParams(lp);
        }


        // Matches the text "1.0" exactly, so a desc such as "1" or "1.00" is shown as given.
        if (list.get(position).getDesc().equals("1.0")){
            this.holder.tv.setText("正常");
        }else {
            this.holder.tv.setText(list.get(position).getDesc());
        }
        

        if (list.get(position).isSelect()){
            this.holder.tv.setTextColor(themeColor);
        }else {
            this.holder.tv.setTextColor(Color.parseColor("#ffffff"));
        }

        this.holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was last bound.
                mItemClickListener.onItemClick(v,position);
            }
        });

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
        LinearLayout ll_view;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv= itemView.findViewById(R.id.tv);
            // ll_view is the row view whose layout params bind replaces.
            ll_view= itemView.findViewById(R.id.ll_view);

        }
    }
}
