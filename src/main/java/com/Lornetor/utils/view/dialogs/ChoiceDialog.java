/*
 * Builds and shows an AppCompat AlertDialog that lists either single-choice or multi-choice items,
 * using chained setters that all write into one AlertDialog.Builder. The mode set through with or
 * setType decides which item methods may be called, so it has to be set before items,
 * itemsAtLeastOne or adapter; a wrong pairing throws IllegalArgumentException. In multi-choice
 * mode the item listeners copy each tap into mCheckList, and show attaches button handlers that
 * pass that array to the caller's OnListDialogListener. Call show last, because the button
 * handlers can only be attached once the dialog exists.
 */
package com.Lornetor.utils.view.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Smart dialog
 */

public class ChoiceDialog {

    /**
     * Receives the shown dialog and the current check states. In single-choice use checkList is
     * null, because only the multi-choice item methods assign mCheckList.
     */
    public interface OnListDialogListener {
        void onClick(AlertDialog dialog, boolean[] checkList);
    }

    /**
     * Assigned only by show, which calls create each time, so every show call builds a fresh
     * dialog from the builder.
     */
    private AlertDialog mDialog;
    private AlertDialog.Builder mBuilder;

    /**
     * Defaults to SINGLE, so calling a multi-choice item method without setting the type first
     * throws.
     */
    private Type mType = Type.SINGLE;

    /**
     * Check states handed to the button listeners; index i matches items[i]. Null until a
     * multi-choice item method runs.
     */
    private boolean[] mCheckList;

    /**
     * Button callbacks are stored here and wired in show, since the builder itself is given null
     * button listeners.
     */
    private OnListDialogListener onPositive;
    private OnListDialogListener onNegative;

    /**
     * Constructor
     * @param context
     */
    public ChoiceDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    /**
     * Initialize
     * @param context
     * @param type
     * @return
     */
    public static ChoiceDialog with(Context context, Type type) {
        ChoiceDialog dialog = new ChoiceDialog(context);
        dialog.setType(type);
        return dialog;
    }

    /**
     * Initialize
     * @param type
     * @return
     */
    public ChoiceDialog setType(Type type) {
        mType = type;
        return this;
    }

    /**
     * Title
     *
     * @param title
     * @return
     */
    public ChoiceDialog title(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * Title
     *
     * @param title
     * @return
     */
    public ChoiceDialog title(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * Content
     *
     * @param content
     * @return
     */
    public ChoiceDialog message(String content) {
        mBuilder.setMessage(content);
        return this;
    }

    /**
     * Content
     *
     * @param content
     * @return
     */
    public ChoiceDialog message(int content) {
        mBuilder.setMessage(content);
        return this;
    }

    /**
     * Cancel
     *
     * @param cancel
     * @return
     */
    public ChoiceDialog cancelable(boolean cancel) {
        mBuilder.setCancelable(cancel);
        return this;
    }

    /**
     * Items
     *
     * @param items
     * @return
     */
    public ChoiceDialog items(String[] items, int which) {

        // The mode is checked at call time only, so changing the type afterwards with setType is
        // not caught here.
        if (mType == Type.MULTICHOCE) {
            throw new IllegalArgumentException("This is only for SINGLE type");
        }

        // With a null listener a tap only moves the radio selection; which is the preselected
        // position, for example 0 marks the first item.
        mBuilder.setSingleChoiceItems(items, which, null);
        return this;
    }

    /**
     * Items
     *
     * @param items
     * @param which
     * @param listener
     * @return
     */
    public ChoiceDialog items(String[] items, int which, DialogInterface.OnClickListener listener) {

        if (mType == Type.MULTICHOCE) {
            throw new IllegalArgumentException("This is only for SINGLE type");
        }

        mBuilder.setSingleChoiceItems(items, which, listener);
        return this;
    }

    /**
     * Adapter
     *
     * @param adapter
     * @param which
     * @param listener
     * @return
     */
    public ChoiceDialog adapter(ListAdapter adapter, int which, DialogInterface.OnClickListener listener) {

        if (mType == Type.MULTICHOCE) {
            throw new IllegalArgumentException("This is only for SINGLE type");
        }

        // Same rule as the String[] variants, but the rows come from the adapter.
        mBuilder.setSingleChoiceItems(adapter, which, listener);
        return this;
    }

    /**
     * Items
     *
     * @param items
     * @param checkList
     * @return
     */
    public ChoiceDialog items(String[] items, boolean[] checkList) {

        if (mType == Type.SINGLE) {
            throw new IllegalArgumentException("This is only for MULTICHOCE type");
        }

        // The caller's array itself is kept, not copied, so the listener below writes each change
        // straight into it; unchecking item 2 sets checkList[2] to false in the caller's array
        // too.
        mCheckList = checkList;

        mBuilder.setMultiChoiceItems(items, checkList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                mCheckList[which] = isChecked;
            }
        });

        return this;
    }

