/*
 * Holds the home course block as a single shared instance. init creates it on the first call and
 * later calls return the same object; getInstance returns it, or null before init. destory drops
 * it, so the next init builds a new one. getViewHolder inflates the shared row and bindUI defers
 * to bindCourses. The nested TeacherAvatarAdapter shows round teacher avatars with names.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.TeacherBean;
import cn.net.cyratix.study.units.home.model.BlockType;
import cn.net.cyratix.study.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Singleton block: the courses of p.home_block.course, as a two-column grid when the block's
 * overflow is "img", else as lines; a tap opens the course.
 */
public class Course extends Block {
    private static Course instance;

    public Course(Context context) {
        super(context);
    }

    public static synchronized Course init(Context context) {
        // The context of the first init is kept. Later calls ignore theirs until destory.
        if (instance == null) instance = new Course(context);
        return instance;
    }

    public static synchronized Course getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh, BlockType blockType) {
        return bindCourses(vh, blockType, "course");
    }

    /**
     * As an inner class, each ViewHolder keeps a reference to its Course.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Horizontal strip of teacher avatars with their names.
     */
    public static class TeacherAvatarAdapter extends RecyclerArrayAdapter<TeacherBean> {
        public TeacherAvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<TeacherBean>(parent, R.layout.item_teacher_avatar) {
                @Override
                public void setData(TeacherBean data) {
                    // photo is preferred; img is used when photo is null or empty.
                    ImageLoad.loadCircle(getContext(), (ImageView) $(R.id.iv_avatar), TextUtils.isEmpty(data.photo) ? data.img : data.photo);
                    ((TextView) $(R.id.tv_name)).setText(data.name);
                }
            };
        }
    }
}
