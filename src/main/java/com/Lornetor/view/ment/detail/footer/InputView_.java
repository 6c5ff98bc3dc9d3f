/*
 * Inflates the comment input layout into an InputView, finds its child views and routes their
 * clicks and text changes to InputView's handler methods. Each constructor runs init_, which
 * registers this view on its own notifier and sets stickerManager. onFinishInflate then inflates
 * the layout once and fires the notifier, which calls onViewChanged to assign the view fields,
 * attach listeners and finally run loadViews. The build factories call onFinishInflate themselves,
 * because a view created in code gets no such call from a layout inflater.
 */
package com.Lornetor.view.ment.detail.footer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputView_
    extends InputView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and the listeners attached only
     * once, even if the method runs again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance; init_ registers this view on it, and it calls onViewChanged
     * once the layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InputView_(Context context) {
        super(context);
        init_();
    }

    public InputView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InputView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Without this explicit onFinishInflate call, a view built in code would have no children and
     * null view fields.
     */
    public static InputView build(Context context) {
        InputView_ instance = new InputView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_input_comment, this);
            // Calls onViewChanged on this view, so every field is bound before the superclass's
            // onFinishInflate runs below.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // stickerManager is set here, before inflation, so it is already available when loadViews
        // runs from onViewChanged.
        stickerManager = StickerManager_.getInstance_(getContext());
        // Restores the previously current notifier so other views being built keep registering on
        // their own.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InputView build(Context context, AttributeSet attrs) {
        InputView_ instance = new InputView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InputView build(Context context, AttributeSet attrs, int defStyle) {
        InputView_ instance = new InputView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; each listener below is attached
        // only if its view was found.
        commentProgressContainer = ((LinearLayout) hasViews.findViewById(R.id.comment_progress_container));
        attachmentImage = ((ImageView) hasViews.findViewById(R.id.attachment));
        attachedFileContainer = ((LinearLayout) hasViews.findViewById(R.id.attached_file_container));
        submitButton = ((ImageButton) hasViews.findViewById(R.id.submit));
        attachContainer = ((LinearLayout) hasViews.findViewById(R.id.attach_container));
        writeComment = ((EditText) hasViews.findViewById(R.id.write_comment));
        stickerButton = ((ImageButton) hasViews.findViewById(R.id.sticker));
        attachedImage = ((ImageView) hasViews.findViewById(R.id.attached_image));
        if (attachmentImage!= null) {
            attachmentImage.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    InputView_.this.clickedAttachment();
                }

            }
            );
        }
        if (writeComment!= null) {
            writeComment.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    InputView_.this.clickedWriteComment();
                }

            }
            );
        }
        {
            // The remove view has no field; it is looked up only to receive a click handler.
            View view = hasViews.findViewById(R.id.remove);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        InputView_.this.clickedRemove();
                    }

                }
                );
            }
        }
        if (stickerButton!= null) {
            stickerButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    InputView_.this.clickedSticker(view);
                }

            }
            );
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    InputView_.this.clickedSubmit(view);
                }

            }
            );
        }
        {
            // Looked up again by id and cast to TextView; all three watcher callbacks pass their
            // arguments unchanged to InputView's methods of the same name.
            View view = hasViews.findViewById(R.id.write_comment);
            if (view!= null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        InputView_.this.afterTextChanged(editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        InputView_.this.beforeTextChanged(s, start, count, after);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        InputView_.this.onTextChanged(s, start, before, count);
                    }

                }
                );
            }
        }
        // Runs last, so loadViews sees every field and listener already in place.
        loadViews();
    }

}
