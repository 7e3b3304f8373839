/*
 * Groups business code values as nested constant holders: questionnaire question types, tab types,
 * order and refund states, sex, meal mode, event types and environment ids. Two enums map server
 * ids to a type and a display name, and both return a fallback member for unknown ids. Also holds
 * Alipay result codes as strings and request parameter names. Navigator's static block builds the
 * tab lists from the tab-type ids and string resources the first time Navigator is loaded, so
 * ResourceUtils must be able to resolve strings by then.
 */
package com.peldadex.ysrjlapp.config;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.common.NavigatorItem;

import java.util.ArrayList;
import java.util.List;

public class BusinessConstants {

    /**
     * 问卷问题类型
     */
    public interface PersonalQuestionType {
        int TYPE_INPUT = 1;                         // 输入框
        int TYPE_SINGLE_CHOICE = 2;                 // 单选框
        int TYPE_MULTIPLE_CHOICE = 3;               // 多选框
        int TYPE_NAME = 4;                          // 姓名
        int TYPE_SEX = 5;                           // 性别
        int TYPE_PHONE = 6;                         // 手机号码
        int TYPE_DATE = 7;                          // 阳历日期
        int TYPE_PICTURE = 8;                       // 图片
    }

    /**
     * 学习中心tab类型
     */
    public static final class LearningTabType {
        public static final int TYPE_ALL = 0;                     // 全部
        public static final int TYPE_SHOPPING_RECOMMENDTION = 1;  // 好物推荐
        public static final int TYPE_VIDEO = 2;                   // 视频
        public static final int TYPE_COURSE = 3;                  // 课程
        public static final int TYPE_ARTICLE = 4;                 // 文章
        public static final int TYPE_ESSENCE = 5;                 // 精华部分
        public static final int TYPE_QA = 6;                      // 问答
        public static final int TYPE_ARTICLE_CATEGORY = 7;        // 文章分类

    }

    /**
     * 性别
     */
    public interface Sex {
        int SEX_MAN = 1;                    // 男士
        int SEX_WOMAN = 2;                  // 女士
        int SEX_NONE = 0;                   // 未知
    }

    /**
     * 餐食模式
     */
    public interface MealMode {
        int MODE_INPUT = 1;                 // 输入模式
        int MODE_CACULATE = 2;              // 计算模式
    }

    public static final class MealTemplateType {
        public static final int TYPE_MEAL = 1; //脱氧餐
        public static final int TYPE_SELF = 2; // 自壹模板
    }

    /**
     * 订单状态
     */
    public static final class MallOrderBusinessStatus {
        public static final int CANCEL = 0;                 // 交易取消
        public static final int WAIT_SEND = 1;              // 等待卖家发货
        public static final int WAIT_RECEIVE = 2;           // 等待买家收货
        public static final int RECEIVED = 3;               // 卖家已收货，交易结束
    }

    /**
     * 商城订单列表tab类型
     */
    public static final class MallOrderListTabType {
        /**
         * The ids are 0 and 2, with no 1, so a tab id is not its list position. In
         * MALL_ORDER_LIST_NAVIGATORS, index 0 holds id 0 and index 1 holds id 2.
         */
        public static final int ORDER_LIST = 0;     // 订单
        public static final int REFUND_LIST = 2;    // 退款
    }

    /**
     * 商城退款单tab类型
     */
    public static final class MallRefundOrderTabType {
        /**
         * The ids skip 3. Navigator adds these tabs in the order ALL, REFUNDING, REFUND_COMPLATE,
         * REFUND_REJECT, so the tabs appear as ids 0, 1, 4, 2 rather than in numeric order.
         */
        public static final int ALL = 0;            // 全部
        public static final int REFUNDING = 1;      // 审核中
        public static final int REFUND_REJECT = 2;  // 审核拒绝
        public static final int REFUND_COMPLATE = 4;// 退款完成
    }

    /**
     * 商城订单tab类型
     */
    public static final class MallOrderTabType {
        /**
         * These tab ids differ from MallOrderBusinessStatus. For example, WAIT_SEND is 2 here but
         * 1 there, so a tab id cannot be used as an order status or the other way round.
         */
        public static final int ALL = 0;            // 全部
        public static final int WAIT_PAY = 1;       // 待付款
        public static final int WAIT_SEND = 2;      // 待发货
        public static final int WAIT_RECEIVE = 3;   // 待收货
    }

