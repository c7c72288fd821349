/*
 * Holds the quality-course block as one shared instance: init builds it once, getInstance is null
 * before that, and destory drops it. Item loading, column choice and tap routing all come from
 * Block.bindCourses, called with key course_quality.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.units.home.model.BlockType;

/**
 * Singleton block: the selected courses of p.home_block.course_quality, shown like Course.
 */
public class CourseQuality extends Block {
    private static CourseQuality instance;

    public CourseQuality(Context context) {
        super(context);
    }

    public static synchronized CourseQuality init(Context context) {
        // A later init returns the existing instance and ignores its context.
        if (instance == null) instance = new CourseQuality(context);
        return instance;
    }

    public static synchronized CourseQuality getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh, BlockType blockType) {
        return bindCourses(vh, blockType, "course_quality");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
