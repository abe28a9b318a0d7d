// Stand-in for EasyHttp's GetRequest (com.zhouyou.http): a GET with the parameters in the query.
package com.zhouyou.http.request;

import com.zhouyou.http.api.ApiService;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> call(ApiService api, String fullUrl) {
        return api.get(fullUrl, params.textParams());
    }
}
