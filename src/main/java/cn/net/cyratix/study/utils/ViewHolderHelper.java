/*
 * Shows or hides a list item view, changing its visibility and its layout size together so a
 * hidden item leaves no gap.
 */
package cn.net.cyratix.study.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewHolderHelper {
    public static void setRvVisibility(boolean isVisible, View itemView) {
        ViewGroup.LayoutParams param = itemView.getLayoutParams();
        if (isVisible) {// recyclerview可见
            itemView.setVisibility(View.VISIBLE);
            if (param != null) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(param);
            }
        } else {// recyclerview不可见
            itemView.setVisibility(View.GONE);
            if (param != null) {
                // Hidden items shrink to 0 by 0; showing restores wrap-content height and full
                // width, not earlier sizes, and a view with no layout params only changes
                // visibility.
                param.height = 0;
                param.width = 0;
                itemView.setLayoutParams(param);
            }
        }
    }
}
