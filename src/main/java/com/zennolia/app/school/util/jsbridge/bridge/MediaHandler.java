/*
 * Handles page requests to pick images, record video and save an image to the photo album. The
 * first two forward the params JSON in a broadcast with the callback id and reply only on error.
 * Saving parses a URL and replies later through ImageSaver's callback with success or failure.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolia.app.school.components.imagesaver.IImageSaveCallback;
import com.zennolia.app.school.components.imagesaver.ImageSaver;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.util.jsbridge.bean.SaveImageToPhotosAlbumBean;

public class MediaHandler {
    private static final String TAG = "MediaHandler";


    public void chooseImage(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) return;

            // The selectImage action, not BRIDGE_REQUEST, reaches receivers of that action, which
            // get the raw params under data and the id under callBackId.
            Intent intent = new Intent("selectImage");
            intent.putExtra("data", params);
            intent.putExtra("callBackId", jsResponse.getResponseId());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }

    public void chooseVideo(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) return;

            Intent intent = new Intent("startRecordVideo");
            intent.putExtra("data", params);
            intent.putExtra("callBackId", jsResponse.getResponseId());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            // Only marks the response; nothing is sent here, and the dispatcher had already set
            // success.
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_SUCCESS);
        } catch (Exception e) {
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }

    public void saveImageToPhotosAlbum(Context context, BridgeWebView webView, String params, JSResponse jsResponse) {
        try {
            XSLog.i(TAG, "saveImageToPhotosAlbum");
            //参数为空
            if (BaseBridge.paramsError(jsResponse, webView, params)) {
                jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
                jsResponse.setMsg("参数错误");
                webView.sendResponse(jsResponse);
                return;
            }
            Gson gson = new Gson();
            // Gson returns null when params is the JSON literal null; the check below also rejects
            // a null or empty url.
            SaveImageToPhotosAlbumBean bean = gson.fromJson(params, SaveImageToPhotosAlbumBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
                jsResponse.setMsg("参数错误");
                webView.sendResponse(jsResponse);
                return;
            }
            // The callbacks hold on to jsResponse and webView and send the final response whenever
            // ImageSaver reports, which may be after this method returns; nothing is sent on this
            // path before then.
            ImageSaver.saveImageToAlbum(context, bean.getUrl(), new IImageSaveCallback() {
                @Override
                public void onSuccess() {
                    jsResponse.setMethod(BaseBridge.RESPONSE_METH_SUCCESS);
                    jsResponse.setMsg("保存成功");
                    webView.sendResponse(jsResponse);
                }

                @Override
                public void onFail(String msg) {
                    jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
                    jsResponse.setMsg("保存失败:" + msg);
                    webView.sendResponse(jsResponse);
                }
            });

        } catch (Exception e) {
            // Failures while parsing or starting the save are answered at once with the exception
            // message prefixed.
            jsResponse.setMethod(BaseBridge.RESPONSE_METH_FAIL);
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }
}