    /**
     * Remain a single item at least
     *
     * @param items
     * @param checkList
     * @return
     */
    public ChoiceDialog itemsAtLeastOne(String[] items, final boolean[] checkList) {

        if (mType == Type.SINGLE) {
            throw new IllegalArgumentException("This is only for MULTICHOCE type");
        }

        // Unlike items(String[], boolean[]), a private copy sized to items is made, so the
        // caller's array stays unchanged; checkList needs at least items.length entries or the
        // copy loop throws ArrayIndexOutOfBoundsException.
        mCheckList = new boolean[items.length];

        for(int i = 0; i < mCheckList.length; i++) {
            this.mCheckList[i] = checkList[i];
        }

        // The builder is given the copy, so the initial check marks come from mCheckList.
        mBuilder.setMultiChoiceItems(items, mCheckList, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // If it isn't checked
                // is least one checked?
                if(!isChecked) {
                    // Counts the entries of mCheckList that are true at the moment of this uncheck
                    // tap.
                    int checked = 0;

                    // is checked?
                    for (boolean isThatChecked : mCheckList) {
                        if (isThatChecked) {
                            checked++;
                        }
                    }

                    // At least only one should be checked
                    if (checked == 0) {
                        // remain check
                        mCheckList[which] = true;

                        // can't change
                        ((AlertDialog)dialog).getListView()
                                .setItemChecked(which, true);
                    }

                // Checked
                // -> OK
                } else {
                    // A new check is recorded in the array so the button listeners see it.
                    mCheckList[which] = isChecked;
                }
            }
        });

        return this;
    }

    /**
     * Positive
     *
     * @param message
     * @param onPositive
     * @return
     */
    public ChoiceDialog onPositive(String message, OnListDialogListener onPositive) {
        this.onPositive = onPositive;
        // The null listener only makes the button appear; setOnPositive installs the real handler
        // after show, which also replaces the dialog's default close-on-click for this button.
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
    public ChoiceDialog onPositive(int message, OnListDialogListener onPositive) {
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
    public ChoiceDialog onNegative(String message, OnListDialogListener onNegative) {
        this.onNegative = onNegative;
        // Same null-listener approach as the positive button; setOnNegative supplies the handler
        // and closes the dialog itself.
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
    public ChoiceDialog onNegative(int message, OnListDialogListener onNegative) {
        this.onNegative = onNegative;
        mBuilder.setNegativeButton(message, null);
        return this;
    }

    /**
     * Show Dialog
     * @return
     */
    public ChoiceDialog show() {
        // create and show have to come before the setOn calls, because getButton returns the
        // button views only after the dialog has been shown.
        mDialog = mBuilder.create();
        mDialog.show();

        setOnPositive(mDialog);
        setOnNegative(mDialog);

        return this;
    }

    /**
     * Positive listener
     */
    private void setOnPositive(final AlertDialog dialog) {
        // Since the button's own OnClickListener is replaced, a positive tap never closes the
        // dialog by itself; onPositive has to call dismiss if the dialog should go. With no
        // listener set the tap does nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hook
                if (onPositive != null) {
                    onPositive.onClick(dialog, mCheckList);
                }
            }
        });
    }

    /**
     * Negative listener
     */
    private void setOnNegative(final AlertDialog dialog) {
        // A negative tap first lets the listener read the dialog and mCheckList, then always
        // dismisses, even when no listener was registered.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hook
                if (onNegative != null) {
                    onNegative.onClick(dialog, mCheckList);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Type
     */
    public enum Type {
        /**
         * SINGLE selects setSingleChoiceItems and MULTICHOCE selects setMultiChoiceItems.
         */
        SINGLE, MULTICHOCE
    }

}
