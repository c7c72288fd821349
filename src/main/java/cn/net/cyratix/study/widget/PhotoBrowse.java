/*
 * Builds XPopup image viewer popups over a list of image sources. Each popup is paired with a
 * source ImageView it animates from and a page-change callback that swaps that source view as the
 * user swipes. The variants differ in how the source view is found: a child of a ViewGroup, a
 * bound RecyclerView row, a given view, or none. Each variant loads pictures through the nested
 * ImageLoader, which shows them via ImageLoad and downloads them through Glide when the popup asks
 * for a file.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.utils.ImageLoad;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PhotoBrowse {

    /**
     * 显示ViewGroup内的图片
     */
    public static BasePopupView getInstance(Context context, ViewGroup view, int id, int current, List<Object> data) {
        // Child indices must line up with data positions. current picks the child whose view with
        // the given id is the start thumbnail, and each page change looks up the child at the new
        // position the same way.
        return new XPopup.Builder(context)
                .asImageViewer((ImageView) view.getChildAt(current).findViewById(id),//srcView
                        current,//position
                        data,
                        (popupView, position) -> {
                            popupView.updateSrcView((ImageView) view.getChildAt(position).findViewById(id));
                        },
                        new ImageLoader(context));
    }

    /**
     * 显示RecyclerView内的图片
     */
    public static BasePopupView getInstanceForRecerView(Context context, RecyclerView view, int id, int current, List<Object> data) {
        // current and position are adapter positions; a row the RecyclerView has not laid out
        // gives a null source view.
        return new XPopup.Builder(context)
                .asImageViewer(findSrcView(view, current, id),//srcView
                        current,//position
                        data,
                        (popupView, position) -> {
                            popupView.updateSrcView(findSrcView(view, position, id));
                        },
                        new ImageLoader(context));
    }

    /**
     * 显示多张图片
     */
    public static BasePopupView getInstance(Context context, List<Object> data) {
        // With no source view there is no thumbnail to animate from, so the viewer opens at the
        // first image and ignores page changes.
        return new XPopup.Builder(context)
                .asImageViewer(null,//srcView
                        0,//position
                        data,
                        (popupView, position) -> {
                        },
                        new ImageLoader(context));
    }

    /**
     * 显示一张图片
     */
    public static BasePopupView showSingle(Context context, ImageView view, String uri) {
        // Wraps the single uri as a one-item list, so position is always 0 and the callback keeps
        // pointing at the same view.
        List<Object> list = new ArrayList<>();
        list.add(uri);
        return new XPopup.Builder(context)
                .asImageViewer(view,//srcView
                        0,//position
                        list,
                        (popupView, position) -> {
                            popupView.updateSrcView(view);
                        },
                        new ImageLoader(context));
    }

    /**
     * 显示一张图片
     */
    public static BasePopupView showSingle(Context context, String uri) {
        List<Object> list = new ArrayList<>();
        list.add(uri);
        return new XPopup.Builder(context)
                .asImageViewer(null,//srcView
                        0,//position
                        list,
                        (popupView, position) -> {
                            popupView.updateSrcView(null);//由于是单张图片, 将略缩图设置为null
                        },
                        new ImageLoader(context));
    }

    private static ImageView findSrcView(RecyclerView view, int position, int id) {
        // Only rows that are currently bound have a holder; other positions yield null, as does a
        // row without a view of that id.
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ImageView) holder.itemView.findViewById(id);
    }

    static class ImageLoader implements XPopupImageLoader {

        public Context context;

        public ImageLoader(Context context) {
            this.context = context;
        }


        @Override
        public void loadImage(int position, Object uri, ImageView imageView) {
            // Both listener methods return false, which in Glide lets the default handling run, so
            // the loaded image or error state is still applied to the target.
            ImageLoad.load(context, imageView, uri, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        }

        //uri为图片路径，返回的file为下载到本地的文件
        @Override
        public File getImageFile(Context context, Object uri) {
            File file = null;
            try {
                // submit().get() blocks the calling thread until the file is in Glide's cache or
                // the load fails; any exception is printed and null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}
