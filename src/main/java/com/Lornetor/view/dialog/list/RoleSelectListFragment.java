/*
 * Shows a list of strings in an alert dialog built from a caller-supplied layout and passes the
 * tapped row to a SelectOneListener. Callers chain newInstance with the setters before showing the
 * dialog. onCreate then picks a titled or untitled style, and onCreateDialog inflates mLayout,
 * finds its R.id.list_view and fills a SelectListAdapter with mItems. Layout, items and title are
 * written to the saved-state bundle and read back in onCreate, but the listener is held only in
 * memory.
 */
package com.Lornetor.view.dialog.list;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.dialog.listener.SelectOneListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;

public class RoleSelectListFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Layout resource inflated in onCreateDialog; it must contain a ListView with id list_view,
     * and setLayout has to run before the dialog is created.
     */
    private int mLayout;
    private List<String> mItems;
    private String mTitle;

    private SelectOneListener mListener;

	public static RoleSelectListFragment newInstance() {
		RoleSelectListFragment fragment = new RoleSelectListFragment();
		return fragment;
	}

	public RoleSelectListFragment setLayout(int layout) {
		mLayout = layout;
		return this;
	}

	public RoleSelectListFragment setItems(List<String> items) {
		mItems = items;
		return this;
	}

	public RoleSelectListFragment setTitle(String title) {
		mTitle = title;
		return this;
	}

	public RoleSelectListFragment setListener(SelectOneListener listener) {
		mListener = listener;
		return this;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring before setStyle lets a re-created dialog pick its style from the saved title,
		// so a null or empty title gives STYLE_NO_TITLE and "Roles" gives STYLE_NORMAL.
		if (savedInstanceState != null) {
			mLayout = savedInstanceState.getInt("layout");
			mItems = savedInstanceState.getStringArrayList("items");
			mTitle = savedInstanceState.getString("title");
		}
		setStyle( mTitle != null && mTitle.length() > 0 ? STYLE_NORMAL : STYLE_NO_TITLE, R.style.alert_dialog_light);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("layout", mLayout);
		// The bundle only accepts an ArrayList, so any other List is copied into one; a null list
		// is stored as null.
		outState.putStringArrayList("items", mItems == null ? null : new ArrayList<String>(mItems));
		outState.putString("title", mTitle);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(mLayout, null);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		SelectListAdapter adapter = new SelectListAdapter(getActivity());
        adapter.setItems(mItems);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		if (Validation.isNotEmpty(mTitle)) {
			builder.setTitle(mTitle);
		}

		AlertDialog dialog = builder.setView(view)
				.setCancelable(true)
                .create();

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		AlertDialog alertDialog = (AlertDialog) getDialog();
		if (alertDialog != null) {
			Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new PositiveClickListener(this));

            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(new NegativeClickListener(this, alertDialog));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping any row closes the dialog and reports the row. A dialog re-created by the
        // system has no listener, so its tap is not reported.
        getDialog().dismiss();
        // position indexes mItems directly because the adapter was filled with that same list and
        // the ListView has no header row.
        if (mListener != null) mListener.onSelect(mItems.get(position), position);
	}
}
