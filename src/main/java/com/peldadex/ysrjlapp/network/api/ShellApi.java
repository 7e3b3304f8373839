/*
 * Declares the app's HTTP endpoints as a Retrofit service, where each method becomes one request
 * and returns an RxJava 1 Observable of CpxResponse wrapping the typed payload. Methods marked
 * @FormUrlEncoded send their @Field arguments as a form body on POST, while @GET methods put their
 * @Query arguments in the query string. Retrofit leaves out query and form parameters whose value
 * is null, so callers can pass null for an optional value. Many endpoints take the same server
 * identifiers, such as out_trade_no, parent_out_trade_no, pay_sn and min_id, so a value returned
 * by one call is often passed to another. The shop, lesson, Q&A and VIP payment endpoints follow
 * the same pattern: one call returns RequestPayInfo for a given pay_type, and a separate call
 * fetches the PayResult by pay_sn.
 */
package com.peldadex.ysrjlapp.network.api;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.QAPayOptionInfo;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.address.District;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfoResponse;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.article.MallProductCategory;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealCommonTemplateInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfoWithMode;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.bean.food.FoodCategory;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyPage;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListPage;
import com.peldadex.ysrjlapp.bean.lessons.LessonOrder;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.bean.mall.ExpressInfo;
import com.peldadex.ysrjlapp.bean.mall.MallCartInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderListPage;
import com.peldadex.ysrjlapp.bean.mall.ProductSkuInfo;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.pay.RequestPayInfo;
import com.peldadex.ysrjlapp.bean.personal.RepairSalonMonthInfo;
import com.peldadex.ysrjlapp.bean.recipe.PersonalRecipeRecommendationInfo;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.bean.vip.VipOrder;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.network.response.LessonsListResponse;
import com.peldadex.ysrjlapp.network.response.Page;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit's create() builds the implementation of this interface, and the relative paths resolve
 * against the base URL set on that Retrofit instance. With the RxJava call adapter, a request is
 * sent only when the Observable is subscribed to, and it is sent again on each new subscription.
 * Some methods share one path and differ only in their parameters. For example, sendMealSalon and
 * repairSalon both post to edit-for-app, but repairSalon also sends business_date. saveShipAddress
 * and editSaveShipAddress share one address endpoint, and only editSaveShipAddress sends an id.
 * Three learning-list methods also share one path and send different query sets.
 */
public interface ShellApi {

    /**
     * 登陆
     *
     * @param account
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("salon/customer/login-by-sms-app")
    Observable<CpxResponse<UserInfo>> loginByPhone(@Field("phone") String account, @Field("sms_code") String code, @Field("type") String type);

    /**
     * 登出
     *
     * @return
     */
    @POST("salon/customer/logout")
    Observable<CpxResponse<BaseResponse>> logout();

    /**
     * 获取个人信息
     *
     * @return
     */
    @GET("salon/customer/get-by-id")
    Observable<CpxResponse<UserInfo>> getPersonalInfo();


    /**
     * Sends the app type, version string and package name as query parameters, and the int appType
     * is written into the query string as its decimal text. The result comes back as an
     * UpdateResponse from the common update module, not as a bean defined in this app.
     */
    @GET("common/version/check")
    Observable<CpxResponse<UpdateResponse>> checkUpdate(@Query("app_type") int appType, @Query("app_version") String appVersion, @Query("package_name") String packageName);


    /**
     * 获取商城商品列表
     *
     * @return
     */
    @GET("customer/product-mall/recommend-list")
    Observable<CpxResponse<List<MallProductCategory>>> getMallProductList(@Query("keyword") String keyword);

    /**
     * 获取商城商品详情
     *
     * @param productId
     * @param specIds   规格列表
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-mall/get-by-id")
    Observable<CpxResponse<MallProduct>> getMallProductInfo(@Field("id") String productId,@Field("product_spec_list") String specIds);

    /**
     * 根据规格获取对应的sku
     *
     * @param productId
     * @param specIds   规格列表
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-mall/get-sku-by-id-and-spec-list")
    Observable<CpxResponse<ProductSkuInfo>> getProductSkuBySpecification(@Field("id") String productId,@Field("product_spec_list") String specIds);

    /**
     * 获取商城购物车信息
     *
     * @param
     * @return
     */
    @GET("customer/product-cart/get-cart")
    Observable<CpxResponse<MallCartInfo>> getMallProductCartInfo();

