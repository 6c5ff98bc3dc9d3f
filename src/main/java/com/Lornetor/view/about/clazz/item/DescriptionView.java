/*
 * Shows a class's description text and, for admins and co-admins, an edit control whose tap is
 * reported to an AboutListener with the bound class.
 */
package com.Lornetor.view.about.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_about_description)
public class DescriptionView extends LinearLayout {
    @ViewById(R.id.description)
    TextView descriptionView;

    @ViewById(R.id.edit_container)
    LinearLayout editContainer;

    /**
     * Last bound class, handed to onClickedEdit.
     */
    private Clazz mClass;
    private AboutListener mListener;

    public DescriptionView(Context context) {
        super(context);
    }

    public DescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(AboutListener listener) {
        mListener = listener;
    }

    /**
     * bind shows the edit container for admins and co-admins and hides it for other roles.
     */
    public void bind(Clazz cl) {
        // cl must not be null; its description text is shown as returned.
        mClass = cl;
        descriptionView.setText(cl.getDescription());

        if (mClass.isAdmin() || mClass.isCoAdmin()) {
            editContainer.setVisibility(View.VISIBLE);
        } else {
            editContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Needs setListener to have run first, because mListener is used without a null check.
     */
    @Click(R.id.edit)
    public void clickedEdit() {
        mListener.onClickedEdit(mClass);
    }
}
