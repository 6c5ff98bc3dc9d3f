/*
 * A bar whose progress view is stretched to a percentage of the device width, with an optional
 * "current of total" text. Its child views are injected by AndroidAnnotations through the
 * generated UploadBar_ subclass. Instances must be created as UploadBar_, through build() or XML,
 * so that these fields are filled.
 */
package com.Lornetor.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_upload_bar)
public class UploadBar extends RelativeLayout {
    /**
     * Set by UploadBar_ after inflation; on a plain UploadBar it stays null.
     */
    @ViewById(R.id.number_of)
    TextView numberOfText;
    @ViewById(R.id.progress_bar)
    View progressBar;

    public UploadBar(Context context) {
        super(context);
    }

    public UploadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UploadBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Multiplying before dividing keeps integer precision. For example, a 1080px device width at
     * 25 percent gives 270px. Percent values above 100 make the bar wider than the screen.
     */
    public void bind (int percent, int current, int total, boolean progress) {
        int width = (ViewUtils.getDeviceWidth(getContext()) * percent) / 100;

        // The cast needs the progress view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.width = width;
        progressBar.setLayoutParams(layoutParams);

        // In progress mode the count text is hidden and cleared; otherwise it is formatted from
        // current and total.
        numberOfText.setVisibility(progress ? View.GONE : View.VISIBLE);
        if (!progress) {
            numberOfText.setText(getContext().getString(R.string.a_by_a, current, total));
        } else {
            numberOfText.setText("");
        }
    }

    public void visible (boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