    /**
     * 获取商城购物车商品数
     *
     * @param
     * @return
     */
    @GET("customer/product-cart/count")
    Observable<CpxResponse<String>> getMallProductCartCount();

    /**
     * 购物车添加商品
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-cart/add")
    Observable<CpxResponse<MallCartInfo>> mallProductCartCountAdd(@Field("sku") String sku,@Field("count") String count);

    /**
     * 购物车删除一些商品
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-cart/delete")
    Observable<CpxResponse<MallCartInfo>> mallProductCartDeleteBySku(@Field("sku_list") String skus);

    /**
     * 购物车同步选择相应商品
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-cart/select-product-list")
    Observable<CpxResponse<MallCartInfo>> mallProductCartSyncSelect(@Field("sku_list") String skus);


    /**
     * 确认订单（立即购买）
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/quick-confirm-order")
    Observable<CpxResponse<MallOrderInfo>> getMallBuyNowConfirmInfo(@Field("platform_type") String platformType,@Field("sku") String sku,@Field("count") String count);

    /**
     * 确认订单（购物车）
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/confirm-order")
    Observable<CpxResponse<MallOrderInfo>> getMallCartConfirmInfo(@Field("platform_type") String platformType);

    /**
     * 创建商城订单
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/create-order")
    Observable<CpxResponse<String>> mallCreateOrder(@Field("address_id") String addressId, @Field("out_trade_no") String outTradeNo, @Field("platform_type") String platformType);


    /**
     * 获取商城订单预支付信息
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/unified-order-for-client")
    Observable<CpxResponse<RequestPayInfo>> getMallPayInfo(@Field("pay_type") int payType, @Field("parent_out_trade_no") String parentOutTradeNo);

    /**
     * 获取商城订单的支付结果
     *
     * @param
     * @return
     */
    @GET("customer/product-order/get-by-pay-sn")
    Observable<CpxResponse<PayResult>> getMallOrderPayResult(@Query("pay_sn") String paySn);

    /**
     * 获取商城多订单详情
     *
     * @param
     * @return
     */
    @GET("customer/product-order/get-order-detail-list")
    Observable<CpxResponse<List<MallOrderInfo>>> getMallOrderDetailList(@Query("parent_out_trade_no") String parentOutTradeNo);



    /**
     * 获取商城商品订单的列表
     *
     * @param
     * @return
     */
    @GET("customer/product-order/get-order-list")
    Observable<CpxResponse<MallOrderListPage>> getMallOrderList(@Query("min_id") String minId, @Query("type") int type);

    /**
     * 获取商城单个订单的详情
     *
     * @param
     * @return
     */
    @GET("customer/product-order/get-order-detail")
    Observable<CpxResponse<MallOrderInfo>> getMallOrderDetail(@Query("out_trade_no") String outTradeNo);

    /**
     * 取消商城订单
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/cancel-order-list")
    Observable<CpxResponse<String>> cancelMallOrder(@Field("parent_out_trade_no") String phone);

    /**
     * 申请取消已支付的商城订单(退款)
     */
    @FormUrlEncoded
    @POST("customer/product-order/refund-order-list")
    Observable<CpxResponse<String>> refundMallOrder(@Field("parent_out_trade_no") String parentOutTradeNo);

    /**
     * 删除商城订单
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/delete-order-list")
    Observable<CpxResponse<String>> deleteMallOrderGroup(@Field("parent_out_trade_no") String phone);

    /**
     * 删除商城订单
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/product-order/delete-order")
    Observable<CpxResponse<String>> deleteMallOrder(@Field("out_trade_no") String phone);

    /**
     * 获取商城退款订单列表
     *
     * @param
     * @return
     */
    @GET("customer/product-order/get-refund-list")
    Observable<CpxResponse<MallOrderListPage>> getMallRefundOrderList(@Query("min_id") String minId, @Query("tabType") int tabType);


