/*
 * Holds app-wide settings: service keys, a debug flag read from resources, paging sizes, an
 * analytics timeout and the two cache policies used for list queries.
 */
package com.garderex.peach.common;

import com.avos.avoscloud.AVQuery;
import com.garderex.peach.R;

public class Config {
    public static final String AVOS_APP_ID = "YOUR_AVOS_APP_ID";
    public static final String AVOS_APP_KEY = "YOUR_AVOS_APP_KEY";
    public static final String BUG_TAGS_APP_KEY = "YOUR_BUG_TAGS_APP_KEY";

    /**
     * This is read when the class is first used, so Config must not be touched before
     * PeachApplication.onCreate has set the instance; until then getInstance() returns null.
     */
    public static final boolean DEBUG = PeachApplication.getInstance().getResources().getBoolean(R.bool.debug);


    /** umeng analysis */
    public static final long UMENG_ANALYSIS_TIME_OUT = 1000;

    /** total page can load */
    public static final int TOTAL_PAGE = 1000;

    /** per page count */
    public static final int PER_PAGE = 12;

    /** 缓存策略 */
    public static final AVQuery.CachePolicy CACHE_POLICY_CACHE = AVQuery.CachePolicy.CACHE_ELSE_NETWORK;

    /** 缓存策略 */
    public static final AVQuery.CachePolicy CACHE_POLICY_NETWORK = AVQuery.CachePolicy.NETWORK_ONLY;
}
