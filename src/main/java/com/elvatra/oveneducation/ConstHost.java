/*
 * Builds each endpoint URL once, when the class loads, by joining XHostUrl's host, the
 * "index.php/app/" prefix and a per-call path. Because they are static finals, a host value that
 * changes after loading is not picked up.
 */
package com.elvatra.oveneducation;

import com.elvatra.mvpframework.XHostUrl;

/**
 * Server addresses, all on XHostUrl's host.
 */
public class ConstHost {

    /**
     * Relative image paths are joined to this.
     */
    public static final String IMAGE = XHostUrl.getHostUrl();

    /**
     * Private prefix shared by every endpoint below. It ends with a slash, so each path is
     * appended directly.
     */
    private static final String APP = XHostUrl.getHostUrl() + "index.php/app/";

    public static final String APP_MEMBER_INFO = APP + "yyapp/member_info.html";
    public static final String INTERACTION_TREE_LIST = APP + "yyinteraction/tree_list.html";
    public static final String INTERACTION_OW_TREE = APP + "yyinteraction/ow_tree.html";
    public static final String INTERACTION_VIDEO_LIST = APP + "yyinteraction/video_list.html";
    public static final String INTER_ACTION_VIDEO_RECORD = APP + "yyinteraction/video_record.html";
    public static final String MEMBER_ACCEPT_CJ = APP + "yymember/accept_cj.html";
    public static final String SHARE = APP + "yyowpublic/share.html";
    public static final String AV_LIST = APP + "yyowpublic/av_list.html";
}
