// Stand-in for the WeCom (WeChat Work) open SDK factory (com.tencent.wework.api). Its handle tells
// whether the WeCom app is installed; nothing is sent: sendMessage returns false, and a given handler
// hears back a cancelled WWSimpleRespMessage on the main thread.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWSimpleRespMessage;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new Api(context);
    }

    private static class Api implements IWWAPI {
        private final Context context;
        private String schema;

        Api(Context context) {
            this.context = context;
        }

        public boolean registerApp(String schema) {
            this.schema = schema;
            return true;
        }

        public boolean isWWAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.wework", 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public boolean sendMessage(BaseMessage message) {
            return false;
        }

        public boolean sendMessage(BaseMessage message, final IWWAPIEventHandler handler) {
            if (handler != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        WWSimpleRespMessage resp = new WWSimpleRespMessage();
                        resp.errCode = WWSimpleRespMessage.ERR_CANCEL;
                        handler.handleResp(resp);
                    }
                });
            }
            return false;
        }
    }
}
