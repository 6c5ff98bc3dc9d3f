/*
 * Shows a Topics list in a dialog, either just to view (SHOW, the default) or to pick one
 * (SELECT), and reports through its own OnClickListener. Callers chain the setters before showing
 * it. onCreateDialog feeds the type and items to a TopicSelectListAdapter over the given layout. A
 * tap dismisses the dialog and passes the topic's name and position to onSelect, and onDestroy
 * then calls onDismiss. Nothing is saved across re-creation, so a re-created instance closes
 * itself in onCreate.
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
import com.Lornetor.model_list.Topics;
import com.Lornetor.utils.validator.Validation;

public class TopicSelectListFragment extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {
    public enum TopicType {SHOW, SELECT}

    /**
     * Passed to the adapter, where SHOW hides each row's radio button.
     */
    private TopicType mType = TopicType.SHOW;

    private String mTitle;
    private int mLayout;

    private OnClickListener mListener;

    private Topics mItems;

    public static TopicSelectListFragment newInstance() {
        return new TopicSelectListFragment();
    }

    public TopicSelectListFragment setLayout(int layout) {
        this.mLayout = layout;
        return this;
    }

    public TopicSelectListFragment setItems(Topics items) {
        this.mItems = items;
        return this;
    }

    public TopicSelectListFragment setType(TopicType type) {
        this.mType = type;
        return this;
    }

    public TopicSelectListFragment setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TopicSelectListFragment setListener(OnClickListener listen) {
        this.mListener = listen;
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or zero-length title drops the title bar; setStyle runs here so it is in place
        // before onCreateDialog builds the dialog.
        int style = (mTitle == null || mTitle.length() <= 0) ? STYLE_NO_TITLE : STYLE_NORMAL;
        setStyle(style, R.style.Theme_AppCompat_Dialog);
        // A dialog re-created by the system has lost its layout, items and listener, so it is
        // closed without building its view.
        if (savedInstanceState != null) {
            // Turning off showsDialog first keeps the fragment from building a dialog with an
            // unset layout and null items.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(mLayout, null);

        ListView listView = (ListView) view.findViewById(R.id.list);
        TopicSelectListAdapter adapter = new TopicSelectListAdapter(getActivity());
        adapter.setType(mType);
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
        getDialog().dismiss();
        // Only the name leaves the dialog, not the Topic itself; the position indexes into mItems,
        // counting any null-id plain rows.
        mListener.onSelect(mItems.get(position).getName(), position);
    }

    @Override
    public void onDestroy() {
        // This runs whenever the fragment is destroyed, not only on cancel. After a tap it arrives
        // after onSelect. A dialog re-created by the system has no listener to tell.
        if (mListener != null) mListener.onDismiss();
        super.onDestroy();
    }

    /**
     * onSelect gets a topic name and its position; onDismiss is called from onDestroy, so it also
     * follows every selection.
     */
    public interface OnClickListener {
        public void onDismiss();

        public void onSelect(String topic, int position);
    }
}
