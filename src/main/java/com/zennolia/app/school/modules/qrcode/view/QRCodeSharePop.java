/*
 * Opens a ShareDialog and turns the tapped grid item into a numeric channel: 1, 2 or 4 for the
 * three known labels, and 0 for anything else. The dialog is dismissed before the callback runs.
 * The QR type given to showPop is handed back unchanged alongside the channel.
 */
package com.zennolia.app.school.modules.qrcode.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.share.ShareDialog;
import com.zennolia.app.school.modules.share.ShareItem;

import java.util.Map;

/**
 * 二维码分享的渠道选择：微信（1）、钉钉（2）、企业微信（4），选中后把二维码类型和渠道交给回调
 */
public class QRCodeSharePop {
    private final Context context;
    private final SelectCallBack callBack;

    public interface SelectCallBack {
        void share(int type, int shareType);
    }

    public QRCodeSharePop(Context context, SelectCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * type is only passed through to the callback and never inspected here.
     */
    public void showPop(final int type) {
        final ShareDialog dialog = new ShareDialog(context, R.style.dialog_transparent, "WechatSession,DingTalk,Wework");
        dialog.show();
        dialog.setGridViewOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid item is a Map, and its label under SHAREITEM_TEXT is compared with the
                // ShareItem constants. Calling equals on the constant keeps a null label from
                // throwing.
                Object text = ((Map<?, ?>) parent.getItemAtPosition(position)).get(ShareDialog.SHAREITEM_TEXT);
                // Stays 0 when the label matches none of the three constants.
                int shareType = 0;
                if (ShareItem.WECHAT.equals(text)) {
                    shareType = 1;
                } else if (ShareItem.DD.equals(text)) {
                    shareType = 2;
                } else if (ShareItem.WORKWECHAT.equals(text)) {
                    shareType = 4;
                }
                dialog.dismiss();
                // With a null callBack, a tap only closes the dialog.
                if (callBack != null) callBack.share(type, shareType);
            }
        });
    }
}