    /**
     * 获取商城单个订单的物流信息
     *
     * @param
     * @return
     */
    @GET("customer/product-order/get-express-list")
    Observable<CpxResponse<List<ExpressInfo>>> getMallOrderExpressInfo(@Query("out_trade_no") String outTradeNo);

    /**
     * 上传pushtoken
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/push/update-push-token")
    Observable<CpxResponse<String>> updatePushToken(@Field("platform_type") String platformType, @Field("push_token") String push_token);

    /**
     * AccessToken 登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("salon/customer/login-by-access-code")
    Observable<CpxResponse<UserInfo>> loginByToken(@Field("access_code") String access_code);

    /**
     * 获取验证码
     *
     * @return
     */
    @GET("salon/customer/get-sms-code")
    Observable<CpxResponse<BaseResponse>> getSmsCode(@Query("phone") String phone, @Query("type") String type);

    /**
     * 获取默认菜单时间列表
     *
     * @return
     */
    @GET("salon/day-meal/get-default-at")
    Observable<CpxResponse<Map<String, String>>> getMealDefaultTimeList();

    /**
     * 获取最后一次计算值
     *
     * @param mode
     * @return
     */
    @GET("salon/day-meal/last-meal-list-by-customer-id")
    Observable<CpxResponse<List<MealInfo>>> getLastCaculateMealList(@Query("mode") String mode);

    /**
     * 获取系统到期时间
     *
     * @return
     */
    @GET("customer/salon/get-system-end")
    Observable<CpxResponse<String>> getSystemEndTime();

    /**
     * 计算提交数据(婴幼儿版)
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("customer/survey/get-recipe-recommendation-question-map")
    Observable<CpxResponse<Map<Integer, String>>> caculatePersonalInfo(@Field("data") String data);

    /**
     * 计算提交数据--BMR(成人版)
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("customer/survey/get-recipe-recommendation")
    Observable<CpxResponse<RecipeRecommendationInfo>> caculatePersonalBMRInfo(@Field("data") String data);


    /**
     * 获取月汇总列表
     *
     * @param targetMonthList
     * @return
     */
    @FormUrlEncoded
    @POST("customer/repair-salon/month-list-summary")
    Observable<CpxResponse<List<RepairSalonMonthInfo>>> getRepairSalonMonthListInfo(@Field("target_month_list") String targetMonthList);


    /**
     * 获取宽表数据
     *
     * @param
     * @return
     */
    @GET("customer/food-nutrition/nutrition-item-choose-table")
    Observable<CpxResponse<Map<String, List<String>>>> getFoodNutrientRankTable();

    /**
     * 获取营养素排行详情
     *
     * @param
     * @return
     */
    @GET("/customer/food-nutrition/list")
    Observable<CpxResponse<Page<Food>>> getFoodNutrientRankDetail(@Query("item_name") String item_name);

    /**
     * 获取食材详情
     *
     * @param
     * @return
     */
    @GET("customer/food-nutrition/get-by-id")
    Observable<CpxResponse<Food>> getFoodById(@Query("id") String id);

    /**
     * 按名称搜索食材
     *
     * @param keyword
     * @return
     */
    @GET("customer/food-nutrition/list")
    Observable<CpxResponse<Page<Food>>> searchFoodByName(@Query("keyword") String keyword);

    /**
     * 获取问答页面信息
     *
     * @return
     */
    @GET("customer/question-and-answer/get-question-pay-option")
    Observable<CpxResponse<QAPayOptionInfo>> getQAPayOption();

    /**
     * 获取问题详情页面信息
     *
     * @return
     */
    @GET("customer/question-and-answer/get-by-id")
    Observable<CpxResponse<QAInfo>> getQAInfo(@Query("id") String id, @Query("tab_type") String tab_type);

