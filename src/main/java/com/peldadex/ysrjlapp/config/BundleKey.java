/*
 * Shared string keys for putting values into and reading them from Android Bundles and Intent
 * extras. A sender and a receiver must use the same constant, because the key string itself is
 * what the lookup matches. As interface fields, these constants are implicitly public static
 * final.
 */
package com.peldadex.ysrjlapp.config;

public interface BundleKey {
    String KEY_RESULT = "result";
    String KEY_POSITION = "position";
    String KEY_ID = "id";
    String KEY_FROM = "from";
    String KEY_TO = "to";
    String KEY_VIDEO_LIST = "video_list";
    String KEY_ARTICLE_ID = "article_id";
    String KEY_STAFF_ID = "staff_id";
    String KEY_SERVICE_ID = "service_id";
    String KEY_SHIP_ADDRESS_ID = "ship_address_id";
    String KEY_EDITABLE = "editable";
    String KEY_SERVICE = "service";
    String KEY_STAFF_LIST = "staff_list";
    String KEY_MIN_ID = "min_id";
    /**
     * The stored key is the literal "ket_order", so code that reads this extra must use this
     * constant or that exact string.
     */
    String KEY_ORDER = "ket_order";
    String KEY_TYPE = "type";
    String KEY_COUNT = "count";
    String KEY_DATE = "date";
    String KEY_BED_COUNT = "bed_count";
    String KEY_WORD = "keyword";
    String KEY_SKU = "sku";
    String KEY_ORDER_SN = "order_sn";
    String KEY_RESERVATION_TIME = "reservation_time";
    String KEY_CITY = "city";
    String KEY_SPECIFICATION = "specification";
    String KEY_VIDEO_ID = "video_id";
    String KEY_HAS_NEXT = "has_next";
    String KEY_SHOP = "shop";
    String KEY_PAY_RESULT = "pay_result";
    String KEY_EXTRA_PARAMS = "extraParams";
    String KEY_CHANNEL = "channel";
    String KEY_URL = "url";
    String KEY_COUPON = "coupon";
    String KEY_SHOP_ID = "shop_id";
    String KEY_NAME = "name";
    String KEY_EVENT_TYPE = "event";//统计数据操作类型
}
