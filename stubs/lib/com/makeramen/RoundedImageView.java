// Stand-in for the old class name com.makeramen.RoundedImageView: the served roundedimageview 2.3.0 view under that name.
package com.makeramen;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
