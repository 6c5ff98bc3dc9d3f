/*
 * Shows a themed AppCompat alert or confirm dialog assembled through chained setters; the message
 * text is held back until show so it can be linkified when it contains a URL. Only one dialog from
 * this class stays on screen at a time: a static reference to the last shown AlertDialog is
 * dismissed before a new one is created and cleared when that dialog closes. After the dialog
 * appears, show replaces the positive and negative button handlers, so whether a tap closes the
 * dialog depends on autoDismiss and the OnDialogListener callbacks.
 */
package com.Lornetor.utils.view.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;

/**
 * All Dialogs
 */

public class Dialog {

    public interface OnDialogListener {
        void onClick(AlertDialog dialog);
    }

    /**
     * Static, so it is shared by every Dialog instance; showing any Dialog closes whichever one is
     * still on screen.
     */
    private static AlertDialog mDialog;
    private AlertDialog.Builder mBuilder;
    private Context mContext;

    /**
     * False by default, meaning button taps leave the dialog open unless a listener dismisses it.
     */
    private boolean mAutoDismiss;

    private Type mType = Type.ALERT;

    private OnDialogListener onPositive;
    private OnDialogListener onNegative;

    /**
     * Stored rather than passed to the builder, because setContent chooses at show time between
     * plain text and a linkified span.
     */
    private String mMessage;
    /**
     * Set by setContent when a URL is found and never reset, so a reused instance keeps enabling
     * link handling.
     */
    private boolean hasLink = false;

    /**
     * Constructor
     * @param context
     */
    public Dialog(Context context) {
        mContext = context;
        // The light AppCompat dialog theme is applied through a ContextThemeWrapper, while
        // mContext keeps the unwrapped context for string lookups.
        mBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_Dialog));
        // Defaults are cancelable, no title and an empty message; the empty message remains when
        // mMessage is empty, since setContent then leaves the builder alone.
        mBuilder.setCancelable(true)
                .setTitle(null)
                .setMessage("");
    }

    /**
     * Initialize
     * @param context
     * @param type
     * @return
     */
    public static Dialog with(Context context, Type type) {
        Dialog dialog = new Dialog(context);
        dialog.setType(type);
        return dialog;
    }

    /**
     * Initialize
     * @param type
     * @return
     */
    public Dialog setType(Type type) {
        mType = type;
        return this;
    }

    /**
     * Title
     *
     * @param title
     * @return
     */
    public Dialog title(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * Title
     *
     * @param title
     * @return
     */
    public Dialog title(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * Content
     *
     * @param content
     * @return
     */
    public Dialog message(String content) {
        this.mMessage = content;
        return this;
    }

    /**
     * Content
     *
     * @param content
     * @return
     */
    public Dialog message(int content) {
        // The resource is resolved immediately through mContext, so both message overloads end up
        // as a String in mMessage.
        this.mMessage = mContext.getString(content);
        return this;
    }

    /**
     * Positive
     *
     * @param message
     * @param onPositive
     * @return
     */
    public Dialog onPositive(String message, OnDialogListener onPositive) {
        this.onPositive = onPositive;
        // The null listener only makes the button appear; setOnPositive installs the real handler
        // once the dialog exists.
        mBuilder.setPositiveButton(message, null);
        return this;
    }

    /**
     * Positive
     *
     * @param message
     * @param onPositive
     * @return
     */
    public Dialog onPositive(int message, OnDialogListener onPositive) {
        this.onPositive = onPositive;
        mBuilder.setPositiveButton(message, null);
        return this;
    }

    /**
     * Negative
     *
     * @param message
     * @param onNegative
     * @return
     */
    public Dialog onNegative(String message, OnDialogListener onNegative) {
        this.onNegative = onNegative;
        mBuilder.setNegativeButton(message, null);
        return this;
    }

    /**
     * Negative
     *
     * @param message
     * @param onNegative
     * @return
     */
    public Dialog onNegative(int message, OnDialogListener onNegative) {
        this.onNegative = onNegative;
        mBuilder.setNegativeButton(message, null);
        return this;
    }

    /**
     * Auto dismiss
     *
     * @param autoDismiss
     * @return
     */
    public Dialog autoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    /**
     * Cancel
     *
     * @param cancelable
     * @return
     */
    public Dialog cancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    /**
     * Show Dialog
     * @return
     */
    public Dialog show() {

        // Any RuntimeException from building or showing is logged through AppUtils.printStackTrace
        // and swallowed, so show still returns this and the caller gets no sign of failure.
        try {
            // Clear old dialogs
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }

            // Set Contents
            // Linkify available.
            setContent();

            mDialog = mBuilder.create();
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Cleared only if the reference still points at this dialog, so dismissing an
                    // older dialog after a newer one replaced it leaves the newer reference
                    // intact.
                    if (mDialog == d) {
                        mDialog = null;
                    }
                }
            });
            mDialog.show();

            // The button overrides need the dialog shown first, because getButton returns null
            // before that.
            setOnPositive(mDialog);
            setOnNegative(mDialog);

            // Linkify only adds spans; LinkMovementMethod on the message TextView is what makes
            // those links respond to taps.
            if (hasLink) {
                ((TextView)mDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }

        } catch (RuntimeException e) {
            AppUtils.printStackTrace(e);
        }

        return this;
    }

    /**
     * Set content
     */
    private void setContent() {
        // Normal content
        if (Validation.isNotEmpty(mMessage) && !Validation.hasUrl(mMessage)) {
            // Plain-text path, taken for a non-empty message in which Validation.hasUrl finds no
            // URL.
            mBuilder.setMessage(mMessage);

        // Has link
        } else if (Validation.isNotEmpty(mMessage) && Validation.hasUrl(mMessage)) {
            hasLink = true;

            final SpannableString s = new SpannableString(mMessage);
            // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
            // the text into clickable spans.
            Linkify.addLinks(s, Linkify.ALL);
            mBuilder.setMessage(s);
        }
    }

    /**
     * Positive listener
     */
    private void setOnPositive(final AlertDialog dialog) {

        // Without a positive label the builder creates no button, so getButton returns null and
        // there is nothing to wire.
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) == null) {
            return;
        }

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With autoDismiss on, the dialog closes before the listener runs, so the listener
                // gets a dialog that is no longer showing.
                if (mAutoDismiss) {
                    dialog.dismiss();
                }

                if (onPositive != null) {
                    onPositive.onClick(dialog);
                }
            }
        });
    }

    /**
     * Negative listener
     */
    private void setOnNegative(final AlertDialog dialog) {

        if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE) == null) {
            return;
        }

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAutoDismiss) {
                    dialog.dismiss();
                }

                if (onNegative != null) {
                    onNegative.onClick(dialog);
                }
            }
        });
    }

    /**
     * Type
     */
    public enum Type {
        ALERT, CONFIRM
    }

}
