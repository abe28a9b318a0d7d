// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): lists the folders and files of external storage;
// a folder opens, ".." goes up, a file is returned (or ticked in multi mode, returned with "确定").
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LFilePickerActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MUTILY = "mutily";

    private final List<File> files = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private File root;
    private boolean mutily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) setTitle(title);
        mutily = getIntent().getBooleanExtra(EXTRA_MUTILY, true);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        adapter = new ArrayAdapter<>(this, mutily ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        if (mutily) list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mutily) {
            Button done = new Button(this);
            done.setText("确定");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(picked);
                }
            });
            layout.addView(done);
        }
        setContentView(layout);
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File folder) {
        files.clear();
        adapter.clear();
        if (!folder.equals(root) && folder.getParentFile() != null) {
            files.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                if (f.isHidden()) continue;
                files.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        list.clearChoices();
        for (int i = 0; i < files.size(); i++) {
            if (picked.contains(files.get(i).getAbsolutePath())) list.setItemChecked(i, true);
        }
    }

    private void open(int position) {
        File f = files.get(position);
        if (f.isDirectory()) {
            if (mutily) list.setItemChecked(position, false);
            show(f);
        } else if (!mutily) {
            ArrayList<String> one = new ArrayList<>();
            one.add(f.getAbsolutePath());
            finishWith(one);
        } else if (!picked.remove(f.getAbsolutePath())) {
            picked.add(f.getAbsolutePath());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        finish();
    }
}
