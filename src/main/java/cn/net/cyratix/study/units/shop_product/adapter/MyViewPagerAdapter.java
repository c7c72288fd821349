/*
 * Supplies the product image carousel, one page per image URL. Each page is inflated from a layout
 * and filled by Glide, with the given drawable shown when a load fails. The page view itself is
 * the key object returned to ViewPager, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package cn.net.cyratix.study.units.shop_product.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.net.cyratix.study.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    List<String> imgs;
    Context mContext;
    Drawable drawable;
    public MyViewPagerAdapter(Context context, List<String> imgs, Drawable drawable) {
        this.mContext=context;
        this.imgs=imgs;
        this.drawable=drawable;
    }
    @Override
    public int getCount() {
        // 没有图片时仍显示一页（加载失败占位图）
        return imgs.size()==0?1:imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * The lint suppression covers the discarded return value of options.error.
     */
    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgUrl="";
        // With an empty list, getCount still reports one page. Position 0 then arrives here, and
        // the URL stays empty.
        if(imgs.size()>0){
            imgUrl=imgs.get(position);
        }
        // Inflated without a parent; the view is attached to the pager further down.
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_log_viewpager_item, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.log_image);

        //在View页面中，使用ImageView去显示图片
        //因为传入的是imgUrl，就可以使用Glide去加载
        RequestOptions options = new RequestOptions();

        // Sets the drawable passed to the constructor as the image to show if Glide's load fails.
        options.error(drawable);

        Glide.with(mContext).load(imgUrl).apply(options).into(imageView);

        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view);
        return view;
    }
}
