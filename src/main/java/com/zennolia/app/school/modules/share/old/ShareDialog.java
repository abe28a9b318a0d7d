/*
 * Builds a bottom sheet with one grid cell per non-null name, each with an icon and a label, plus
 * a dismiss button. The constructor does all view setup; onCreate, run on first show, pins the
 * window to the bottom at full display width. Taps go to the listener given to
 * setGridViewOnItemClickListener.
 */
package com.zennolia.app.school.modules.share.old;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zennolia.app.school.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 底部分享面板，渠道由调用方给出（图标和名称按下标对应）；项的名称存在 "shareitem_text" 下
 */
public class ShareDialog extends Dialog {
    public static final String SHAREITEM_TEXT = "shareitem_text";
    private static final String SHAREITEM_ICON = "shareitem_icon";
    private GridView mGridView;

    public ShareDialog(Context context, int[] icons, String[] names) {
        super(context, R.style.dialog_transparent);
        List<HashMap<String, Object>> items = new ArrayList<>();
        int n = names == null ? 0 : names.length;
        for (int i = 0; i < n; i++) {
            // Skipped names shift later cells but not their icons, since icons are read by the
            // array index i. For example, names {"A", null, "C"} give two cells, and "C" sits at
            // position 1 with icons[2].
            if (names[i] == null) continue;
            HashMap<String, Object> map = new HashMap<>();
            // A missing or short icons array gives 0, which leaves that cell's image empty.
            map.put(SHAREITEM_ICON, icons != null && i < icons.length ? icons[i] : 0);
            map.put(SHAREITEM_TEXT, names[i]);
            items.add(map);
        }
        // Inflated with no parent, so the root's own layout params are dropped; setContentView
        // below supplies full width and wrapped height instead.
        View view = getLayoutInflater().inflate(R.layout.dialog_share_content, null);
        mGridView = (GridView) view.findViewById(R.id.gv_share);
        mGridView.setAdapter(new SimpleAdapter(context, items, R.layout.item_dialog_share,
                new String[]{SHAREITEM_ICON, SHAREITEM_TEXT},
                new int[]{R.id.item_dialog_share_icon, R.id.item_dialog_share_text}));
        view.findViewById(R.id.btn_dimiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setGridViewOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(p);
    }
}
