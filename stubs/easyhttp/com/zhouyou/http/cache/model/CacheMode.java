// Stand-in for EasyHttp's CacheMode (com.zhouyou.http): configuration only, no response cache is kept.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
