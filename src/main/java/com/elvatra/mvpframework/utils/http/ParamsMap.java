package com.elvatra.mvpframework.utils.http;

import java.util.LinkedHashMap;

/**
 * Request parameters, sent as form fields (post, upload) or as the query (get).
 */
public class ParamsMap extends LinkedHashMap<String, String> {
}
