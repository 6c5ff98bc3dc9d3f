/*
 * Shows a list of strings in a dialog and reports the tapped string and its index to a
 * SelectOneListener. Callers chain the setters on a new instance before showing it. onCreate
 * restores the title, layout and items from saved state and picks the dialog style from the title.
 * onCreateDialog inflates the given layout and fills its list through a SelectListAdapter, and
 * onItemClick closes the dialog and calls the listener. The listener is not part of the saved
 * state.
 */
package com.Lornetor.view.dialog.list;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.dialog.listener.SelectOneListener;

import java.util.ArrayList;
import java.util.List;

public class SelectListFragment extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {
    private String mTitle;
    /**
     * Layout resource inflated by onCreateDialog; it must contain a ListView with the id list.
     */
    private int mLayout;

    private SelectOneListener mListener;

    private List<String> mItems;

    public static SelectListFragment newInstance() {
        return new SelectListFragment();
    }

    public SelectListFragment setLayout(int layout) {
        this.mLayout = layout;
        return this;
    }

    public SelectListFragment setItems(List<String> items) {
        this.mItems = items;
        return this;
    }

    public SelectListFragment setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public SelectListFragment setListener(SelectOneListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        // State is read before the style is chosen, so a re-created dialog keeps its title bar
        // when it had a title.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mLayout = savedInstanceState.getInt("layout");
            mItems = savedInstanceState.getStringArrayList("items");
        }
        // A null or zero-length title gives STYLE_NO_TITLE, so no blank title bar appears; any
        // other title keeps the normal style, which takes effect when onCreateDialog builds the
        // dialog.
        int style = (mTitle==null || mTitle.length()<=0)? STYLE_NO_TITLE : STYLE_NORMAL;
        setStyle(style, R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putInt("layout", mLayout);
        if (mItems != null) {
            // Copied into an ArrayList because Bundle stores string lists only as that type; when
            // mItems is null nothing is saved under the key.
            outState.putStringArrayList("items", new ArrayList<String>(mItems));
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(mLayout, null);

        ListView listView = (ListView) view.findViewById(R.id.list);
        SelectListAdapter adapter = new SelectListAdapter(getActivity());
        adapter.setItems(mItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (Validation.isNotEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }

        return builder.setView(view).setCancelable(true).create();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, and the listener gets both the string
        // and its position in mItems.
        getDialog().dismiss();
        mListener.onSelect(mItems.get(position), position);
    }
}
