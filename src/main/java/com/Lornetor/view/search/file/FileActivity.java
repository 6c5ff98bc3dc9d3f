/*
 * Lets the user walk the external storage tree and pick files to attach. onCreate reads the mode
 * and the file limit from the intent and shows the storage root. show rebuilds the list for one
 * folder, and onItemClick maps a tapped row back to the parent folder, a subfolder or a file,
 * toggling files in the selected set, which lasts across folders. submit puts that set in the
 * result and closes the screen. The entries list and the list rows stay in step through an offset
 * of one parent row outside the root.
 */
package com.Lornetor.view.search.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.File;
import com.Lornetor.model_list.Files;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the device storage and hands the chosen files back as result 110 with the "files"
 * JSON. CHOOSE_ONE (a comment) returns the first file tapped; MULTIPLE (a post or a notice)
 * checks up to "availableAttachSize" files and returns them with Done.
 */
public class FileActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public enum SelectMode {
        CHOOSE_ONE,
        MULTIPLE
    }

    private static final String PARENT = "..";

    private SelectMode mode;
    private int availableAttachSize;

    private java.io.File root;
    private java.io.File current;
    private final List<java.io.File> entries = new ArrayList<>();
    private final Files selected = new Files();

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_choose_file);

        // Any value other than MULTIPLE, including a missing extra, gives CHOOSE_ONE.
        mode = getIntent().getSerializableExtra("type") == SelectMode.MULTIPLE ? SelectMode.MULTIPLE : SelectMode.CHOOSE_ONE;
        // Without the extra, at most one file can be picked.
        availableAttachSize = getIntent().getIntExtra("availableAttachSize", 1);

        list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(mode == SelectMode.MULTIPLE ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setOnItemClickListener(this);

        Button done = (Button) findViewById(R.id.done);
        done.setVisibility(mode == SelectMode.MULTIPLE ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // listFiles on an unreadable folder returns null, which show treats as an empty folder.
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Folders first, then files, each by name; hidden entries are left out.
     */
    private void show(java.io.File dir) {
        current = dir;
        // entries must hold exactly the listed files in display order, because onItemClick indexes
        // it by the list position minus the parent offset.
        entries.clear();

        java.io.File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<java.io.File>() {
                @Override
                public int compare(java.io.File a, java.io.File b) {
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (java.io.File child : children) {
                // Filtering after the sort keeps the order; names beginning with a dot are
                // skipped.
                if (!child.getName().startsWith("."))
                    entries.add(child);
            }
        }

        List<String> names = new ArrayList<>();
        // The root gets no parent row, so the user can't go above it.
        if (!dir.equals(root))
            names.add(PARENT);
        for (java.io.File entry : entries)
            names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());

        list.setAdapter(new ArrayAdapter<>(this, mode == SelectMode.MULTIPLE ?
                android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));

        // Example: in a subfolder with 3 visible entries, names has 4 rows, offset is 1 and
        // entries[0] sits at list position 1; at the root, offset is 0.
        int offset = names.size() - entries.size();
        for (int i = 0; i < entries.size(); i++) {
            // A new adapter clears the check state, so files picked in other folders are checked
            // again when their folder comes back.
            if (selected.contains(toModel(entries.get(i))))
                list.setItemChecked(i + offset, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Computed from the list rather than stored, which gives the same offset that show used.
        int offset = list.getCount() - entries.size();
        // Only the ".." row can have a position below the offset.
        if (position < offset) {
            show(current.getParentFile());
            return;
        }

        java.io.File file = entries.get(position - offset);
        if (file.isDirectory()) {
            show(file);
            return;
        }

        File item = toModel(file);

        if (selected.contains(item)) {
            // In multiple mode the list has already unchecked the row on this tap, so removing the
            // file from the set keeps the two in step.
            selected.delete(item);
            return;
        }

        // comments take files up to 5 MB, posts and notices up to 50 MB
        long limit = mode == SelectMode.MULTIPLE ? Constants.FILE_LIMIT_50 : Constants.FILE_LIMIT_5;
        // The size check comes before the count check, so an oversized file is refused with a
        // message even when slots remain, while a full selection is refused without one.
        if (!FileUtils.isUploadableSize(this, limit, file.getAbsolutePath())) {
            Toast.makeText(this, R.string.alert_write_post_file_size_limit_android, Toast.LENGTH_SHORT).show();
            // The list checked the row when it was tapped; unchecking undoes that because the file
            // is not added.
            list.setItemChecked(position, false);
            return;
        }

        // Example: with availableAttachSize 3 and three files picked, a fourth tap is refused and
        // its row is unchecked.
        if (selected.size() >= availableAttachSize) {
            list.setItemChecked(position, false);
            return;
        }

        selected.add(item);
        // In single mode the first file that passes both checks ends the screen at once.
        if (mode == SelectMode.CHOOSE_ONE)
            submit();
    }

    private File toModel(java.io.File file) {
        File item = new File();
        item.setName(file.getName());
        // The absolute path serves as the url, and the size is read from disk when this is called.
        item.setUrl(file.getAbsolutePath());
        item.setSize(file.length());
        return item;
    }

    private void submit() {
        Intent data = new Intent();
        // The whole selection goes back as JSON; it is empty if Done is pressed with nothing
        // picked.
        data.putExtra("files", selected.toJson());
        setResult(Constants.RESULT_ATTACHED_FILES, data);
        finish();
    }
}