    /**
     * 获取获取提交问答页面信息
     *
     * @return
     */
    @GET("customer/survey/get-template-by-id")
    Observable<CpxResponse<QuestionInfoResponse>> getPersonalInfoTemplateById(@Query("id") String id);


    /**
     * 获取获取提交问答页面信息
     *
     * @return
     */
    @GET("customer/survey/get-latest-by-customer-id")
    Observable<CpxResponse<QuestionInfoResponse>> getLastSavePersonalInfo();

    /**
     * 获取获取提交问答页面信息
     *
     * @return
     */
    @GET("customer/survey/get-latest-by-customer-id1")
    Observable<CpxResponse<List<QuestionInfo>>> getLastSaveNutritionalPersonalInfo();


    /**
     * 提交获取计算提交数据
     *
     * @param template_id
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("customer/survey/submit")
    Observable<CpxResponse<BaseResponse>> commitPersonalInfo(@Field("type") String template_id, @Field("data") String data);

    /**
     * 获取针对人群的提问
     *
     * @return
     */
    @GET("customer/survey/get-recipe-recommendation1")
    Observable<CpxResponse<RecipeRecommendationInfo>> getPersonalNutritionalInfo();


    /**
     * 获取针对人群的提问Home数据
     *
     * @return
     */
    @POST("customer/food-recommendation-v2/get-food-recommendation1")
    Observable<CpxResponse<PersonalRecipeRecommendationInfo>> getPersonalRecipeRecommendationInfo();

    /**
     * 计算提交数据
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("customer/survey/get-recipe-recommendation-question-map1")
    Observable<CpxResponse<Map<Integer, String>>> caculateNutritionalPersonalInfo(@Field("data") String data);

    /**
     * 提交获取计算提交数据
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("customer/survey/submit1")
    Observable<CpxResponse<BaseResponse>> commitHomeNutritionalPersonalInfo(@Field("data") String data);

    /**
     * 获取体脂率
     *
     * @param
     * @return
     */
    @GET("customer/survey/get-body-fat-percentage")
    Observable<CpxResponse<String>> getBFR(@Query("gender") String phone, @Query("height") String skills, @Query("waistline") String w);


    /**
     * 或者历史计划值列表
     *
     * @return
     */
    @GET("salon/day-meal/get-favor-name-list")
    Observable<CpxResponse<List<MealInfo>>> getMealTemplateUsedNameList();

    /**
     * 或者历史计划值列表_新
     *
     * @return
     */
    @GET("salon/day-meal/get-favor-name-list-with-mode")
    Observable<CpxResponse<MealInfoWithMode>> getMealTemplateUsedListWithMode(@Query("prefetch") String prefetch);


    /**
     * 获取计划模板列表
     *
     * @return
     */
    @GET("salon/day-meal/template-list")
    Observable<CpxResponse<List<MealInfo>>> getMealTemplateList();


    /**
     * 获取定制菜单历史记录
     *
     * @return
     */
    @GET("customer/record/list-by-customer-id")
    Observable<CpxResponse<Page<ChainsInfo>>> getMealHistory(@Query("min_id") String minId, @Query("content_type") String contentType, @Query("customer_id") String customerId, @Query("start_date") String start_date, @Query("end_date") String end_date);

    /**
     * 获取定制历史记录对比
     *
     * @return
     */
    @GET("customer/record/list-by-customer-id-for-diff")
    Observable<CpxResponse<List<ChainsInfo>>> getMealCustomHistoryCompare(@Query("limit") String limit);

    /**
     * 定制菜单提交
     *
     * @return
     */
    @FormUrlEncoded
    @POST("salon/day-meal/edit-for-app")
    Observable<CpxResponse<ChainsInfo>> sendMealSalon(
            @Field("title") String title,
            @Field("content") String template_id,
            @Field("favor_data") String favor_data,
            @Field("mode") String mode,
            @Field("id") String id,
            @Field("source_id") String sourceId,
            @Field("parent_id") String parentId
    );

