/*
 * Lets the user pick device images, videos or both from a three-column grid. onCreate reads the
 * limits from the intent, builds the views in code, loads the MediaStore rows into all and
 * preselects any passed-in items matched by path. toggle keeps selected within the count and size
 * limits and refreshes the grid and the done label. Done returns selected under RESULT_CODE, and
 * back finishes without setting a result.
 */
package com.zennolia.app.school.components.selectVideo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolia.app.school.components.selectVideo.entity.Media;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos (select_mode 102), pictures (100) or both (101) and lets the user
 * pick up to max_select_count of them, each at most max_select_size bytes. "完成" returns them as
 * the Parcelable list "select_result" with result code RESULT_CODE.
 */
public class PickerActivity extends AppCompatActivity {

    public static final int RESULT_CODE = 19901026;
    public static final int PICKER_IMAGE = 100;
    public static final int PICKER_IMAGE_VIDEO = 101;
    public static final int PICKER_VIDEO = 102;

    /**
     * Images, newest first, followed by videos, newest first, when both are loaded. Grid positions
     * index into this list.
     */
    private final List<Media> all = new ArrayList<>();
    /**
     * Items taken from all, in the order they were picked, and returned as the result.
     */
    private final ArrayList<Media> selected = new ArrayList<>();
    private int maxCount;
    private long maxSize;
    private TextView doneTv;
    private RecyclerView.Adapter<ItemHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply when an extra is missing: both kinds, at most 40 items, and no size
        // limit.
        int mode = getIntent().getIntExtra("select_mode", PICKER_IMAGE_VIDEO);
        maxCount = getIntent().getIntExtra("max_select_count", 40);
        maxSize = getIntent().getLongExtra("max_select_size", Long.MAX_VALUE);
        // Optional list of Media to show as already picked.
        Serializable defaults = getIntent().getSerializableExtra("default_list");

        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        // 14 dp, scaled by screen density: at density 3 the padding is 42 px.
        int pad = (int) (14 * density);
        bar.setPadding(pad, pad, pad, pad);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = text("返回");
        TextView title = text(mode == PICKER_VIDEO ? "选择视频" : "选择图片");
        title.setGravity(Gravity.CENTER);
        doneTv = text("完成");
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneTv);
        root.addView(bar);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns the list even when it is empty, under RESULT_CODE rather than RESULT_OK.
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("select_result", selected);
                setResult(RESULT_CODE, data);
                finish();
            }
        });

        // 100 loads images only, 102 videos only, and 101 or any other value loads both.
        if (mode != PICKER_VIDEO) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (mode != PICKER_IMAGE) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        // A passed-in item is picked only if a loaded item has the same path. Repeated paths are
        // added once, and no count or size limit is checked here.
        if (defaults instanceof List) {
            for (Object o : (List<?>) defaults) {
                if (!(o instanceof Media)) continue;
                for (Media media : all) {
                    if (media.path != null && media.path.equals(((Media) o).path) && !selected.contains(media)) {
                        selected.add(media);
                    }
                }
            }
        }
        adapter = new RecyclerView.Adapter<ItemHolder>() {
            @NonNull
            @Override
            public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
                final Media media = all.get(position);
                // Thumbnails load from the file path, center-cropped to the square cell.
                Glide.with(PickerActivity.this).load(new File(media.path)).centerCrop().into(holder.image);
                // Each bind shows the check mark from the current contents of selected.
                holder.mark.setVisibility(selected.contains(media) ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(media);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return all.size();
            }
        };
        recyclerView.setAdapter(adapter);
        refreshDone();
    }

    private TextView text(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    /**
     * Columns are read by position: 0 is the path, 1 the size and 2 the video duration. Rows with
     * no path or a file that no longer exists are skipped. Size and time are stored as strings,
     * and images get "0" for time.
     */
    private void load(Uri uri, boolean video) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) continue;
                Media media = new Media();
                media.path = path;
                media.size = String.valueOf(cursor.getLong(1));
                media.time = video ? String.valueOf(cursor.getLong(2)) : "0";
                all.add(media);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing a pick always works. Adding checks the count before the size: with maxCount 9 and
     * nine picked, a tenth shows the count toast even if it is also too large.
     */
    private void toggle(Media media) {
        if (selected.remove(media)) {
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
        } else if (parseLong(media.size) > maxSize) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(media);
            adapter.notifyDataSetChanged();
        }
        refreshDone();
    }

    /**
     * Text that cannot be parsed counts as 0 bytes, so it never fails the size check.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private void refreshDone() {
        // For example "完成(3/9)" with three picked of nine, and plain "完成" with none picked.
        doneTv.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView mark;

        /**
         * Each cell is a FrameLayout holding the image and a check mark in the top-end corner.
         */
        ItemHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout frame = (FrameLayout) itemView;
            // Square cells a third of the screen width wide: 1080 px gives 360 px cells.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            frame.setLayoutParams(new RecyclerView.LayoutParams(side, side));
            // A 2 px gap on every side, in raw pixels, separates the cells.
            frame.setPadding(2, 2, 2, 2);
            image = new ImageView(parent.getContext());
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mark = new TextView(parent.getContext());
            mark.setText("✓");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(Color.parseColor("#FF5A7F"));
            mark.setPadding(12, 4, 12, 4);
            frame.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
    }
}
