/*
 * Shows a post's text together with its attached files. bind lets the text item fill its part and
 * clears any file views from an earlier bind. It then hides the file area when there are no files,
 * or fills it with one AttachedFile per file. On large screens or in landscape the files are laid
 * out two per row in horizontal LinearLayouts; otherwise they are stacked one per row. Every file
 * view gets the same listener as this item.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model_list.Files;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_with_files)
public class SubItemWithFiles extends SubItemWithText
{

    @ViewById(R.id.attached_files)
    LinearLayout attachedFiles;

    public SubItemWithFiles(Context context) {
        super(context);
    }

    public SubItemWithFiles(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemWithFiles(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(int position, Ment ment)
    {
        super.bind(position, ment);

        // Clearing first stops file views from an earlier bind from piling up when the same view
        // is bound again.
        this.attachedFiles.removeAllViews();

        if (!ment.haveFiles())
        {
            attachedFiles.setVisibility(GONE);
        }
        else if (ment.haveFiles())
        {
            attachedFiles.setVisibility(VISIBLE);

            showFiles(ment.getFiles());
        }
    }

    private void showFiles(Files files)
    {
        // Large screens and landscape show the files two per row
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // The row count is size / 2 rounded up: 5 files give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4
            // files give 2 rows.
            for (int i = 0; i < files.size() / 2 + (files.size() % 2); i++)
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(params);
                linearLayout.setGravity(Gravity.NO_GRAVITY);

                // j covers the two slots of row i, that is 2i and 2i+1.
                for (int j = i * 2; j < 2 * (i + 1); j++)
                {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;

                    // The even slot is the left column. The odd slot is the right column and gets
                    // a 12dp left margin as the gap between the two files.
                    if (j % 2 == 0)
                    {
                        View view = getFileView(files.get(j));

                        view.setLayoutParams(params);
                        linearLayout.addView(view);
                    }
                    else
                    {
                        params.leftMargin = ViewUtils.DP2PX(12);

                        View view;

                        // Only the right slot of the last row can reach j == size, and only when
                        // the count is odd. For example, with 5 files, row 2 has j = 4 (a file)
                        // and j = 5 (the placeholder).
                        if (files.size() != j)
                        {
                            view = getFileView(files.get(j));
                        }
                        else
                        {
                            // Empty placeholder keeps the last file at half width
                            view = new View(getContext());
                            // The 1dp height keeps the spacer from adding height to the row, while
                            // its weight of 1 still claims its share of the width.
                            params.height = ViewUtils.DP2PX(1);
                        }

                        view.setLayoutParams(params);
                        linearLayout.addView(view);
                    }
                }

                this.attachedFiles.addView(linearLayout);
            }
        }
        else
        {
            for (File file : files)
            {
                // Stacked layout: one view per file, added in list order.
                AttachedFile attachedFile = AttachedFile_.build(getContext());
                attachedFile.setListener(mListener);
                attachedFile.bind(file);

                this.attachedFiles.addView(attachedFile);
            }
        }
    }

    /**
     * Builds one file view with weight 1 and this item's listener, ready to be placed in a row.
     */
    private AttachedFile getFileView(File file)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        AttachedFile attachedFile = AttachedFile_.build(getContext());
        attachedFile.setListener(mListener);
        attachedFile.setLayoutParams(params);
        attachedFile.bind(file);

        return attachedFile;
    }
}
