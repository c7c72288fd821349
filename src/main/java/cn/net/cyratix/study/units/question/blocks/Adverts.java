/*
 * Keeps one shared banner block for the question tab. init(context) creates it once, and later
 * calls return the same object. getViewHolder() inflates the banner row and remembers it, and
 * bindUI() reads banners from Pdu.dp. bindUI() hides the row when none pass canShowHome(), and
 * otherwise sets up an autoplaying MZBannerView. start() and pause() act on the last holder
 * created, so they do nothing before getViewHolder() has run.
 */
package cn.net.cyratix.study.units.question.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.home.model.Banner;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSONArray;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton banner block of the question tab, from p.advertising.question_banner; a tap runs the
 * banner's command.
 */
public class Adverts {
    private final Context context;
    /**
     * Shared by every caller: set by init(), read by getInstance() and cleared by destory().
     */
    private static Adverts instance;
    private ViewHolder viewHolder;

    public Adverts(Context context) {
        this.context = context;
    }

    public static synchronized Adverts init(Context context) {
        // Later calls ignore their context and return the object built with the first one.
        if (instance == null) instance = new Adverts(context);
        return instance;
    }

    public static synchronized Adverts getInstance() {
        // Returns null before init() has run or after destory().
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        // Stored so that start() and pause() can reach the banner; each call replaces the previous
        // holder.
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_advertis, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder vh) {
        List<Banner> banners = new ArrayList<>();
        JSONArray array = Pdu.dp.getJsonArray("p.advertising.question_banner");
        if (array != null) {
            for (Banner banner : array.toJavaList(Banner.class)) {
                if (banner.canShowHome()) banners.add(banner);
            }
        }
        ViewHolderHelper.setRvVisibility(!banners.isEmpty(), vh.itemView);
        // With no banners the row is already hidden and nothing else is set, so any earlier pages
        // and listener stay on the view.
        if (banners.isEmpty()) return false;
        vh.banner.setBannerPageClickListener((v, position) -> {
            // The listener indexes the list built in this call. A banner whose cmd is empty does
            // nothing when tapped.
            if (!TextUtils.isEmpty(banners.get(position).cmd)) Pdu.cmd.run(context, banners.get(position).cmd);
        });
        // The dots show only with two or more pages.
        vh.banner.setIndicatorVisible(banners.size() > 1);
        vh.banner.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus);
        vh.banner.setDelayedTime(6000);
        vh.banner.setPages(banners, BannerViewHolder::new);
        // Pauses and then starts, so autoplay is running after each bind whether or not it was
        // running before.
        vh.banner.pause();
        vh.banner.start();
        return true;
    }

    public void start() {
        if (viewHolder != null) viewHolder.banner.start();
    }

    public void pause() {
        if (viewHolder != null) viewHolder.banner.pause();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MZBannerView banner;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    /**
     * One banner page: the banner's image.
     */
    public static class BannerViewHolder implements MZViewHolder<Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            // The image view is kept from createView so that onBind can load that page's image
            // into it.
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner data) {
            ImageLoad.loadRound(context, imageView, data.img);
        }
    }
}
