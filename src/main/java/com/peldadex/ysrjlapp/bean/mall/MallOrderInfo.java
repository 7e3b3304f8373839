/*
 * Models a mall order as parsed from JSON, with status codes, money totals as strings, the
 * customer's contact and address parts, coupons, the ordered products and a parent trade number.
 * Accessors mostly pass fields through, while getCustomerAddressDetail joins the four address
 * parts into one line and isGift turns the gift code into a boolean. Several Java names differ
 * from their keys, such as orderSn for out_trade_no, freight for postage and articleList for
 * order_detail_list, so any change to the JSON must go through the JSONField names.
 */
package com.peldadex.ysrjlapp.bean.mall;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

public class MallOrderInfo extends BaseBean {
    /**
     * There is no annotation, so fastjson binds this to the key channel; the same holds for gift.
     */
    private int channel;
    @JSONField(name = "out_trade_no")
    private String orderSn;
    @JSONField(name = "business_status")
    private int businessStatus;
    @JSONField(name = "refund_status")
    private int refundStatus;
    /**
     * The blank line between annotation and field does not matter; the JSONField still applies to
     * paymentStatus.
     */
    @JSONField(name = "payment_status")

    private int paymentStatus;
    @JSONField(name = "payment_type")

    private int paymentType;
    /**
     * Money values are Strings here, so decimals survive as text and any sum must parse them
     * first.
     */
    @JSONField(name = "payment_total")
    private String paymentTotal;
    @JSONField(name = "product_total")
    private String productTotal;
    @JSONField(name = "total_amount")
    private String totalAmount;

    /**
     * The customer id is a String, unlike the int customerId in LessonOrder.
     */
    @JSONField(name = "customer_user_id")
    private String customerId;
    @JSONField(name = "customer_name")

    private String customerName;
    @JSONField(name = "customer_phone")
    private String customerPhone;
    @JSONField(name = "customer_province")

    private String customerProvince;
    @JSONField(name = "customer_city")

    private String customerCity;
    @JSONField(name = "customer_district")

    private String customerDistrict;
    @JSONField(name = "customer_detail_number")
    private String customerAddress;
    @JSONField(name = "postage")
    private String freight;
    /**
     * Coupon and product lists stay null when their keys are absent.
     */
    @JSONField(name = "coupon_list")
    private List<MallOrderCoupon> couponList;
    @JSONField(name = "order_detail_list")
    private List<MallOrderProductInfo> articleList;
    @JSONField(name = "upgrade_at")
    private long upgradeAt;
    /**
     * Trade number of a parent order, which is null when the JSON has no such key.
     */
    @JSONField(name = "parent_out_trade_no")
    private String parentOutTradeNo;
    private int gift;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(String paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerProvince() {
        return customerProvince;
    }

    public void setCustomerProvince(String customerProvince) {
        this.customerProvince = customerProvince;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerDistrict() {
        return customerDistrict;
    }

    public void setCustomerDistrict(String customerDistrict) {
        this.customerDistrict = customerDistrict;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    /**
     * Concatenates province, city, district and detail address in that order with no separator,
     * skipping any part that TextUtils.isEmpty reports as null or empty. The trim applies once to
     * the joined text, so only leading and trailing whitespace is removed. For example, province
     * A, city null, district C and address ' 5 ' give 'AC 5 ' and then 'AC 5'. If all four parts
     * are empty the result is an empty string, never null.
     */
    public String getCustomerAddressDetail() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(customerProvince)) {
            builder.append(customerProvince);
        }
        if (!TextUtils.isEmpty(customerCity)) {
            builder.append(customerCity);
        }
        if (!TextUtils.isEmpty(customerDistrict)) {
            builder.append(customerDistrict);
        }
        if (!TextUtils.isEmpty(customerAddress)) {
            builder.append(customerAddress);
        }
        // A part made only of spaces passes isEmpty and is appended, and trim removes it only when
        // it sits at either end.
        return builder.toString().trim();
    }

    public List<MallOrderCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<MallOrderCoupon> couponList) {
        this.couponList = couponList;
    }

    public List<MallOrderProductInfo> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<MallOrderProductInfo> articleList) {
        this.articleList = articleList;
    }

    public long getUpgradeAt() {
        return upgradeAt;
    }

    public void setUpgradeAt(long upgradeAt) {
        this.upgradeAt = upgradeAt;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getParentOutTradeNo() {
        return parentOutTradeNo;
    }

    public void setParentOutTradeNo(String parentOutTradeNo) {
        this.parentOutTradeNo = parentOutTradeNo;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    /**
     * True only when gift is exactly 1; the default 0, an absent key and any other code give
     * false.
     */
    public boolean isGift(){
        return gift == 1;
    }
}
