package com.elvatra.mvpframework.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON to bean and back, on fastjson.
 */
public class XJsonUtil {

    public static <T> T getObject(Class<T> cls, String json) {
        return JSON.parseObject(json, cls);
    }

    public static String getJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
