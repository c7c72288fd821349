/*
 * Builds and fills the home-screen advert banner block. One shared instance comes from init, which
 * creates it or points it at a new context. getViewHolder inflates the block, and bindUI sizes the
 * banner to the window width. bindUI then reads the banner array under p.advertising.home_banner
 * through Pdu.dp, drops entries that canShowHome rejects, and hands the rest to the MZBannerView
 * as pages. start and pause forward to the banner of the holder made last, so they do nothing
 * until getViewHolder has run.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.home.model.Banner;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSONArray;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Adverts {
    private Context context;

    /**
     * Shared instance: init creates it and destory clears it.
     */
    private static Adverts adverts;

    public ViewHolder viewHolder;
    /**
     * Filtered list from the last bind that found data; each such bind replaces it, so entries are
     * never merged.
     */
    public List<Banner> oldBanner = null;


    public Adverts(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance. Later calls keep it and only swap the context, so
     * fields such as viewHolder and oldBanner survive.
     */
    public static synchronized Adverts init(Context context) {
        if (adverts == null) {
            adverts = new Adverts(context);
        } else {
            adverts.setContext(context);
        }
        return adverts;
    }


    public void setContext(Context context){
        this.context = context;
    }

    public static synchronized Adverts getInstance() {
        if (adverts == null) {
            new Throwable("must be init.");
        }
        return adverts;
    }

    /**
     * 初始化视图
     *
     * @param parent
     * @return
     */
    public ViewHolder getViewHolder(ViewGroup parent) {

        // Kept so start and pause can reach this holder's banner; a later call replaces it.
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_advertis, parent, false));
        return viewHolder;
    }

    /**
     * 绑定视图数据
     *
     * @param vh
     */
    public boolean bindUI(final ViewHolder vh) {
        // Returns true only when at least one banner survives filtering and pages were set; every
        // other path returns false.
        MZBannerView banner = vh.banner;

        // Width-to-height ratio of a 345 by 145 dp design, with both sides converted through
        // DisplayUtil.dip2px.
        float ar = DisplayUtil.dip2px(context, 345) * 1.0f / DisplayUtil.dip2px(context, 145);
        // Height that keeps that ratio at full window width. For example, a 1080-pixel window and
        // a ratio of 345/145 (about 2.379) give about 453.9, which the int cast below truncates to
        // 453.
        float h = DisplayUtil.getWindowWidth(context) / ar;

        // The cast requires the banner's parent to be a LinearLayout; any other parent's params
        // throw ClassCastException here.
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) banner.getLayoutParams();
        lps.height = (int) h;
        banner.setLayoutParams(lps);

        boolean show = false;

        JSONArray jsonData = Pdu.dp.getJsonArray("p.advertising.home_banner");
        // With a null or empty array nothing below runs: the block's visibility stays as it was
        // and false is returned.
        if (jsonData != null && jsonData.size() > 0) {
            final List<Banner> list = jsonData.toJavaList(Banner.class);
            // Removes rejected items in place and steps i back after each removal, so the item
            // that slides into slot i is checked too. For [A, B, C] with A and B rejected: i=0
            // drops A, returns to 0, drops B, then keeps C.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).canShowHome()) {
                    list.remove(i);
                    i--;
                }
            }
            if (oldBanner == null){
                oldBanner = new ArrayList<>();
            }
            oldBanner = list;
            if (list.size() > 0) {
                //设置banner点击事件
                banner.setBannerPageClickListener((v, position) -> {
                    // The listener captures this bind's list, so a page position indexes the same
                    // list the pages were built from; an empty cmd is skipped.
                    if (!TextUtils.isEmpty(list.get(position).cmd)) {
                        Pdu.cmd.run(context, list.get(position).cmd);
                    }
                });
                // A single page gets no indicator. With two or more pages, a delay of 6000 and the
                // normal and focus dot drawables are set.
                if (list.size() == 1) {
                    banner.setIndicatorVisible(false);
                } else {
                    banner.setDelayedTime(6000);
                    banner.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus);
                    banner.setIndicatorVisible(true);
                }
                ViewHolderHelper.setRvVisibility(true, (LinearLayout) vh.itemView);
                banner.setVisibility(View.VISIBLE);
                // The factory gives every page its own BannerViewHolder.
                banner.setPages(list, () -> new BannerViewHolder());
                show = true;
            } else {
                // When every item was filtered out the block is hidden, but the pause and start
                // calls below still run.
                ViewHolderHelper.setRvVisibility(false, (LinearLayout) vh.itemView);
            }

            // Pauses and then starts the banner once for any non-empty data array, whether or not
            // pages were set.
            banner.pause();
            banner.start();

        }
        return show;
    }

    /**
     * 销毁单例
     */
    public static void destory() {
        adverts = null;
    }

    /**
     * Holder for one advert block. Its field is package-private so the binding class in this
     * package can assign it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        MZBannerView banner;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * banner item视图类
     */

    private class BannerViewHolder implements MZViewHolder<Banner> {
        /**
         * Set by createView and read by onBind, so an instance must create its view before it
         * binds data.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner data) {
            // Passes the item's img to ImageLoad.loadRound for the image created in createView.
            ImageLoad.loadRound(context, mImageView, data.img);
        }
    }

    /**
     * Two lists match only with equal sizes and equal img strings at every index; other fields are
     * ignored. A null img in aList throws NullPointerException.
     */
    private static boolean compare(List<Banner> aList, List<Banner> bList) {
        if (aList.size() != bList.size()) {
            return false;
        }

        for (int i = 0; i < aList.size(); i++) {
            if (!aList.get(i).img.equals(bList.get(i).img)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing until getViewHolder has set viewHolder.
     */
    public void start(){
        if (viewHolder != null && viewHolder.banner != null){
            viewHolder.banner.start();
        }
    }

    /**
     * Same guard as start: no holder or banner means no call.
     */
    public void pause(){
        if (viewHolder != null && viewHolder.banner != null){
            viewHolder.banner.pause();
        }
    }

}
