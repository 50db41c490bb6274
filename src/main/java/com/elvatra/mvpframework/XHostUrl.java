package com.elvatra.mvpframework;

import com.elvatra.oveneducation.R;

/**
 * The backend's address, set in res/values/config.xml.
 */
public class XHostUrl {

    /**
     * The base URL, ending in "/", that request paths and relative image paths are appended to.
     */
    public static String getHostUrl() {
        return X.app().getString(R.string.host_url);
    }
}
