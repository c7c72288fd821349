/*
 * Builds GradientDrawable and StateListDrawable shapes and derived colors for views. Several
 * helpers come in pairs. In each pair, one method takes a color resource id and resolves it
 * through Theme.instance().color so theme overrides apply; its twin (getCircle1, getRoundDrawable,
 * getStrokeRoundDrawable, getTranColor1) takes a ready ARGB int and skips the lookup. Most radii
 * and stroke widths arrive in dp and pass through DisplayUtil.dip2px before use. Each call returns
 * a new drawable, so callers can change one without affecting another.
 */
package cn.net.cyratix.study.utils.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.DisplayUtil;

public class ThemeShapeUtils {
    // label
    public static Drawable getCourseTagLabel(Context context) {
        // The selected and default backgrounds share the themed primary fill and a 4 dp radius, so
        // the two states look the same.
        int radius = DisplayUtil.dip2px(context, 4);

        // 选中
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
        selectedBg.setColor(Theme.instance().color(R.color.primary)); // 设置背景颜色
        // setCornerRadii takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left.
        selectedBg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}); // 设置圆角

        // 默认
        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
        defaultBg.setColor(Theme.instance().color(R.color.primary)); // 设置背景颜色
        defaultBg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}); // 设置圆角

        // 设置选择器
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        // The empty state set matches any state, so it must be added after the selected one,
        // because a StateListDrawable uses the first entry that matches.
        selector.addState(new int[]{}, defaultBg);

        return selector;
    }

    public static Drawable getFeedBackLabel(Context context) {
        int radius = DisplayUtil.dip2px(context, 4);

        // 选中
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
        // Both states keep a transparent fill and a 1 dp border; only the border color differs,
        // themed primary when selected and #cccccc otherwise.
        selectedBg.setColor(Color.parseColor("#00000000")); // 设置背景颜色
        selectedBg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}); // 设置圆角
        selectedBg.setStroke(DisplayUtil.dip2px(context, 1), Theme.instance().color(R.color.primary));

        // 默认
        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
        defaultBg.setColor(Color.parseColor("#00000000")); // 设置背景颜色
        defaultBg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}); // 设置圆角
        defaultBg.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor("#cccccc"));

        // 设置选择器
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        selector.addState(new int[]{}, defaultBg);

        return selector;
    }

    // 渐变圆
    public static Drawable getGradientCircle() {
        GradientDrawable gd = new GradientDrawable();

        int color = Theme.instance().color(R.color.primary);
        // Masking before shifting takes each 8-bit channel and drops alpha: for 0xFF3366CC, red is
        // 0x33, green is 0x66 and blue is 0xCC.
        int red = (color & 0xFF0000) >> 16;
        int green = (color & 0x00FF00) >> 8;
        int blue = (color & 0x0000FF);

        //渐变颜色
        int[] colors = new int[]{
                Color.argb(0x70, red, green, blue),
                Color.argb(0x40, red, green, blue),
                Color.argb(0x10, red, green, blue)};
        //设置颜色
        gd.setColors(colors);
        //定义渐变的方向
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        //设置圆角
        gd.setCornerRadius(1000);
        //设置形状
        gd.setShape(GradientDrawable.OVAL);
        // Three stops at alpha 0x70, 0x40 and 0x10 fade the themed primary color from top to
        // bottom inside an oval.
        return gd;
    }

    public static Drawable getCircle(int color){
        GradientDrawable gd = new GradientDrawable();
        //设置颜色
        gd.setColor(Theme.instance().color(color));
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    public static Drawable getCircle1(int color){
        GradientDrawable gd = new GradientDrawable();
        //设置颜色
        gd.setColor(color);
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    // 渐变圆角
    public static Drawable getGradientRound(Context context, int radius, int[] colors) {
        int radiusPt =  DisplayUtil.dip2px(context, radius);
        GradientDrawable gd = new GradientDrawable();
        //渐变颜色
        gd.setColors(colors);
        // LINEAR_GRADIENT with the BR_TL orientation below runs the colors from the bottom-right
        // corner to the top-left, with the first color at bottom-right.
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        //定义渐变的方向
        gd.setOrientation(GradientDrawable.Orientation.BR_TL);
        gd.setShape(GradientDrawable.RECTANGLE);
        //设置圆角
        gd.setCornerRadii(new float[]{radiusPt, radiusPt, radiusPt, radiusPt, radiusPt, radiusPt, radiusPt, radiusPt});
        return gd;
    }

    // 圆角矩形
    public static Drawable getRound(Context context, int radius, int color) {
        int radiusPx = DisplayUtil.dip2px(context, radius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Theme.instance().color(color));
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx});
        return gd;
    }

    public static Drawable getRightRound(Context context, int radius, int color) {
        int radiusPx = DisplayUtil.dip2px(context, radius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Theme.instance().color(color));
        gd.setShape(GradientDrawable.RECTANGLE);
        // Only the right side is rounded: the top-left and bottom-left pairs are 0, and top-right
        // and bottom-right use radiusPx.
        gd.setCornerRadii(new float[]{0, 0, radiusPx, radiusPx, radiusPx, radiusPx, 0, 0});
        return gd;
    }

    // 圆角矩形
    public static Drawable getRoundDrawable(Context context, int radius, int color) {
        int radiusPx = DisplayUtil.dip2px(context, radius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx});
        return gd;
    }

    // 空心圆角矩形
    public static Drawable getStrokeRound(Context context, int radius, int strokeSize, int strokeColor) {
        int radiusPx = DisplayUtil.dip2px(context, radius);
        GradientDrawable gd = new GradientDrawable();
        // A fill of 0 is fully transparent, leaving only the stroke visible; the stroke width is
        // also converted from dp.
        gd.setColor(0);
        gd.setStroke(DisplayUtil.dip2px(context, strokeSize), Theme.instance().color(strokeColor));
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx});
        return gd;
    }

    // 空心圆角矩形
    public static Drawable getStrokeRoundDrawable(Context context, int radius, int strokeSize, int strokeColor) {
        int radiusPx = DisplayUtil.dip2px(context, radius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0);
        gd.setStroke(DisplayUtil.dip2px(context, strokeSize), strokeColor);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx});
        return gd;
    }

    public static int getTranColor(int id, float tran){
        int color = Theme.instance().color(id);
        // tran is a fraction from 0 to 1: 0.5 gives (int) 127.5 = 127, and any result above 255,
        // such as 306 from 1.2, is capped at 255.
        int alpha = (int) (tran * 255);
        if (alpha > 255) alpha = 255; // 防止 alpha 值大于 255
        // 转换颜色为带透明度的颜色
        int colorWithTransparency = Color.argb(alpha, (color & 0xFF0000) >> 16, (color & 0xFF00) >> 8, color & 0xFF);
        return colorWithTransparency;
    }

    public static int getTranColor1(int id, float tran){
        int alpha = (int) (tran * 255);
        if (alpha > 255) alpha = 255; // 防止 alpha 值大于 255
        // 转换颜色为带透明度的颜色
        int colorWithTransparency = Color.argb(alpha, (id & 0xFF0000) >> 16, (id & 0xFF00) >> 8, id & 0xFF);
        return colorWithTransparency;
    }

    public static GradientDrawable getPackageProductBg(Context context){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(context, 10));
        gradientDrawable.setColor(Color.parseColor("#00000000"));
        // The 2 dp border is the themed secondary color at half opacity (alpha 127), around a
        // transparent fill with 10 dp corners.
        gradientDrawable.setStroke(DisplayUtil.dip2px(context, 2),getTranColor(R.color.secondary, 0.5F));
        return gradientDrawable;
    }

    public static Drawable getCouponBg(Context context, int color){
        int radiusPx = DisplayUtil.dip2px(context, 10);
        GradientDrawable gd = new GradientDrawable();
        // The fill comes from the theme's white resource, but the 2 dp border uses color as given,
        // without a theme lookup.
        gd.setColor(Theme.instance().color(R.color.white));
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx});
        gd.setStroke(DisplayUtil.dip2px(context, 2), color);
        return gd;
    }

    public static Drawable getDrag(Context context, int color) {
        int radiusPx = DisplayUtil.dip2px(context, 4);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setShape(GradientDrawable.RECTANGLE);
        // Only the top two corners are rounded by 4 dp; the bottom edge stays square.
        gd.setCornerRadii(new float[]{radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0});
        return gd;
    }

    public static void setSwitchColor(SwitchCompat view){
        // 主题色
        int primary = Theme.instance().color(R.color.primary);
        int accent = Color.parseColor("#EBEBEB");
        int primaryDark = Color.parseColor("#b2b2b2");

        // 设置不同状态下的颜色值
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // 选中状态
                new int[]{} // 默认状态
        };

        // 设置 thumb 的颜色
        int[] thumbColors = new int[]{
                primary, // 选中颜色
                accent  // 未选中颜色
        };
        // ColorStateList picks the first matching state set, so the checked entry comes before the
        // empty default that matches everything; colors line up with states by index.
        ColorStateList thumbColorStateList = new ColorStateList(states, thumbColors);
        DrawableCompat.setTintList(view.getThumbDrawable(), thumbColorStateList);

        // 设置 track 的颜色
        int[] trackColors = new int[]{
                getTranColor1(primary, 0.3F), // 选中颜色
                primaryDark  // 未选中颜色
        };
        // The checked track is the primary color at 30% alpha, (int) (0.3 * 255) = 76; the
        // unchecked track uses the fixed gray.
        ColorStateList trackColorStateList = new ColorStateList(states, trackColors);
        DrawableCompat.setTintList(view.getTrackDrawable(), trackColorStateList);
    }

    /**
     * 将 Color 转换为 Hex 编码
     *
     * @param color 颜色值
     * @return 返回 Hex 编码
     */
    public static String toHexEncoding(int color) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        // Only red, green and blue are encoded, so alpha is dropped, and hex digits come out
        // lowercase: 0xFF0A0BFF gives #0a0bff.
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        // 不足两位补 0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }

    public static void tintImage(ImageView image, int color){
        Drawable drawable = image.getDrawable();
        // mutate gives this image its own drawable state so the tint does not spread to other
        // views sharing the same resource; wrap lets DrawableCompat apply the tint on older
        // platform versions.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
    }
}
