/*
 * Shows a centered popup listing the image entries of a LifeDialogBean. onCreate binds the views,
 * installs a fresh adapter and fills it from data.content, so the bean given to the constructor
 * must be set and its content ready by then. Tapping an entry runs that entry's cmd through
 * Pdu.cmd and then dismisses the popup; the close button only dismisses. Each row loads its image
 * and sizes its container to the picture, capped at 80% of the window width.
 */
package cn.net.cyratix.study.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.LifeDialogBean;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.ImageLoad;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;

public class LifeImageDialog extends CenterPopupView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    /**
     * Read only in onCreate to fill the adapter.
     */
    private LifeDialogBean data;
    private Adapter adapter;

    public LifeImageDialog(Context context, LifeDialogBean data) {
        super(context);
        this.data = data;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new Adapter(getContext()));
        adapter.clear();
        adapter.addAll(data.content);

        btnClose.setOnClickListener((view)->{
            dismiss();
        });

        // The entry is fetched by the clicked position and its command is run before dismiss.
        adapter.setOnItemClickListener((i)->{
            Pdu.cmd.run(getContext(),adapter.getItem(i).cmd);
            dismiss();
        });
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_main_image;
    }
    /**
     * List adapter over LifeDialogBean.Content entries; the popup fills it once and reads items
     * back by position on click.
     */
    public static class Adapter extends RecyclerArrayAdapter<LifeDialogBean.Content>{

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(parent);
            // Marking holders non-recyclable keeps a view from being reused for another entry, so
            // a size set on one row's linearParent stays with that row.
            holder.setIsRecyclable(false);
            return holder;
        }
        class ViewHolder extends BaseViewHolder<LifeDialogBean.Content> {
            @BindView(R.id.iv_ico)
            ImageView ivIco;
            @BindView(R.id.linear_parent)
            LinearLayout linearParent;
            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_dialog_image);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(LifeDialogBean.Content data) {
                // Two loads target ivIco: this one passes R.mipmap.ic_reload, and the loadNoThumb
                // call below carries the listener that resizes the row.
                ImageLoad.load(getContext(),ivIco,data.img,R.mipmap.ic_reload);
                ImageLoad.loadNoThumb(getContext(),ivIco,data.img, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        // Returning false leaves Glide to handle the failure in its usual way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean b) {
                        // Size the container to the image, capped at 80% of the window width
                        if (resource instanceof BitmapDrawable) {
                            BitmapDrawable imageBitmap = (BitmapDrawable) resource;
                            ViewGroup.LayoutParams lp = linearParent.getLayoutParams();
                            // With a 1080-pixel window the cap is 864. If dip2px turns a 400 by
                            // 300 bitmap's width into 1200, that exceeds 864, so width becomes 864
                            // and height 864*300/400 = 648, which keeps the aspect ratio.
                            // Otherwise both sides are the dip2px-scaled bitmap sizes.
                            int imgWidth = (int) (DisplayUtil.getWindowWidth(getContext()) * 0.8);
                            if (DisplayUtil.dip2px(getContext(), imageBitmap.getBitmap().getWidth()) >imgWidth) {
                                lp.width = imgWidth;
                                // Multiplying before dividing keeps integer precision in the
                                // scaled height.
                                lp.height = (imgWidth * imageBitmap.getBitmap().getHeight())/imageBitmap.getBitmap().getWidth();
                            }else {
                                lp.width = DisplayUtil.dip2px(getContext(),imageBitmap.getBitmap().getWidth());
                                lp.height = DisplayUtil.dip2px(getContext(),imageBitmap.getBitmap().getHeight());
                            }

                        }
                        // False lets Glide still place the drawable into ivIco.
                        return false;
                    }
                });

            }
        }

    }
}
