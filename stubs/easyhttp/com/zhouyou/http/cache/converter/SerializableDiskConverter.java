// Stand-in for EasyHttp's SerializableDiskConverter (com.zhouyou.http): configuration only.
package com.zhouyou.http.cache.converter;

public class SerializableDiskConverter {
}
