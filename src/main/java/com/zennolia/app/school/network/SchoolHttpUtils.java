/*
 * Builds EasyHttp POST requests from string maps and passes a successful response string to a
 * ProcessingResults callback. The parameter set and the last built request are static, so all
 * instances share them: the constructor replaces the shared params, and each setter clears it
 * before filling it. setProcessingResults has to be called before getObjectBean, because onSuccess
 * calls the stored callback without a check.
 */
package com.zennolia.app.school.network;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.List;
import java.util.Map;

public class SchoolHttpUtils {

    private static HttpParams params;
    private static PostRequest mPostRequest;
    private String URL;
    private  ProcessingResults mProcessingResults;

    protected interface ProcessingResults {
        void setRequest(String request);
    }

    public SchoolHttpUtils() {
      params=new HttpParams();
    }

    public HttpParams getHttpParams(Map<String, String> paramsMap) {
        params.clear();
        params.put(paramsMap);
        return params;
    }

    public HttpParams setHttpParams(Map<String, String> paramsMap) {
        params.clear();
        params.put(paramsMap);
        return params;
    }
    public HttpParams setHttpParams(String[] str, List<String> value) {
        params.clear();
        try {
            int length = str.length;
            // Keys pair with values by index, and the loop catches any exception, so a short list
            // keeps the pairs added before it ran out: keys {a, b, c} with values [1, 2] give a=1,
            // b=2.
            for (int i = 0; i < length; i++) {
                params.put(str[i], value.get(i));
            }
        } catch (Exception e) {

        }
        return params;
    }

    public PostRequest getPostRequest(String URL, Map<String, String> paramsMap) {
        mPostRequest = EasyHttp.post(URL);
        mPostRequest.params(getHttpParams(paramsMap));
        return mPostRequest;
    }

    public void getObjectBean(String url, Map<String, String> paramsMaps, IProgressDialog dialog) {
        // Only a success reaches ProcessingResults; errors go no further than the library
        // callback.
        getPostRequest(url,paramsMaps).execute(new ProgressDialogCallBack<String>(dialog,true,true) {
            @Override
            public void onSuccess(String objectBean) {
                mProcessingResults.setRequest(objectBean);
            }
        });
    }
    public void setProcessingResults(ProcessingResults processingResults){
        mProcessingResults=processingResults;

    }

}
