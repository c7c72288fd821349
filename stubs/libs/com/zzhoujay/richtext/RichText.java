// Stand-in for RichText (com.zzhoujay.richtext:richtext), written for this project: shows HTML in a TextView
// through Html.fromHtml, loading its <img> pictures with Glide and, if clickable, reporting taps on them.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class RichText {
    private final String html;
    private int width = Integer.MIN_VALUE, height = Integer.MIN_VALUE;
    private boolean autoFix = true, resetSize, clickable = true;
    private ImageFixCallback fix;
    private OnImageClickListener imageClick;

    private RichText(String html) {
        this.html = html;
    }

    /** Glide keeps its own disk cache, so there is nothing to set up. */
    public static void initCacheDir(Context context) {
    }

    /**
     * Unlike RichText.from in the library, which returns a config builder whose into gives the
     * RichText, this stub returns the RichText itself, and the settings and into are methods on
     * it.
     */
    public static RichText from(String html) {
        return new RichText(html);
    }

    /** ScaleType.center is the only way images are drawn. */
    public RichText scaleType(ImageHolder.ScaleType scaleType) {
        return this;
    }

    /** Starting image size in px; Integer.MIN_VALUE means the image's own size. */
    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Whether a loaded image's own size replaces the size set so far. */
    public RichText resetSize(boolean resetSize) {
        this.resetSize = resetSize;
        return this;
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText fix(ImageFixCallback fix) {
        this.fix = fix;
        return this;
    }

    public RichText imageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
        return this;
    }

    public void into(TextView textView) {
        List<String> sources = new ArrayList<>();
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, source -> {
            sources.add(source);
            return load(textView, new ImageHolder(source, width, height, autoFix));
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (clickable && imageClick != null) {
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (int i = 0; i < images.length; i++) {
                int index = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        imageClick.imageClicked(sources, index);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    private Drawable load(TextView textView, ImageHolder holder) {
        ImageDrawable drawable = new ImageDrawable();
        if (fix != null) fix.onInit(holder);
        if (fix != null) fix.onLoading(holder);
        Glide.with(textView.getContext()).asBitmap().load(holder.getSource()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                if (resetSize || holder.getWidth() <= 0 || holder.getHeight() <= 0) {
                    holder.setWidth(w);
                    holder.setHeight(h);
                }
                if (fix != null) fix.onSizeReady(holder, w, h, new ImageHolder.SizeHolder(w, h));
                if (fix != null) fix.onImageReady(holder, w, h);
                int boxW = holder.getWidth(), boxH = holder.getHeight();
                int maxW = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (holder.isAutoFix() && maxW > 0) {
                    boxH = (int) ((long) h * maxW / w);
                    boxW = maxW;
                }
                drawable.bitmap = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.setBounds(0, 0, boxW, boxH);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (fix != null) fix.onFailure(holder, new Exception("Could not load " + holder.getSource()));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return drawable;
    }

    /** Empty until its bitmap arrives; then draws it centred in its bounds, scaled down to fit. */
    private static class ImageDrawable extends Drawable {
        BitmapDrawable bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap == null) return;
            Rect box = getBounds();
            float scale = Math.min(1f, Math.min(box.width() / (float) bitmap.getIntrinsicWidth(),
                    box.height() / (float) bitmap.getIntrinsicHeight()));
            int w = (int) (bitmap.getIntrinsicWidth() * scale), h = (int) (bitmap.getIntrinsicHeight() * scale);
            bitmap.setBounds(box.centerX() - w / 2, box.centerY() - h / 2, box.centerX() + w / 2, box.centerY() + h / 2);
            bitmap.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
