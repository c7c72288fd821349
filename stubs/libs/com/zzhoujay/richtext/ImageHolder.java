// Stand-in for RichText (com.zzhoujay.richtext:richtext), written for this project: the size settings of one image
// in a rich text, which an ImageFixCallback may change while the image loads.
package com.zzhoujay.richtext;

public class ImageHolder {
    private final String source;
    private int width, height;
    private boolean autoFix;

    /** Images are drawn centred in their box, scaled down to fit it. */
    public enum ScaleType {
        center
    }

    /** The loaded image's own size. */
    public static class SizeHolder {
        public final int width, height;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    ImageHolder(String source, int width, int height, boolean autoFix) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.autoFix = autoFix;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    /** Fit the image to the text view's width, keeping its aspect ratio. */
    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }
}