    /**
     * 定制菜单修复
     *
     * @return
     */
    @FormUrlEncoded
    @POST("salon/day-meal/edit-for-app")
    Observable<CpxResponse<ChainsInfo>> repairSalon(
            @Field("title") String title,
            @Field("content") String template_id,
            @Field("favor_data") String favor_data,
            @Field("mode") String mode,
            @Field("id") String id,
            @Field("source_id") String sourceId,
            @Field("parent_id") String parentId,
            @Field("business_date") String businessDate
    );

    /**
     * 保存历史习惯值
     *
     * @return
     */
    @FormUrlEncoded
    @POST("salon/day-meal/update-favor-name-list")
    Observable<CpxResponse<BaseResponse>> saveMealUsedNameList(
            @Field("data") String data,
            @Field("mode") String mode
    );


    /**
     * 新框架计划搜索食材
     *
     * @param keyword
     * @param min_id
     * @return
     */
    @GET("customer/food-energy/list")
    Observable<CpxResponse<FoodEnergyPage>> getSelectFoodList(
            @Query("customer_id") String keyword,
            @Query("min_id") String min_id,
            @Query("keyword") String categotyId
    );

    /**
     * 定制--> 获取默认收货地址
     *
     * @return
     */
    @GET("customer/address/get-receive-default-address")
    Observable<CpxResponse<ShipAddress>> getDefualtShipAddressList();

    /**
     * 定制--> 获取收货地址列表
     *
     * @return
     */
    @GET("customer/address/get-receive-product-address-list")
    Observable<CpxResponse<List<ShipAddress>>> getShipAddressList();


    /**
     * 定制--> 根据id获取地址
     *
     * @return
     */
    @GET("customer/address/get-address-detail")
    Observable<CpxResponse<ShipAddress>> getShipAddressById(@Query("address_id") String id);


    /**
     * 定制--> 【保存】收货地址
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/address/add-or-modify-customer-address")
    Observable<CpxResponse<ShipAddress>> saveShipAddress(
            @Field("customer_name") String customer_name,
            @Field("customer_phone") String customer_phone,
            @Field("detail_number") String detail_number,
            @Field("province") String province,
            @Field("province_code") String province_code,
            @Field("city") String city,
            @Field("city_code") String city_code,
            @Field("district") String district,
            @Field("district_code") String district_code,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("default_address") int default_address,
            @Field("type") int type,
            @Field("location_name") String location_name,
            @Field("address") String address
    );


    /**
     * 定制--> 【编辑】收货地址
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/address/add-or-modify-customer-address")
    Observable<CpxResponse<ShipAddress>> editSaveShipAddress(
            @Field("id") String id,
            @Field("customer_name") String customer_name,
            @Field("customer_phone") String customer_phone,
            @Field("detail_number") String detail_number,
            @Field("province") String province,
            @Field("province_code") String province_code,
            @Field("city") String city,
            @Field("city_code") String city_code,
            @Field("district") String district,
            @Field("district_code") String district_code,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("default_address") int default_address,
            @Field("type") int type,
            @Field("location_name") String location_name,
            @Field("address") String address
    );

    /**
     * 获取城市列表
     *
     * @param
     * @return
     */
    @GET("customer/address/get-all-receive-district-list")
    Observable<CpxResponse<List<District>>> getCityList();

    /**
     * 定制--> 【删除】收货地址
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/address/delete-customer-address")
    Observable<CpxResponse<ShipAddress>> deleteShipAddress(
            @Field("address_id") String address_id
    );

    /**
     * 获取学习列表
     *
     * @return
     */
    @GET("customer/lessons-and-questions/list")
    Observable<CpxResponse<LearningListPage>> getLearningList(
            @Query("big_type") String big_type,
            @Query("min_id") String min_id
    );

    /**
     * 搜索学习列表
     *
     * @return
     */
    @GET("customer/lessons-and-questions/list")
    Observable<CpxResponse<LearningListPage>> searchLearningList(
            @Query("big_type") String big_type,
            @Query("min_id") String min_id,
            @Query("keyword") String keyword
    );