    /**
     * The three lists are public, mutable, static ArrayLists shared by every reader. They are
     * filled once in the static block below, and anything added to them later is seen by all
     * users. Each NavigatorItem pairs a tab-type id with its label text.
     */
    public static class Navigator {

        public static List<NavigatorItem> MALL_ORDER_LIST_NAVIGATORS = new ArrayList<>();

        public static List<NavigatorItem> MALL_ORDER_NAVIGATORS = new ArrayList<>();

        public static List<NavigatorItem> MALL_REFUND_ORDER_NAVIGATORS = new ArrayList<>();

        static {
            // Labels are resolved through ResourceUtils.getString at class initialisation. The
            // lists keep the strings returned at that moment, and the block does not run again.
            MALL_ORDER_LIST_NAVIGATORS.add(new NavigatorItem(MallOrderListTabType.ORDER_LIST, ResourceUtils.getString(R.string.mall_order_list_tab_order)));
            MALL_ORDER_LIST_NAVIGATORS.add(new NavigatorItem(MallOrderListTabType.REFUND_LIST, ResourceUtils.getString(R.string.mall_order_list_tab_refund)));

            MALL_ORDER_NAVIGATORS.add(new NavigatorItem(MallOrderTabType.ALL, ResourceUtils.getString(R.string.mall_order_tab_all)));
            MALL_ORDER_NAVIGATORS.add(new NavigatorItem(MallOrderTabType.WAIT_PAY, ResourceUtils.getString(R.string.mall_order_tab_wait_pay)));
            MALL_ORDER_NAVIGATORS.add(new NavigatorItem(MallOrderTabType.WAIT_SEND, ResourceUtils.getString(R.string.mall_order_tab_wait_send)));
            MALL_ORDER_NAVIGATORS.add(new NavigatorItem(MallOrderTabType.WAIT_RECEIVE, ResourceUtils.getString(R.string.mall_order_tab_wait_receive)));

            // The add order sets the tab order: completed refunds (4) come before rejected ones
            // (2).
            MALL_REFUND_ORDER_NAVIGATORS.add(new NavigatorItem(MallRefundOrderTabType.ALL, ResourceUtils.getString(R.string.mall_refund_order_tab_all)));
            MALL_REFUND_ORDER_NAVIGATORS.add(new NavigatorItem(MallRefundOrderTabType.REFUNDING, ResourceUtils.getString(R.string.mall_refund_order_tab_refunding)));
            MALL_REFUND_ORDER_NAVIGATORS.add(new NavigatorItem(MallRefundOrderTabType.REFUND_COMPLATE, ResourceUtils.getString(R.string.mall_refund_order_tab_refund_complate)));
            MALL_REFUND_ORDER_NAVIGATORS.add(new NavigatorItem(MallRefundOrderTabType.REFUND_REJECT, ResourceUtils.getString(R.string.mall_refund_order_tab_refund_reject)));
        }
    }

    /**
     * 平台类型
     */
    public enum PlatformType {
        /**
         * CUSTOMER_ANDROID_APP and CUSTOMER_IOS_APP share the display name "App", so getName
         * cannot tell them apart; compare by getId or by the enum member instead.
         */
        NONE(0, "其他"),
        APPLET(1, "小程序"),
        ROOM_APP(2, "点房宝"),
        CUSTOMER_ANDROID_APP(3, "App"),
        CUSTOMER_IOS_APP(4, "App"),
        STAFF_APP(5, "技师端"),
        ;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        private int id;
        private String name;

        PlatformType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Walks values() in declaration order and returns the first member whose id matches. An id
         * outside 0 to 5, such as 9, returns NONE instead of null. Id 0 also matches NONE inside
         * the loop.
         */
        public static PlatformType fromId(final int id) {
            for(PlatformType platformType : values()) {
                if(id == platformType.getId()) {
                    return platformType;
                }
            }

            return NONE;
        }
    }

    /**
     * 支付类型
     */
    public enum PayType {

