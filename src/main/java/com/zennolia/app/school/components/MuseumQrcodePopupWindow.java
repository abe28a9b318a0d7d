/*
 * Offers a small popup menu with a scan entry and a QR-code entry, forwarding each tap to the
 * PopupItemClickLister and then closing itself. The constructor inflates the layout and configures
 * the window, so it is ready to show at once. setItemClickLister must be called before either
 * entry is tapped, because both handlers call the listener directly.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolia.app.school.R;

public class MuseumQrcodePopupWindow extends PopupWindow {

    private PopupItemClickLister itemClickLister;

    public MuseumQrcodePopupWindow(Context context) {
        super(context);
        initPopupWindow(context);
    }

    private void initPopupWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_museum_more, null);
        TextView popupScan = (TextView) contentView.findViewById(R.id.popup_scan_tv);
        TextView popupQrCode = (TextView) contentView.findViewById(R.id.popup_qrcode_tv);
        popupScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLister.clickScan();
                dismiss();
            }
        });
        popupQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLister.clickQrcode();
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set together with outside touches, so touching outside the
        // window dismisses it; the fully transparent colour leaves only the layout's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setItemClickLister(PopupItemClickLister itemClickLister) {
        this.itemClickLister = itemClickLister;
    }

    /**
     * Receives the two menu choices; each method is called before the popup dismisses.
     */
    public interface PopupItemClickLister{

        void clickScan();

        void clickQrcode();

    }
}