    /**
     * 获取文章目录列表
     *
     * @return
     */
    @GET("customer/lessons-and-questions/list")
    Observable<CpxResponse<LearningListPage>> getArticleDirectoryList(
            @Query("min_id") String min_id
    );

    /**
     * 通过id得到课程详情，包括其他信息
     *
     * @return
     */
    @GET("customer/article-configuration/get-by-id")
    Observable<CpxResponse<ArticleInfo>> getLearningArticleDetailById(
            @Query("id") String id
    );

    /**
     * 课程列表
     *
     * @return
     */
    @GET("customer/lesson/get-lesson-list")
    Observable<CpxResponse<LessonsListResponse>> getLessonsList();

    /**
     * 课程详情
     *
     * @return
     */
    @GET("customer/lesson/get-lesson")
    Observable<CpxResponse<LessonsInfo>> getLessonDetailnfo(@Query("id") String id);

    /**
     * 课程订单统一处理接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/lesson/unified-order-for-client")
    Observable<CpxResponse<RequestPayInfo>> getLessonPayInfo(@Field("pay_type") int payType, @Field("order_sn") String groudId);

    /**
     * 课程订单的支付结果
     *
     * @param
     * @return
     */
    @GET("customer/lesson/get-by-pay-sn")
    Observable<CpxResponse<PayResult>> getLessonPayResult(@Query("pay_sn") String paySn);

    /**
     * 获取我的问题列表
     *
     * @return
     */
    @GET("customer/question-and-answer/list")
    Observable<CpxResponse<Page<QAInfo>>> getMyQAList(
            @Query("min_id") String min_id
    );

    /**
     * 创建新问题
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/question-and-answer/edit")
    Observable<CpxResponse<QAInfo>> createEditQA(
            @Field("id") String id,
            @Field("question_content") String question_content,
            @Field("anonymous") int anonymous,
            @Field("question_image") String question_image
    );

    /**
     * 我的提问是否有红点
     *
     * @return
     */
    @GET("customer/question-and-answer/my-question-red-dot")
    Observable<CpxResponse<Integer>> getMyQuestionRedDot();

    /**
     * 问答是否有红点
     *
     * @return
     */
    @GET("customer/question-and-answer/has-un-view")
    Observable<CpxResponse<Integer>> getQAHasUnViewAnswer();

    /**
     * 删除问题
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/question-and-answer/delete")
    Observable<CpxResponse<QAInfo>> deleteQA(
            @Field("id") String id
    );

    /**
     * 获取视频详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/heal-video/get-by-id")
    Observable<CpxResponse<VideoInfo>> getVideoDetail(
            @Field("id") String id
    );


    /**
     * 获取问答预支付信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/question-and-answer/unified-order")
    Observable<CpxResponse<RequestPayInfo>> getRequestAnswerPayInfo(@Field("pay_type") int payType);

    /**
     * 问答订单支付结果
     *
     * @return
     */
    @GET("customer/question-and-answer/get-by-pay-sn")
    Observable<CpxResponse<PayResult>> getRequestAnswerOrderPayResult(@Query("pay_sn") String paySn);

    /**
     * 获取推荐购物信息
     *
     * @return
     */
    @GET("customer/shopping-recommendation/get-by-id")
    Observable<CpxResponse<ShoppingRecommendationInfo>> getShoppingRecommendationById(@Query("id") String id);

    /**
     * 获取食材详情
     *
     * @param
     * @return
     */
    @GET("customer/food-energy/get-by-id")
    Observable<CpxResponse<FoodEnergy>> getCustomerFoodEnergyDetail(@Query("id") String id);

    /**
     * 修改食材
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/food-energy/edit")
    Observable<CpxResponse<FoodEnergy>> commitCustomerFoodEnergy(@Field("id") String id, @Field("name") String name, @Field("image") String image, @Field("base_info") String baseInfo);

    /**
     * 删除食材
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/food-energy/delete")
    Observable<CpxResponse<FoodEnergy>> deleteCustomerFoodEnergy(@Field("id") String id);

    /**
     * 获得所有食物信息
     *
     * @return
     */
    @GET("customer/food-nutrition/list-tree-view-data")
    Observable<CpxResponse<List<FoodCategory>>> getAllFoodInfo();

