// Stand-in for EasyHttp's PostRequest (com.zhouyou.http): a form POST, multipart when it has files.
package com.zhouyou.http.request;

import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.body.ProgressRequestBody;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        params.put(key, file, fileName, callBack);
        return this;
    }

    @Override
    protected Observable<ResponseBody> call(ApiService api, String fullUrl) {
        if (params.fileParamsMap.isEmpty()) {
            return api.post(fullUrl, params.textParams());
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.textParams().entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, HttpParams.FileWrapper> e : params.fileParamsMap.entrySet()) {
            HttpParams.FileWrapper f = e.getValue();
            String name = f.fileName != null ? f.fileName : f.file.getName();
            String mime = URLConnection.guessContentTypeFromName(name);
            RequestBody body = RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), f.file);
            if (f.callBack != null) {
                body = new ProgressRequestBody(body, f.callBack);
            }
            builder.addFormDataPart(e.getKey(), name, body);
        }
        return api.postBody(fullUrl, builder.build());
    }
}
