/*
 * Declares the HTTP endpoints a client calls for customers, orders, vehicles, inventory,
 * contracts, loans, reports and administration, as a Retrofit interface whose annotations alone
 * define each request. Retrofit builds an implementation against BASE_URL, which needs a call
 * adapter that yields Flowable and a converter that can build HttpBean from JSON. Each method
 * returns a cold Flowable that sends its request only on subscription and emits the server reply
 * wrapped in HttpBean. Calls under /api/sales mostly pass a store_id, calls under /api/admin pass
 * organ_id or a whole HttpMap, and /api/system and /api/common hold shared lookups. Typed beans
 * are used where the reply shape is fixed, while JsonObject, JsonArray or Object leave parsing to
 * the caller.
 */
package com.cytenix.fxcar.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.bean.CarPaymentBean;
import com.cytenix.fxcar.bean.CarProgressBean;
import com.cytenix.fxcar.bean.ContractBean;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.bean.FactoryBean;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.HelpClassBean;
import com.cytenix.fxcar.bean.HttpBean;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.bean.InventoryCarBean;
import com.cytenix.fxcar.bean.InventoryInfoBean;
import com.cytenix.fxcar.bean.LoanBean;
import com.cytenix.fxcar.bean.LoanProductBean;
import com.cytenix.fxcar.bean.MiniProgramBean;
import com.cytenix.fxcar.bean.OrderInfoBean;
import com.cytenix.fxcar.bean.PurchaseBean;
import com.cytenix.fxcar.bean.QualityBean;
import com.cytenix.fxcar.bean.ReportBean;
import com.cytenix.fxcar.bean.SeriesBean;
import com.cytenix.fxcar.bean.ServicerBean;
import com.cytenix.fxcar.bean.TailBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.bean.VerificationBean;
import com.cytenix.fxcar.util.HttpMap;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * As an interface field this is implicitly public static final. Retrofit requires a base URL
     * that ends in '/'. Paths that start with '/' resolve from the host root, so
     * '/api/sales/login' is appended directly to this host, and any path segment added to BASE_URL
     * would be dropped. checkPack gives a full URL, so its request goes to that host instead of
     * this one.
     */
    String BASE_URL = "https://api.app-backend.example/";

    /**
     * Sends the caller-built RequestBody unchanged, with the content type taken from that body, so
     * the caller chooses how the image is encoded, and the reply stays an untyped JsonObject. The
     * same raw-body pattern appears in savePrepareCertData, saveOrderCertData, saveCarCertData,
     * saveInventoryNewCertData, handleLoan, handleLoanFinish, saveOrderCar and checkPack.
     * handleLoanFinish and saveOrderCar each share their path with a form-field twin
     * (handleLoanFinish2, saveOrderCar2), so the same endpoint receives either encoding.
     * statementData and statementData2 share one path and differ only in whether the reply is
     * typed.
     */
    @POST("/api/system/images")
    Flowable<HttpBean<JsonObject>> uploadImage(@Body RequestBody requestBody);

    //登录
    @FormUrlEncoded
    @POST("/api/sales/login")
    Flowable<HttpBean<UserBean>> login(@Field("phone") String phone, @Field("password") String password);

    //获取用户基本信息
    @GET("/api/sales/userProfile")
    Flowable<HttpBean<JsonObject>> userProfile(@Query("store_id") String storeId);

    //获取店铺列表
    @GET("/api/sales/store")
    Flowable<HttpBean<List<GarageBean>>> storeList();

    //修改用户信息
    @FormUrlEncoded
    @POST("/api/sales/updateUserProfile")
    Flowable<HttpBean<Object>> updateUserProfile(@FieldMap Map<String, Object> params);

    //修改密码
    @FormUrlEncoded
    @POST("/api/sales/updateUserPassword")
    Flowable<HttpBean<Object>> updateUserPassword(@FieldMap HttpMap httpMap);

    //获取短信验证码
    @FormUrlEncoded
    @POST("/api/sales/sendCode")
    Flowable<HttpBean<Object>> sendCode(@Field("phone") String phone, @Field("type") String type);

    //验证验证码
    @FormUrlEncoded
    @POST("/api/sales/verifyCode")
    Flowable<HttpBean<Object>> verifyCode(@Field("phone") String phone, @Field("verify_code") String verifyCode);

    //设置新密码
    @FormUrlEncoded
    @POST("/api/sales/setPassword")
    Flowable<HttpBean<UserBean>> setPassword(@Field("phone") String phone, @Field("password") String password, @Field("type") String type, @Field("repeat_password") String repeatPassword);

    //获取客户列表
    @GET("/api/sales/customers")
    Flowable<HttpBean<JsonObject>> customers(@Query("store_id") String storeId, @Query("type") String type);

    //首页数据
    @GET("/api/sales/index")
    Flowable<HttpBean<JsonObject>> index(@Query("store_id") String storeId);

    //新增客户
    @FormUrlEncoded
    @POST("/api/sales/createCustomer")
    Flowable<HttpBean<CustomBean>> addCustom(@Field("name") String name, @Field("phone") String mobile, @Field("store_id") String storeId);

    //拓展客户
    @FormUrlEncoded
    @POST("/api/sales/createToShop")
    Flowable<HttpBean<Object>> createToShop(@Field("store_id") String storeId, @Field("customer_id") String customerId, @Field("into_time") String intoTime, @Field("remark") String remark);

    //未拓展为到店列表
    @GET("/api/sales/toShopList")
    Flowable<HttpBean<JsonObject>> toShopList(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit, @Query("customer_id") String id);

    //搜索客户
    @GET("/api/sales/searchCustomer")
    Flowable<HttpBean<List<CustomBean>>> searchCustom(@Query("keywords") String keywords, @Query("store_id") String storeId);

    //获取意向车系
    @GET("/api/sales/brandSeries")
    Flowable<HttpBean<JsonObject>> brandSeries(@Query("store_id") String storeId, @Query("brand_id") String brandId);

    //获取车厂车系
    @GET("/api/sales/carSeries")
    Flowable<HttpBean<List<SeriesBean>>> carSeries(@Query("factory_id") String factoryId, @Query("store_id") String storeId);

    //获取所有车厂
    @GET("/api/sales/carFactory")
    Flowable<HttpBean<List<FactoryBean>>> carFactory(@Query("store_id") String storeId);


    //投诉反馈列表
    @GET("/api/sales/checkFeedback")
    Flowable<HttpBean<JsonObject>> checkFeedback(@Query("store_id") String storeId, @Query("page") String type, @Query("limit") String limit);

    //获取车系车型
    @GET("/api/sales/car")
    Flowable<HttpBean<Map<String, Object>>> carList(@Query("series_id") String seriesId, @Query("store_id") String storeId);

    //车系车型列表
    @GET("/api/sales/seriesCars")
    Flowable<HttpBean<JsonArray>> seriesCars(@Query("series_id") String seriesId, @Query("store_id") String storeId);

    //获取意向车型颜色
    @GET("/api/sales/carColors")
    Flowable<HttpBean<List<CarBean.CarColorBean>>> carColors(@Query("store_id") String storeId, @Query("specid") String specid, @Query("type") String type);

    //创建并编辑意向车型
    @FormUrlEncoded
    @POST("/api/sales/createOrder")
    Flowable<HttpBean<JsonObject>> orderCreate(@FieldMap Map<String, Object> params);

    //订单列表
    @GET("/api/sales/getMyOrderList")
    Flowable<HttpBean<JsonObject>> getMyOrderList(@Query("store_id") String storeId, @Query("status") String status, @Query("page") String page, @Query("limit") String limit);
    //订单列表 过滤 客户Id
    @GET("/api/sales/getMyOrderList")
    Flowable<HttpBean<JsonObject>> getMyOrderList(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit, @Query("customer_id") String customer_id,@Query("status") String status);

    //车辆订单列表
    @GET("/api/sales/getMyOrderCarList")
    Flowable<HttpBean<JsonObject>> getMyOrderCarList(@Query("store_id") String storeId, @Query("status") String status, @Query("page") String page, @Query("limit") String limit);

    //订单详情
    @GET("/api/sales/orderInfo")
    Flowable<HttpBean<OrderInfoBean>> orderInfo(@Query("order_no") String orderNo, @Query("store_id") String storeID);

    //获取订单车辆列表
    @GET("/api/sales/getOrderCars")
    Flowable<HttpBean<List<BuyCarBean>>> getOrderCars(@Query("store_id") String storeId, @Query("order_no") String id);

    //获取已购车辆
    @GET("/api/sales/getBoughtCars")
    Flowable<HttpBean<List<BuyCarBean>>> getBoughtCars(@Query("only_sales") String date, @Query("customer_id") String id, @Query("store_id") String storeId);

    //获取车辆详情
    @GET("/api/sales/getOrderCarInfo")
    Flowable<HttpBean<JsonObject>> getOrderCarInfo(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //订单车辆进度
    @GET("/api/sales/progressCars")
    Flowable<HttpBean<CarProgressBean>> progressCars(@Query("store_id") String storeId, @Query("order_no") String orderNo, @Query("type") String type);

    //进度车辆详情
    @GET("/api/sales/progressCarInfo")
    Flowable<HttpBean<BuyCarBean>> progressCarInfo(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //获取库存品牌信息
    @GET("/api/sales/allBrand")
    Flowable<HttpBean<JsonObject>> allBrand(@Query("store_id") String storeId);

    //待到店列表
    @GET("/api/sales/waitVisitList")
    Flowable<HttpBean<JsonObject>> waitVisitList(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit);

    //客户到访列表
    @GET("/api/sales/customerVisitList")
    Flowable<HttpBean<JsonObject>> customerVisitList(@Query("store_id") String storeId, @Query("customer_id") String customerId, @Query("page") String page, @Query("limit") String limit);

    //回访详情
    @GET("/api/sales/visitInfo")
    Flowable<HttpBean<JsonObject>> visitInfo(@Query("store_id") String storeId, @Query("visit_id") String visitId);

    //车辆首付信息
    @GET("/api/sales/downPaymentInfo")
    Flowable<HttpBean<CarPaymentBean>> downPaymentInfo(@Query("order_no") String orderNo, @Query("store_id") String storeId);

    //首付信息保存
    @FormUrlEncoded
    @POST("/api/sales/saveDownPayment")
    Flowable<HttpBean<Object>> saveDownPayment(@FieldMap Map<String, Object> hashMap);

    //获取所有看车
    @GET("/api/sales/seeCarList")
    Flowable<HttpBean<JsonObject>> seeCarList(@Query("store_id") String storeId, @Query("status") String status, @Query("keywords") String keywords, @Query("page") String page, @Query("limit") String limit);

    //获取保养列表
    @GET("/api/sales/upKeepList")
    Flowable<HttpBean<JsonObject>> upKeepList(@Query("store_id") String storeId, @Query("status") String status, @Query("keywords") String keywords, @Query("page") String page, @Query("limit") String limit);

    //看车详情
    @GET("/api/sales/seeCarInfo")
    Flowable<HttpBean<JsonObject>> seeCarInfo(@Query("store_id") String storeId, @Query("id") String id);

    //保养详情
    @GET("/api/sales/upkeepInfo")
    Flowable<HttpBean<JsonObject>> upkeepInfo(@Query("store_id") String storeId, @Query("id") String id);

    //拉取消息通知
    @GET("/api/sales/messageList")
    Flowable<HttpBean<JsonObject>> messageList(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit, @Query("status") String status);

    //消息已读信息
    @FormUrlEncoded
    @POST("/api/sales/messageRead")
    Flowable<HttpBean<Object>> messageRead(@Field("id") String id, @Field("store_id") String storeId);

    //回访客户
    @FormUrlEncoded
    @POST("/api/sales/createCustomerVisit")
    Flowable<HttpBean<Object>> createCustomerVisit(@FieldMap Map<String, Object> params);

    //判断客户是否为自己分配的客户
    @GET("/api/sales/isOwnerCustomer")
    Flowable<HttpBean<JsonObject>> isOwnerCustomer(@Query("store_id") String storeId, @Query("customer_id") String id);

    //分享报告页面
    @GET("/api/sales/statementData")
    Flowable<HttpBean<JsonObject>> statementData2(@Query("store_id") String storeId, @Query("date") String date, @Query("type") String type);
    //分享报告页面
    @GET("/api/sales/statementData")
    Flowable<HttpBean<ReportBean>> statementData(@Query("store_id") String storeId, @Query("date") String date, @Query("type") String type);

    //每月信息
    @GET("/api/sales/monthDataList")
    Flowable<HttpBean<JsonObject>> monthDataList(@Query("store_id") String storeId, @Query("date") String date, @Query("type") String type, @Query("page") String page, @Query("limit") String limit);

    //返回报告分享参数
    @GET("/api/sales/getShareParam")
    Flowable<HttpBean<MiniProgramBean>> getShareParam(@Query("store_id") String token);

    //车辆采购信息
    @GET("/api/sales/carProcurement")
    Flowable<HttpBean<PurchaseBean>> carProcurement(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //车辆交车信息
    @GET("/api/sales/giveInfo")
    Flowable<HttpBean<JsonObject>> giveInfo(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //车辆交车确认
    @FormUrlEncoded
    @POST("/api/sales/giveConfirm")
    Flowable<HttpBean<Object>> giveConfirm(@FieldMap HttpMap httpMap);

    //车辆上牌信息
    @GET("/api/sales/licenseInfo")
    Flowable<HttpBean<JsonObject>> licenseInfo(@Query("order_car_id") String orderCarId, @Query("store_id") String storeId);

    //车辆上牌提交
    @FormUrlEncoded
    @POST("/api/sales/licensePost")
    Flowable<HttpBean<Object>> licensePost(@Field("store_id") String storeId, @Field("order_car_id") String orderCarId, @Field("type") String type);

    //车辆融资信息
    @GET("/api/sales/paymentInfo")
    Flowable<HttpBean<JsonObject>> paymentInfo(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //车辆融资信息提交
    @FormUrlEncoded
    @POST("/api/sales/paymentPost")
    Flowable<HttpBean<Object>> paymentPost(@Field("store_id") String storeId, @Field("order_car_id") String orderCarId, @Field("type") String type);

    //车辆保险信息
    @GET("/api/sales/insuranceInfo")
    Flowable<HttpBean<JsonObject>> insuranceInfo(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //车辆保险信息提交
    @FormUrlEncoded
    @POST("/api/sales/insurancePost")
    Flowable<HttpBean<Object>> insurancePost(@Field("store_id") String storeId, @Field("order_car_id") String orderCarId, @Field("type") String type);

    //保险确认缴费
    @FormUrlEncoded
    @POST("/api/sales/insuranceConfirmPay")
    Flowable<HttpBean<Object>> insuranceConfirmPay(@FieldMap HttpMap httpMap);

    //车辆准备信息
    @GET("/api/sales/dataPrepareInfo")
    Flowable<HttpBean<JsonObject>> dataPrepareInfo(@Query("store_id") String storeId, @Query("order_car_id") String orderCarId);

    //车辆资料样本
    @GET("/api/sales/dataSample")
    Flowable<HttpBean<String>> dataSample(@Query("store_id") String storeId, @Query("key") String type);

    //车辆资料准备提交
    @FormUrlEncoded
    @POST("/api/sales/saveDataPrepare")
    Flowable<HttpBean<Object>> saveDataPrepare(@Field("order_car_id") String orderId, @Field("store_id") String storeId);

    //准备证件保存
    @POST("/api/sales/savePrepareCertData")
    Flowable<HttpBean<Object>> savePrepareCertData(@Body RequestBody body);

    //订单证件信息
    @GET("/api/sales/getOrderCertData")
    Flowable<HttpBean<JsonObject>> getOrderCertData(@Query("store_id") String storeId, @Query("order_no") String orderId);

    //订单证件保存
    @POST("/api/sales/saveOrderCertData")
    Flowable<HttpBean<Object>> saveOrderCertData(@Body RequestBody body);

    //车辆资料准备证件信息
    @GET("/api/sales/getCarCertData")
    Flowable<HttpBean<JsonObject>> getCarCertData(@Query("store_id") String storeId, @Query("order_car_id") String orderId, @Query("node_type") String type);

    //车辆资料准备证件信息保存
    @POST("/api/sales/saveCarCertData")
    Flowable<HttpBean<Object>> saveCarCertData(@Body RequestBody body);

    //获取配置
    @GET("/api/system/getConfig")
    Flowable<HttpBean<Object>> getConfig(@Query("key") String key);


    //车辆看车意向列表
    @GET("/api/sales/getSeeCarIntention")
    Flowable<HttpBean<List<IntentionBean>>> getSeeCarIntention(@Query("only_sales") String date, @Query("customer_id") String id, @Query("store_id") String storeId);

    //车辆看车意向详情
    @GET("/api/sales/getSeeCarIntentionInfo")
    Flowable<HttpBean<JsonObject>> getSeeCarIntentionInfo(@Query("store_id") String storeId, @Query("id") String id);

    //帮助提交
    @FormUrlEncoded
    @POST("/api/sales/helpSubmit")
    Flowable<HttpBean<Object>> helpSubmit(@Field("store_id") String storeId, @Field("id") String id, @Field("type") String type);

    //提交订单意向
    @FormUrlEncoded
    @POST("/api/sales/setIdeaInfo")
    Flowable<HttpBean<Object>> intentionBuyInfo(@FieldMap Map<String, Object> hashMap);

    //验车提交
    @FormUrlEncoded
    @POST("/api/sales/checkCar")
    Flowable<HttpBean<Object>> checkCar(@FieldMap Map<String, Object> fieldHashMap);


    //订单订金信息修改保存
    @FormUrlEncoded
    @POST("/api/sales/saveDeposit")
    Flowable<HttpBean<Object>> saveDeposit(@FieldMap Map<String, Object> hashMap);

    //车辆质检项
    @GET("/api/sales/quality")
    Flowable<HttpBean<List<QualityBean>>> quality(@Query("store_id") String storeId, @Query("type") String type);

    //取验车信息
    @GET("/api/sales/checkCarInfo")
    Flowable<HttpBean<VerificationBean>> checkCarInfo(@Query("store_id") String storeId, @Query("order_car_id") String id);

    //修改看车
    @FormUrlEncoded
    @POST("/api/sales/seeCarIntention")
    Flowable<HttpBean<Object>> seeCarIntention(@FieldMap Map<String, Object> hashMap);

    //客户详情
    @GET("/api/sales/customerInfo")
    Flowable<HttpBean<JsonObject>> customerInfo(@Query("store_id") String storeId, @Query("customer_id") String customerId);

    //取消看车
    @FormUrlEncoded
    @POST("/api/sales/seeCarChange")
    Flowable<HttpBean<Object>> seeCarChange(@Field("store_id") String storeId, @Field("id") String id, @Field("status") String status, @Field("reason") String reason);

    //车辆保养取消
    @FormUrlEncoded
    @POST("/api/sales/upkeepChange")
    Flowable<HttpBean<Object>> upkeepChange(@Field("store_id") String storeId, @Field("id") String id, @Field("status") String status, @Field("reason") String reason);

    //删除意向信息
    @FormUrlEncoded
    @POST("/api/sales/deleteSeeCarIntention")
    Flowable<HttpBean<Object>> deleteSeeCarIntention(@Field("store_id") String store_id, @Field("id") String id);

    //删除其他证件信息
    @FormUrlEncoded
    @POST("/api/sales/deleteOtherCert")
    Flowable<HttpBean<Object>> deleteOtherCert(@Field("store_id") String store_id, @Field("type") String type, @Field("relate_id") String relate_id, @Field("data_id") String data_id);

    //删除订单车辆
    @FormUrlEncoded
    @POST("/api/sales/deleteOrderCar")
    Flowable<HttpBean<Object>> deleteOrderCar(@Field("store_id") String store_id, @Field("order_no") String order_no, @Field("id") String id);

    //关闭订单
    @FormUrlEncoded
    @POST("/api/sales/cancelOrder")
    Flowable<HttpBean<Object>> orderCancel(@Field("order_no") String orderNo, @Field("store_id") String store_id);

    //质检信息保存
    @POST("/api/sales/saveInventoryNewCertData")
    Flowable<HttpBean<Object>> saveInventoryNewCertData(@Body RequestBody body);

    //准备合同
    @FormUrlEncoded
    @POST("/api/sales/createOrderContract")
    Flowable<HttpBean<JsonObject>> createOrderContract(@Field("order_no") String order_no, @Field("store_id") String store_id);


    //合同信息
    @GET("/api/sales/orderContractInfo")
    Flowable<HttpBean<ContractBean>> orderContractInfo(@Query("store_id") String store_id, @Query("order_no") String order_no);

    //检查合同是否生成完毕
    @FormUrlEncoded
    @POST("/api/sales/downloadContract")
    Flowable<HttpBean<Object>> downloadContract(@Field("store_id") String store_id, @Field("order_no") String orderNo);


    //合同保存(签约)
    @FormUrlEncoded
    @POST("/api/sales/signContract")
    Flowable<HttpBean<Object>> signContract(@FieldMap Map<String, Object> hashMap);

    //其他费用项保存
    @FormUrlEncoded
    @POST("/api/sales/saveOrderCarOtherCharges")
    Flowable<HttpBean<Object>> saveOrderCarOtherCharges(@FieldMap HttpMap httpMap);

    //车辆其他费用项列表
    @GET("/api/common/orderCarOtherCharges")
    Flowable<HttpBean<JsonObject>> orderCarOtherCharges(@Query("order_car_id") String order_id);

    //其他费用项详情
    @GET("/api/common/orderCarOtherChargesInfo")
    Flowable<HttpBean<JsonObject>> orderCarOtherChargesInfo(@Query("order_car_id") String order_id, @Query("id") String id);

    //其他费用项删除
    @FormUrlEncoded
    @POST("/api/sales/deleteOrderCarOtherCharges")
    Flowable<HttpBean<Object>> deleteOrderCarOtherCharges(@FieldMap HttpMap httpMap);

    //车辆质检列表
    @GET("/api/sales/inventoryQuery")
    Flowable<HttpBean<List<InventoryCarBean>>> inventoryQuery(@Query("store_id") String storeId, @Query("chassis_number") String order_id, @Query("engine_no") String id);

    //库存质检详情
    @GET("/api/sales/inventoryNewInfo")
    Flowable<HttpBean<InventoryInfoBean>> inventoryNewInfo(@Query("store_id") String storeId, @Query("inventory_id") String id);

    //质检文件列表
    @GET("/api/sales/inventoryNewCertDataList")
    Flowable<HttpBean<JsonObject>> inventoryNewCertDataList(@Query("store_id") String storeId, @Query("inventory_id") String id);

    //贷款办理完成
    @FormUrlEncoded
    @POST("/api/sales/handleLoanFinish")
    Flowable<HttpBean<Object>> handleLoanFinish2(@FieldMap Map<String, Object> hashMap);

    //贷款办理完成
    @POST("/api/sales/handleLoanFinish")
    Flowable<HttpBean<Object>> handleLoanFinish(@Body RequestBody body);

    //服务人员
    @GET("/api/sales/servicer")
    Flowable<HttpBean<List<ServicerBean>>> servicer(@Query("store_id") String storeId, @Query("type") String type, @Query("region_province") String region_province, @Query("region_city") String region_city);

    //搜索库存车辆
    @GET("/api/sales/inventorySearch")
    Flowable<HttpBean<List<InventoryCarBean>>> inventorySearch(@Query("store_id") String storeId, @Query("keywords") String keywords);

    //贷款办理
    @POST("/api/sales/handleLoan")
    Flowable<HttpBean<Object>> handleLoan(@Body RequestBody body);

    //库存删除
    @FormUrlEncoded
    @POST("/api/sales/inventoryDelete")
    Flowable<HttpBean<Object>> inventoryDelete(@Field("store_id") String storeId, @Field("inventory_id") String id);

    //库存申请确认
    @FormUrlEncoded
    @POST("/api/sales/inventoryApplyConfirm")
    Flowable<HttpBean<Object>> inventoryApplyConfirm(@Field("store_id") String storeId, @Field("type") String type, @Field("apply_id") String id);

    //新建库存
    @FormUrlEncoded
    @POST("/api/sales/inventoryNewPost")
    Flowable<HttpBean<Object>> inventoryNewPost(@FieldMap Map<String, Object> hashMap);

    //库存申请详情
    @GET("/api/sales/inventoryApplyInfo")
    Flowable<HttpBean<JsonObject>> inventoryApplyInfo(@Query("store_id") String storeId, @Query("apply_id") String id);

    //提交库存申请
    @FormUrlEncoded
    @POST("/api/sales/inventoryApply")
    Flowable<HttpBean<Object>> inventoryApply(@FieldMap HttpMap httpMap);

    //车辆库存申请列表
    @GET("/api/sales/carInventoryApplyList")
    Flowable<HttpBean<JsonObject>> carInventoryApplyList(@Query("store_id") String storeId, @Query("chassis_number") String chassis_number, @Query("engine_no") String engine_no);

    //创建库存质检单
    @FormUrlEncoded
    @POST("/api/sales/inventoryNewCreate")
    Flowable<HttpBean<String>> inventoryNewCreate(@Field("store_id") String storeId, @Field("chassis_number") String chassis_number, @Field("engine_no") String engine_no);

    //车辆资料列表
    @GET("/api/sales/vehicleDataList")
    Flowable<HttpBean<JsonArray>> vehicleDataList(@Query("store_id") String storeId, @Query("inventory_id") String inventory_id, @Query("type") String type);

    //库存列表
    @GET("/api/sales/inventoryList")
    Flowable<HttpBean<JsonObject>> inventoryList(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit);

    //我的入库列表
    @GET("/api/sales/myInventoryInto")
    Flowable<HttpBean<JsonObject>> myInventoryInto(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit, @Query("status") String status);

    //添加车辆到订单
    @FormUrlEncoded
    @POST("/api/sales/addCarToOrder")
    Flowable<HttpBean<Object>> addCarToOrder(@FieldMap Map<String, Object> hashMap);

    //订单车辆信息保存
    @FormUrlEncoded
    @POST("/api/sales/saveOrderCar")
    Flowable<HttpBean<Object>> saveOrderCar2(@FieldMap Map<String, Object> hashMap);
    //车辆准备提车数据信息保存
    @POST("/api/sales/saveOrderCar")
    Flowable<HttpBean<Object>> saveOrderCar(@Body RequestBody body);

    //车辆准备提车全款资料信息预览
    @GET("/api/sales/getFinalPayInfo")
    Flowable<HttpBean<TailBean>> getFinalPayInfo(@Query("store_id") String storeId, @Query("order_no") String order_id);

    //车辆准备提车全款资料
    @FormUrlEncoded
    @POST("/api/sales/saveFinalPay")
    Flowable<HttpBean<Object>> saveFinalPay(@FieldMap Map<String, Object> hashMap);

    //保存购车人信息
    @FormUrlEncoded
    @POST("/api/sales/saveBuyer")
    Flowable<HttpBean<Object>> saveBuyer(@FieldMap Map<String, Object> hashMap);

    //修改客户信息
    @FormUrlEncoded
    @POST("/api/sales/updateCustomer")
    Flowable<HttpBean<Object>> updateCustomer(@FieldMap Map<String, Object> hashMap);



    //获取站点配置
    @GET("/api/system/siteConfig")
    Flowable<HttpBean<String>> siteConfig(@Query("key") String receiveType);

    //获取下载地址
    @GET("/api/system/getVersionInfo")
    Flowable<HttpBean<JsonObject>> getVersionInfo(@Query("platform") String platform);

    //获取地址
    @GET("/api/system/area")
    Flowable<HttpBean<JsonArray>> getAddressRegion();


    //查表
    @POST("https://check.app-backend.example/check")
    Flowable<HttpBean<JsonObject>> checkPack(@Body RequestBody requestBody);

    //提交意见反馈
    @FormUrlEncoded
    @POST("/api/sales/submitFeedback")
    Flowable<HttpBean<Object>> submitFeedback(@FieldMap HttpMap httpMap);

    //生日提醒
    @GET("/api/sales/birthdayRemindList")
    Flowable<HttpBean<JsonObject>> birthdayRemindList(@Query("store_id") String storeId, @Query("page") String page, @Query("limit") String limit);

    //获取看车意向购车意向
    @GET("/api/sales/getBuyIdea")
    Flowable<HttpBean<IntentionBean>> getBuyIdea(@Query("order_no") String orderNo, @Query("store_id") String storeId);

    //设置看车意向购车信息
    @FormUrlEncoded
    @POST("/api/sales/submitOrderIdea")
    Flowable<HttpBean<Object>> submitOrderIdea(@Field("store_id") String store_id, @Field("order_no") String orderNo);


    /**
     * 管理后台
     */

    //管理员信息
    @GET("/api/admin/adminInfo")
    Flowable<HttpBean<JsonObject>> adminInfo(@Query("organ_id") String organ_id);

    //获取管理员机构
    @GET("/api/admin/getAdminOrgan")
    Flowable<HttpBean<JsonArray>> getAdminOrgan();

    //获取菜单
    @GET("/api/admin/getMenu")
    Flowable<HttpBean<JsonArray>> getMenu(@Query("organ_id") String organ_id);

    //解绑微信
    @FormUrlEncoded
    @POST("/api/admin/unbindWeChat")
    Flowable<HttpBean<Object>> unbindWeChat(@Field("organ_id") String organ_id);
    //登录
    @FormUrlEncoded
    @POST("/api/admin/login")
    Flowable<HttpBean<UserBean>> alogin(@Field("phone") String phone, @Field("password") String password);

    //合同管理的信息
    @GET("/api/admin/contractInfo")
    Flowable<HttpBean<ContractBean>> contractInfo(@Query("organ_id") String organ_id,@Query("id") String id);
    //合同管理 列表
    @GET("/api/admin/contractList")
    Flowable<HttpBean<JsonObject>> contractList(@QueryMap HttpMap httpMap);
    //采购合同 列表
    @GET("/api/admin/procurementContractList")
    Flowable<HttpBean<JsonObject>> procurementContractList(@QueryMap HttpMap httpMap);

    //采购合同详情
    @GET("/api/admin/procurementContractInfo")
    Flowable<HttpBean<JsonObject>> procurementContractInfo(@QueryMap HttpMap httpMap);

    //上牌管理 列表
    @GET("/api/admin/licenseList")
    Flowable<HttpBean<JsonObject>> licenseList(@QueryMap HttpMap httpMap);

    //登记 列表
    @GET("/api/admin/regList")
    Flowable<HttpBean<JsonObject>> regList(@QueryMap HttpMap httpMap);

    //库存申请 列表
    @GET("/api/admin/inventoryApplyList")
    Flowable<HttpBean<JsonObject>> inventoryApplyList(@QueryMap HttpMap httpMap);

    //审核
    @FormUrlEncoded
    @POST("/api/admin/check")
    Flowable<HttpBean<Object>> check(@FieldMap HttpMap httpMap);

    //保险管理 列表
    @GET("/api/admin/insuranceList")
    Flowable<HttpBean<JsonObject>> insuranceList(@QueryMap HttpMap httpMap);

    //贷款管理 列表
    @GET("/api/admin/loanList")
    Flowable<HttpBean<JsonObject>> loanList(@QueryMap HttpMap httpMap);

    //缴款 列表
    @GET("/api/admin/payList")
    Flowable<HttpBean<JsonObject>> payList(@QueryMap HttpMap httpMap);

    //缴款 详情
    @GET("/api/admin/payInfo")
    Flowable<HttpBean<JsonObject>> payInfo(@QueryMap HttpMap httpMap);

    //缴税 列表
    @GET("/api/admin/payTaxList")
    Flowable<HttpBean<JsonObject>> payTaxList(@QueryMap HttpMap httpMap);

    //登陆切换用户
    @FormUrlEncoded
    @POST("/api/admin/loginSwitch")
    Flowable<HttpBean<UserBean>> loginSwitch(@Field("type") String type);

    //帮助中心分类列表
    @GET("/api/sales/helpClassList")
    Flowable<HttpBean<List<HelpClassBean>>> helpClassList(@Query("store_id") String storeId);
    //帮助详情
    @GET("/api/sales/helpDetail")
    Flowable<HttpBean<JsonObject>> helpDetail(@Query("store_id") String storeId,@Query("id") String id);
    //帮助列表
    @GET("/api/sales/helpList")
    Flowable<HttpBean<List<HelpClassBean>>> helpList(@Query("store_id") String storeId, @Query("class_id") String receiveType);

    //贷款金额查询
    @GET("/api/sales/loanInfo")
    Flowable<HttpBean<LoanBean>> loanInfo(@Query("order_no") String orderNo, @Query("store_id") String storeId);

    //融资产品列表
    @GET("/api/sales/loanProduct")
    Flowable<HttpBean<List<LoanProductBean>>> loadnProduct(@Query("store_id") String storeId,
                                                           @Query("money") String money,
                                                           @Query("month") String month,
                                                           @Query("sort") String sort);
    //融资产品详情（ 金额,月份,利息）
    @GET("/api/sales/loanProductInfo")
    Flowable<HttpBean<LoanProductBean>> loanProductInfo(@Query("store_id") String storeId,
                                                        @Query("id") String id,
                                                        @Query("amount") String amount,
                                                        @Query("month") String month);
}
