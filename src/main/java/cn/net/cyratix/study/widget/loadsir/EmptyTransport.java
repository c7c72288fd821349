/*
 * Carries optional icon and hint overrides to the empty page. When LoadSir calls order with that
 * page's view, only the values that were given are replaced: a nonzero resource id is drawn
 * through the theme's icon lookup, and a non-null hint becomes the description text. The layout's
 * defaults remain for anything left unset.
 */
package cn.net.cyratix.study.widget.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.theme.Theme;

import com.kingja.loadsir.core.Transport;

public class EmptyTransport implements Transport {
    private int resId;
    private String hint;

    public EmptyTransport(int resId, String hint) {
        this.resId = resId;
        this.hint = hint;
    }

    public EmptyTransport(int resId) {
        this.resId = resId;
    }

    public EmptyTransport(String hint) {
        this.hint = hint;
    }

    public EmptyTransport() {
    }

    @Override
    public void order(Context context, View view) {
        ImageView image = (ImageView) view.findViewById(R.id.iv_empty_icon);
        TextView text = (TextView) view.findViewById(R.id.tv_empty_desc);
        // Zero is the field default that remains when a constructor does not take a resource id.
        if (resId != 0) {
            image.setImageBitmap(Theme.instance().icon(resId));
        }
        if (hint != null) {
            text.setText(hint);
        }
    }
}
