/*
 * Opens a voice recording panel for a web page and answers the page once a recording has finished
 * and its storage token is known. At most one panel is tracked. A new request dismisses the
 * previous panel, and the field is cleared after a finished recording.
 */
package com.zennolia.app.school.util.jsbridge.bridge;

import android.content.Context;

import com.google.gson.Gson;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.RecordPop;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zennolia.app.school.util.jsbridge.bean.JSResponse;
import com.zennolia.app.school.util.jsbridge.bean.QNFileBean;

public class VoiceRecordHandler {
    private RecordPop recordPop = null;

    public void showRecordPanel(Context context, BridgeWebView webView, String data, JSResponse jsResponse){
        try{
            // Returns without building a panel when BaseBridge.paramsError reports the request
            // data as unusable.
            if (BaseBridge.paramsError(jsResponse, webView, data)) return;
            if (recordPop != null){
                recordPop.dismiss();
            }
            BusinessBean businessBean = new Gson().fromJson(data, BusinessBean.class);
            recordPop = new RecordPop(context);
            recordPop.setAudioFinishRecorderListener(new RecordPop.AudioFinishRecorderListener() {
                //录制完成得到的语音信息
                @Override
                public void onFinish(int duration, String audioPath, QNTokenBean tokenBean) {
                    QNFileBean qnFileBean = new QNFileBean();
                    // Duration is passed as text, so 12 becomes "12", and key and URL come from
                    // the token bean handed to the listener.
                    qnFileBean.setDuration(duration + "");
                    qnFileBean.setMsg("上传成功");
                    qnFileBean.setQnKey(tokenBean.getKey());
                    qnFileBean.setQnUrl(tokenBean.getUrl());
                    jsResponse.setResponseData(qnFileBean);
                    jsResponse.setMethod("success");
                    webView.sendResponse(jsResponse);
                    recordPop = null;
                }
            });
            // The maxtime text from the request is converted with SchoolUtils.str2Int to set the
            // panel's limit.
            recordPop.showCommentPop(SchoolUtils.str2Int(businessBean.getMaxtime()));
        }catch (Exception e){
            jsResponse.setMethod("fail");
            jsResponse.setMsg("处理异常-" + e.getMessage());
            webView.sendResponse(jsResponse);
        }
    }
}
