/*
 * Gathers shared keys and codes: intent argument names, activity request codes, local-broadcast
 * actions and their extras, loader ids, an auto-scroll time, a read-count cap and an image URL
 * query suffix. Each list page pairs one broadcast action with one loader id.
 */
package com.garderex.peach.common;

public class Constant {

    public static final String PAY_APP_ID = "YOUR_PAY_APP_ID";

    /**
     * Keys for extras passed between pages; the sender and the receiver must use the same
     * constant.
     */
    public static final String INTENT_ARG_GAME = "game";
    public static final String INTENT_ARG_URL = "url";
    public static final String INTENT_ARG_PAGE_COUNT = "page_count";
    public static final String INTENT_ARG_REMAIN_PAGE_COUNT = "remain_page_count";
    public static final String INTENT_ARG_ALBUM = "album";
    public static final String INTENT_ARG_LIVE = "live";
    public static final String INTENT_ARG_FEED = "feed";
    public static final String INTENT_ARG_PERSON_INFO_TYPE = "person_info_type";
    public static final String INTENT_ARG_IMAGE_URL = "imageUrl";

    /** photo select */
    public static final int REQUEST_TO_ALBUM = 1;
    /**
     * Request codes for the photo selection flow; they are distinct so that an activity result can
     * be told apart by its code.
     */
    public static final int REQUEST_TO_CAMERA = 2;
    public static final int REQUEST_TO_ZOOM_PHOTO = 3;

    /** 广播 filter */
    public static final String BROADCAST_FILTER_GRID_ALBUM = "peach.intent.action.GRID_ALBUM";
    /**
     * Action strings for local broadcasts; BaseListPage builds its request intent with one of
     * these as the action.
     */
    public static final String BROADCAST_FILTER_LIST_ALBUM = "peach.intent.action.LIST_ALBUM";
    public static final String BROADCAST_FILTER_MY_LIST_ALBUM = "peach.intent.action.MY_LIST_ALBUM";
    public static final String BROADCAST_FILTER_PHOTO = "peach.intent.action.PHOTO";
    public static final String BROADCAST_FILTER_GAME = "peach.intent.action.GAME";
    public static final String BROADCAST_FILTER_LIVE = "peach.intent.action.LIVE";
    public static final String BROADCAST_FILTER_LIVE_LIST = "peach.intent.action.LIVE_LIST";
    public static final String BROADCAST_FILTER_LIVE_LIST_DETAIL = "peach.intent.action.LIVE_LIST_DETAIL";
    public static final String BROADCAST_FILTER_FEED_COMMENT = "peach.intent.action.FEED_COMMENT";

    /** broadcast intent 广播附带 param */
    public static final String BROADCAST_INTENT_PARAM_STATE = "state";
    /**
     * These extras are written by BaseListPage.notifyLoaderToUpdate. Skip is 0 on refresh and the
     * current item count when loading a page, state is the request kind, and load-from-cache is
     * always false there.
     */
    public static final String BROADCAST_INTENT_PARAM_SKIP = "skip";
    public static final String BROADCAST_INTENT_PARAM_IS_SCROLL_TO_LATEST = "isScrollToLatest";
    public static final String BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE = "isLoadFromCache";

    /** Loader Id */
    public static final int LOADER_ID_GRID_ALBUM = 0;
    /**
     * Ids within one LoaderManager must differ, because initLoader called with an id already in
     * use reuses that loader.
     */
    public static final int LOADER_ID_LIST_ALBUM = 1;
    public static final int LOADER_ID_MY_LIST_ALBUM = 2;
    public static final int LOADER_ID_PHOTO = 3;
    public static final int LOADER_ID_GAME = 4;
    public static final int LOADER_ID_LIVE = 5;
    public static final int LOADER_ID_LIVE_LIST = 6;
    public static final int LOADER_ID_LIVE_LIST_DETAIL = 7;
    public static final int LOADER_ID_FEED_COMMENT = 8;

    /** 自动滚动时间 */
    public static final int AUTO_TURNING_TIME = 5000;

    /** 最大显示阅读数 */
    public static final int MAX_DISPLAY_READ_COUNT = 1000;

    /** 水印 */
    public static final String SUFFIX_WATER_MARK = "?imageView2/2/w/1080/h/1080/q/80%7Cwatermark/1/dissolve/80/ws/0.15/image/aHR0cDovL2FjLWVrb2VqNGF3LmNsb3VkZG4uY29tL2EwMDI4NjNjNDFjZDc5MDQucG5n";
}
