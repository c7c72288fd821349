// Stand-in for RichText (com.zzhoujay.richtext:richtext), written for this project: gets all image sources of the
// text and the index of the tapped one.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