        /**
         * Ids are not contiguous: 12 and 13 are absent, and COURSE_PAY is 14. WE_CHAT and
         * CLIENT_WE_CHAT share one display name, and ALIPAY and CLIENT_ALI_PAY share another, so
         * names alone do not identify a type.
         */
        UNKNOW(0, "其他"),
        APPLET(1, "小程序支付"),
        WE_CHAT(2, "微信支付"),
        ALIPAY(3, "支付宝"),
        ZERO(4, "0元支付"),
        CASH(5, "现金"),
        POS(6, "POS支付"),
        DIAN_PING(7, "点评支付"),
        DIAN_PING_FULL_DISCOUNT(8, "大众点评霸王餐"),
        MEI_TUAN(9, "美团团购"),
        CLIENT_WE_CHAT(10, "微信支付"),
        CLIENT_ALI_PAY(11, "支付宝"),
        COURSE_PAY(14,"疗程抵扣"),
        ;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        private int id;
        private String name;

        PayType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear search over the members. Any id without a member, for example 12, yields UNKNOW,
         * so callers always get a non-null value.
         */
        public static PayType fromId(final int typeId) {
            for(PayType payType : values()) {
                if(payType.getId() == typeId) {
                    return payType;
                }
            }

            return UNKNOW;
        }
    }

    /**
     * 支付宝支付结果反馈码
     */
    public static class PayStatus {
        /**
         * These codes are Strings, so a result code must be compared with equals; == compares
         * references, not contents.
         */
        public static final String ALIPAY_OK = "9000"; // 支付成功
        public static final String ALIPAY_PROCESSING = "8000"; // 正在处理中
        public static final String ALIPAY_ERROR = "4000"; // 支付失败
        public static final String ALIPAY_RESULT_UNKOWN = "6004"; // 支付结果未知
        public static final String ALIPAY_CANCEL = "6001"; // 用户主动取消
        public static final String ALIPAY_NETWORK_ERROR = "6002"; // 网络连接出错
    }

    /**
     * 请求参数键值对
     */
    public static final class RequestApiBaseParams {

        /**
         * The value "platform_type" is a separate parameter name from KEY_PLATFORM ("platform"),
         * so the two keys send distinct request parameters.
         */
        public static final String PLATFORM_TYPE = "platform_type";
        // 用户id
        public static final String KEY_USER_ID = "user_id";
        // 商户id
        public static final String KEY_MERCHANT_ID = "merchant_id";
        // 手机设备id
        public static final String KEY_DEVICE_ID = "device_id";
        // 手机厂商代号
        public static final String KEY_PHONE_TYPE = "phone_type";
        // 手机操作系统代号
        public static final String KEY_PHONE_SYSTEM = "phone_system";
        // 平台代号
        public static final String KEY_PLATFORM = "platform";
        // 应用版本号
        public static final String KEY_APP_VERSION = "app_version";
        // 时间戳
        public static final String KEY_TIMESTAMP = "timestamp";
        //  token
        public static final String KEY_TOKEN = "token";
        // 签名
        public static final String KEY_SIGN = "sign";
        // 包名（androID特有）
        public static final String KEY_PACKAGE_NAME = "package_name";
        // 渠道
        public static final String KEY_CHANNEL = "channel";
        // IMEI
        public static final String KEY_IMEI = "imei";
        // push_token
        public static final String KEY_PUSH_TOKEN = "push_token";
    }

    /**
     * 事件操作类型
     */
    public static class EventType {
        public static final int EVENT_TYPE_QUERY = 1;
        public static final int EVENT_TYPE_CREATE = 2;
        public static final int EVENT_TYPE_UPDATE = 3;
        public static final int EVENT_TYPE_DELETE = 4;
    }

    /**
     * Uses the same four ids, 0 to 3, as AppConfig.ENV_DEV through ENV_PRO, so either set can be
     * compared against AppConfig.BUILD_ENV.
     */
    public static final class ENV {
        public static final int DEV = 0;//本地环境
        public static final int TEST = 1;//测试环境
        public static final int STG = 2;//预发布环境
        public static final int PROD = 3;//正式环境
    }
}