    /**
     * 修改食物的图标
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/food-energy/edit-food-energy-image")
    Observable<CpxResponse<String>> editFoodEnergyImage(@Field("id") String id, @Field("image") String image);

    /**
     * 提交常见的饮食习惯
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/eat-regularly/add-or-modify")
    Observable<CpxResponse<BaseResponse>> addPersonalMealCommonConfig(@Field("list") String list, @Field("tab_type") String tab_type);

    /**
     * 删除常见的饮食习惯
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/eat-regularly/delete")
    Observable<CpxResponse<BaseResponse>> deletePersonalMealCommonConfig(@Field("ids") String ids, @Field("tab_type") String tab_type);

    /**
     * 获取常见的饮食习惯
     *
     * @return
     */
    @GET("customer/eat-regularly/get-by-customer-id")
    Observable<CpxResponse<MealCommonTemplateInfo>> getPersonalMealCommonConfig();

    /**
     * 创建课程预订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/lesson/create-lesson-order")
    Observable<CpxResponse<LessonOrder>> createLessonOrder(@Field("id") String lesson_id);

    /**
     * 更新视频观看时间
     *
     * @return
     */
    @FormUrlEncoded
    @POST("customer/lesson/update-video-view-time")
    Observable<CpxResponse<String>> updateLessonVideoViewTime(@Field("id") String id, @Field("video_url") String video_url, @Field("view_at") String view_at);

    /**
     * 设置是否推荐
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("customer/heal-video/change-recommend-status-by-id")
    Observable<CpxResponse<BaseResponse>> setVideoRecommendation(@Field("id") String id, @Field("recommend_status") String recommend_status);

    /**
     * 返回配置页面状态-- 是否显示删除按钮
     *
     * @param
     * @return
     */
    @GET("customer/configuration/get-check-show-del-btn")
    Observable<CpxResponse<Integer>> getLogoffConfig();

    /**
     * 刷新token
     *
     * @param
     * @return
     */
    @POST("user/updateToken")
    Observable<CpxResponse<String>> refrushToken();

    /**
     * 注销
     *
     * @param
     * @return
     */
    @POST("salon/customer/disable-account")
    Observable<CpxResponse<BaseResponse>> logoff();


    // VIP 检查与添加
    @FormUrlEncoded
    @POST("customer/vip/check-and-add")
    Observable<CpxResponse<BaseResponse>> checkVipLimit(@Field("relation_type") String relation_type, @Field("relation_id") String relation_id, @Field("relation_content") String relation_content);


    // VIP 详情
    @GET("customer/vip/get-vip-activity")
    Observable<CpxResponse<VipInitInfo>> getVipDetailInfo();

    // VIP 生成
    @FormUrlEncoded
    @POST("customer/vip/create-vip-order")
    Observable<CpxResponse<VipOrder>> createVipOrder(@Field("option_id") String option_id);

    // 获取VIP订单预支付信息
    @FormUrlEncoded
    @POST("customer/vip/unified-order-for-client")
    Observable<CpxResponse<RequestPayInfo>> getVipPayInfo(@Field("pay_type") int payType, @Field("out_trade_no") String paySn);

    // VIP订单的支付结果
    @GET("customer/vip/get-by-pay-sn")
    Observable<CpxResponse<PayResult>> getVipPayResult(@Query("pay_sn") String paySn);

    // 新增自定义餐次
    @FormUrlEncoded
    @POST("salon/day-meal/add-custom-name")
    Observable<CpxResponse<BaseResponse>> addSelfConfigName(@Field("custom_name") String custom_name);

    // 删除自定义餐次
    @FormUrlEncoded
    @POST("salon/day-meal/delete-custom-name-by-id")
    Observable<CpxResponse<BaseResponse>> deleteSelfConfigName(@Field("id") String id);

}
