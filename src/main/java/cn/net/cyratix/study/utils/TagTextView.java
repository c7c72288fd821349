/*
 * Shows a row of tag labels in front of content text in a single TextView. Each tag string is
 * written literally into the text, and its characters are then covered by an ImageSpan. The span's
 * image is a bitmap rendered from an inflated tag button, so the tag reads as a pill and not as
 * plain text. Each span's position comes from summing the lengths of the tags before it. The two
 * setContentAndTag variants differ only in how a tag is styled, chosen by a type string.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;

import java.util.ArrayList;
import java.util.List;

public class TagTextView extends AppCompatTextView {

    private Context mContext;
    private View view;
    /**
     * Holds the tag button inflated last; it is overwritten for every tag.
     */
    private SuperButton tv_tag;
    private StringBuffer content_buffer;

    public TagTextView(Context context) {
        super(context);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 在标签后面塞入字符串
     *
     * @param content
     * @param tags
     */
    public void setContentAndTag(String content, List<String> tags) {
        // A null tag list counts as empty, which leaves plain content with no spans. Every tag
        // image is set to a fixed 30×14 dp box, whatever size the tag view measured.
        content_buffer = new StringBuffer();
        if (tags == null) {
            tags = new ArrayList<>();
        }
        for (String tag : tags) {
            content_buffer.append(tag);
        }

        // Content goes after all tags, so tags fill the prefix from 0 to the sum of their lengths.
        content_buffer.append(content);

        // 需要加载的内容
        SpannableString ss = new SpannableString(content_buffer);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            //加载TextView
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_text_tag, null);
            //给TextView赋值
            tv_tag = view.findViewById(R.id.tv_text);
            tv_tag.setText(tag);
            tv_tag.setTextColor(Theme.instance().color(R.color.primary));
            //设置背景色
            tv_tag.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape();

            //将TextView加载为Bitmap
            Bitmap bitmap = convertViewToBitmap(getContext(), view);
            // 加载需要显示的图片
            Drawable drawable1 = new BitmapDrawable(getResources(), bitmap);
            // Rect（）的4个参数依次是  左、上、右、下
            drawable1.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 30),
                    DisplayUtil.dip2px(getContext(), 14));
            //创建ImageSpan 对象
            ImageSpan imageSpan1;
            //ALIGN_BASELINE with baseline alignment of this ImageSpan.
            imageSpan1 = new ImageSpan(drawable1, DynamicDrawableSpan.ALIGN_BASELINE);
            //获取内容内置资源的开始位置

            int last_start = getLastLength(tags, i);
            //获取结束位置
            int last_end = last_start + tag.length();

            // For tags ["new","hot"], the spans cover [0,3) and [3,6), and the content starts at
            // 6.
            int start = last_start;

            int end = last_end;
            Log.e("tag", "the start is" + start + "the end is" + end);

            // Exclusive-exclusive, so text inserted at a span's edge is not drawn under the image.
            ss.setSpan(imageSpan1, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //最后将Spannable对象设置到TextView
        setText(ss);

        //再设置TextView中字体垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 在标签后面塞入字符串
     *
     * @param content
     * @param tags
     */
    public void setContentAndTag(String type, String content, List<String> tags) {
        // type must not be null because equals is called on it. "gift_dialog" gets an outlined
        // style in the active color; any other type gets the same filled style as the two-argument
        // version.
        content_buffer = new StringBuffer();
        if (tags == null) {
            tags = new ArrayList<>();
        }
        for (String tag : tags) {
            content_buffer.append(tag);
        }

        content_buffer.append(content);

        // 需要加载的内容
        SpannableString ss = new SpannableString(content_buffer);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            //加载TextView
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_text_tag, null);
            //给TextView赋值
            tv_tag = view.findViewById(R.id.tv_text);
            tv_tag.setText(tag);

            // The test runs for every tag, so all tags in one call share one style.
            if (type.equals("gift_dialog")) {
                tv_tag.setTextColor(Theme.instance().color(R.color.active));
                //设置背景色
                tv_tag.setShapeStrokeColor(Theme.instance().color(R.color.active))
                        .setShapeStrokeWidth(1)
                        .setShapeCornersRadius(2)
                        .setShapeSolidColor(Theme.instance().color(R.color.translucent))
                        .setUseShape();
            } else {
                tv_tag.setTextColor(Theme.instance().color(R.color.primary));
                //设置背景色
                tv_tag.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape();
            }

            //将TextView加载为Bitmap
            Bitmap bitmap = convertViewToBitmap(getContext(), view);
            // 加载需要显示的图片
            Drawable drawable1 = new BitmapDrawable(getResources(), bitmap);
            // Rect（）的4个参数依次是  左、上、右、下
            drawable1.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 30),
                    DisplayUtil.dip2px(getContext(), 14));
            //创建ImageSpan 对象
            ImageSpan imageSpan1;
            //ALIGN_BASELINE with baseline alignment of this ImageSpan.
            imageSpan1 = new ImageSpan(drawable1, DynamicDrawableSpan.ALIGN_BASELINE);
            //获取内容内置资源的开始位置

            int last_start = getLastLength(tags, i);
            //获取结束位置
            int last_end = last_start + tag.length();

            int start = last_start;

            int end = last_end;
            Log.e("tag", "the start is" + start + "the end is" + end);

            ss.setSpan(imageSpan1, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //最后将Spannable对象设置到TextView
        setText(ss);

        //再设置TextView中字体垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 将TextView转为图片
     *
     * @param context
     * @param view
     * @return
     */
    private static Bitmap convertViewToBitmap(Context context, View view) {
        // The view is not attached, so it has to be measured and laid out by hand before drawing.
        // UNSPECIFIED lets it take its natural size, and without this step its size would be 0,
        // which createBitmap rejects.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view
                .getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Fills with white first, so any transparent parts of the tag show white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the total length of the tags before position, which is 0 for the first tag.
     */
    private int getLastLength(List<String> tags, int position) {
        // 前面所有标签的长度之和
        int last_length = 0;
        for (int i = 0; i < position; i++) {
            last_length += tags.get(i).length();
        }
        return last_length;
    }


}
