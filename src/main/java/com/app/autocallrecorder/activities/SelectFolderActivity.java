package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mtool.acr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the folders from the storage root. Choosing the open folder sends its path to
 * SettingsFragment as the local broadcast "ACTION_SELECT_PATH" and closes.
 */
public class SelectFolderActivity extends BaseActivity {

    /**
     * Rows and folders share positions: row i opens folders.get(i). Both must be filled in the
     * same order and cleared together.
     */
    private final List<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithBack(R.layout.activity_list_select);
        setTitle(R.string.select_folder);

        pathView = findViewById(R.id.tv_header);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(folders.get(position));
            }
        });

        Button selectButton = findViewById(R.id.btn_save);
        selectButton.setText(R.string.select_this_folder);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(SelectFolderActivity.this).sendBroadcast(
                        new Intent("ACTION_SELECT_PATH").putExtra("path", current.getAbsolutePath()));
                finish();
            }
        });

        open(Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the folder's sub-folders; below the storage root the first row goes back up.
     */
    private void open(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        folders.clear();
        adapter.clear();
        // At the storage root no up row is added, so browsing never goes above it.
        if (!folder.equals(Environment.getExternalStorageDirectory())) {
            folders.add(folder.getParentFile());
            adapter.add(getString(R.string.up_folder));
        }
        // listFiles gives null for an unreadable folder. The list then shows at most the up row.
        File[] children = folder.listFiles();
        if (children != null) {
            // Sorted by path, so sub-folders list by name in the platform's file order. Plain
            // files are skipped below.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                    adapter.add(child.getName());
                }
            }
        }
    }
}
