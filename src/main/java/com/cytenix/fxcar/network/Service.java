/*
 * Wraps each Api request in an RxJava Flowable that the app's screens can subscribe to. Every
 * method takes the request from Api.getApi(), runs each emitted response through a new
 * HttpResultFunc with map, and then applies a scheduler transformer from RxSchedulers with
 * compose. getAddressRegion is the only method that uses io_io; all the others use io_main. Many
 * methods also pass the current store id, which they read from LoginSession at the moment the
 * method is called, so a logged-in user must already be present. The class declares no fields, and
 * its methods do not depend on each other, so they can be called in any order.
 */
package com.cytenix.fxcar.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseService;
import com.cytenix.baselibrary.base.RxSchedulers;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.bean.CarPaymentBean;
import com.cytenix.fxcar.bean.CarProgressBean;
import com.cytenix.fxcar.bean.ContractBean;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.bean.FactoryBean;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.HelpClassBean;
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
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.HttpMap;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * HttpResultFunc is not imported, so it resolves either from this package or as a member type
 * inherited from BaseService. The diamond in each new HttpResultFunc<>() takes its type arguments
 * from the enclosing method's declared Flowable type.
 */
public class Service extends BaseService {
    /**
     * Phone and password are passed through unchanged and no session is read, so this can run
     * before anyone is logged in. The payload is typed only as Object.
     */
    public Flowable<Object> login(String phone, String password) {
        // Under RxJava's map, an exception thrown by HttpResultFunc ends the Flowable with onError
        // rather than reaching the subscriber as an item. The same holds in every method below.
        return Api.getApi()
                .login(phone, password)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes account and type through as given. This method does not check the type string.
     */
    public Flowable<Object> sendCode(String account, String type) {
        return Api.getApi()
                .sendCode(account, type)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Reads no session state. Account and code reach Api in the order received.
     */
    public Flowable<Object> verifyCode(String account, String code) {
        return Api.getApi()
                .verifyCode(account, code)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards all four strings without comparing newPsw with confirmed. No match check happens in
     * this method.
     */
    public Flowable<Object> setPassword(String account, String code, String newPsw, String confirmed) {
        return Api.getApi()
                .setPassword(account, code, newPsw, confirmed)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Unlike most list calls here, this one takes no store id, so it does not need a logged-in
     * user.
     */
    public Flowable<List<GarageBean>> storeList() {
        return Api.getApi()
                .storeList()
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Adds the session store id as the third argument. The id is read when addCustom is called,
     * not when the Flowable is subscribed, so a later store change does not affect an already
     * built request.
     */
    public Flowable<CustomBean> addCustom(String customName, String mobile) {
        return Api.getApi()
                .addCustom(customName, mobile, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The keyword is passed unchanged, including an empty one, followed by the session store id.
     */
    public Flowable<List<CustomBean>> searchCustom(String keyword) {
        return Api.getApi()
                .searchCustom(keyword, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 新增意向
     *
     * @param map param
     */
    public Flowable<Object> addIntention(Map<String, Object> map) {
        // Delegates to Api.seeCarIntention, which has a different name from this method. The map
        // goes through as is with no store id added, so the caller must put every required field
        // into it.
        return Api.getApi()
                .seeCarIntention(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 品牌列表
     */
    public Flowable<List<FactoryBean>> carFactory() {
        // The session store id is the only argument, so the brand list depends entirely on the
        // current user's store.
        return Api.getApi()
                .carFactory(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 车系列表
     */
    public Flowable<List<SeriesBean>> carSeries(String brandId) {
        // The Api call takes brandId first and the session store id second.
        return Api.getApi()
                .carSeries(brandId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 车型列表
     */
    public Flowable<Map<String, Object>> carList(String seriesId) {
        // The result is an untyped Map<String, Object>, so subscribers must cast each value
        // themselves.
        return Api.getApi()
                .carList(seriesId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 创建订单
     */
    public Flowable<JsonObject> orderCreate(Map<String, Object> map) {
        // The map is sent unchanged. The response stays a Gson JsonObject, so field lookups are
        // left to the subscriber.
        return Api.getApi()
                .orderCreate(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 订单详细
     */
    public Flowable<OrderInfoBean> orderInfo(String orderId) {
        // Api receives orderId first and then the session store id.
        return Api.getApi()
                .orderInfo(orderId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 订单取消
     */
    public Flowable<Object> orderCancel(String orderId) {
        // Same argument order as orderInfo. Because the payload is declared Object, a typed
        // subscriber relies on success or error rather than on the value.
        return Api.getApi()
                .orderCancel(orderId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 想看车列表
     */
    public Flowable<List<IntentionBean>> getSeeCarIntention(String customerId, String status) {
        // Sends customerId, status and the store id in that order. Status is not validated here.
        return Api.getApi()
                .getSeeCarIntention(customerId, status, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 购买车辆意向
     */
    public Flowable<IntentionBean> getBuyIdea(String customerId) {
        // Emits a single IntentionBean, unlike getSeeCarIntention, which emits a list of the same
        // bean type.
        return Api.getApi()
                .getBuyIdea(customerId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 新增购买意向
     */
    public Flowable<Object> intentionBuyInfo(Map<String, Object> map) {
        // The map is forwarded unchanged. No store id is added, unlike the id-based calls nearby.
        return Api.getApi()
                .intentionBuyInfo(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 已选车信息
     */
    public Flowable<List<BuyCarBean>> getBoughtCars(String customerId, String type) {
        // The Api call receives type before customerId, the reverse of this method's own parameter
        // order, with the store id last. Anyone reordering parameters must keep that mapping.
        return Api.getApi()
                .getBoughtCars(type, customerId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 添加车辆到订单
     */
    public Flowable<Object> addCarToOrder(Map<String, Object> param) {
        // The param map is passed as is. Any store or order ids it needs must already be inside
        // it.
        return Api.getApi()
                .addCarToOrder(param)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 添加购车人
     */
    public Flowable<Object> saveBuyer(Map<String, Object> param) {
        // Forwards the param map unchanged, and the payload is typed Object.
        return Api.getApi()
                .saveBuyer(param)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * 地址3级联动
     */
    public Flowable<JsonArray> getAddressRegion() {
        // This is the one method that composes with RxSchedulers.io_io() instead of io_main(), so
        // its subscriber callbacks follow that transformer rather than the one every other method
        // uses.
        return Api.getApi()
                .getAddressRegion()
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_io());

    }

    /**
     * 单张图片
     */
    public Flowable<JsonObject> uploadImage(HttpMap httpMap) {
        // Sends only httpMap.getBody() to Api, whereas saveOrderCar2 and the other HttpMap methods
        // pass the HttpMap object itself.
        return Api.getApi()
                .uploadImage(httpMap.getBody())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes a prebuilt RequestBody, so encoding the request is the caller's job.
     */
    public Flowable<Object> saveOrderCar(RequestBody requestBody) {
        return Api.getApi()
                        .saveOrderCar(requestBody)
                        .map(new HttpResultFunc<>())
                        .compose(RxSchedulers.io_main());
    }

    /**
     * Same target idea as saveOrderCar but with an HttpMap handed whole to Api, not converted to a
     * RequestBody here.
     */
    public Flowable<Object> saveOrderCar2(HttpMap httpMap) {
        return Api.getApi()
                .saveOrderCar2(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Puts the store id first and model_id second, the opposite order from carSeries and carList.
     */
    public Flowable<List<QualityBean>> quality(String model_id) {
        return Api.getApi()
                .quality(LoginSession.getLoginSession().getLoginedUser().getStoreId(), model_id)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends four values to Api: the store id, modelId, city and scheme.
     */
    public Flowable<List<ServicerBean>> servicer(String modelId, String city, String scheme) {
        return Api.getApi()
                .servicer(LoginSession.getLoginSession().getLoginedUser().getStoreId(), modelId, city, scheme)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then orderId. The response stays raw JSON.
     */
    public Flowable<JsonObject> getOrderCertData(String orderId) {
        return Api.getApi()
                .getOrderCertData(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The RequestBody is sent unchanged. No store id is added by this method.
     */
    public Flowable<Object> saveOrderCertData(RequestBody requestBody) {
        return Api.getApi()
                .saveOrderCertData(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Looks up a ContractBean by orderId. contractInfo further down returns the same bean type but
     * is keyed by orderCarId.
     */
    public Flowable<ContractBean> orderContractInfo(String orderId) {
        return Api.getApi()
                .orderContractInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards the map unchanged, with the payload typed Object.
     */
    public Flowable<Object> saveDeposit(Map<String, Object> map) {
        return Api.getApi()
                .saveDeposit(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards the map unchanged. The fields it must hold are not checked here.
     */
    public Flowable<Object> signContract(Map<String, Object> map) {
        return Api.getApi()
                .signContract(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes orderId before the store id, whereas orderContractInfo puts the store id first.
     */
    public Flowable<JsonObject> createOrderContract(String orderId) {
        return Api.getApi()
                .createOrderContract(orderId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Keyed by orderCarId, placed before the store id in the Api call.
     */
    public Flowable<CarPaymentBean> downPaymentInfo(String orderCarId) {
        return Api.getApi()
                .downPaymentInfo(orderCarId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The map goes through untouched, and the response is typed Object.
     */
    public Flowable<Object> saveDownPayment(Map<String, Object> map) {
        return Api.getApi()
                .saveDownPayment(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same argument order as downPaymentInfo: orderCarId, then store id.
     */
    public Flowable<LoanBean> loanInfo(String orderCarId) {
        return Api.getApi()
                .loanInfo(orderCarId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends the store id, step, orderId and bankId in that order, and emits a list of
     * LoanProductBean.
     */
    public Flowable<List<LoanProductBean>> loadnProduct(String step, String orderId, String bankId) {
        return Api.getApi()
                .loadnProduct(LoginSession.getLoginSession().getLoginedUser().getStoreId(), step, orderId, bankId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes a prebuilt RequestBody and adds no session data.
     */
    public Flowable<Object> handleLoan(RequestBody requestBody) {
        return Api.getApi()
                .handleLoan(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits one LoanProductBean chosen by orderId, bankId and schemeId, after the store id.
     */
    public Flowable<LoanProductBean> loanProductInfo(String orderId, String bankId, String schemeId) {
        return Api.getApi()
                .loanProductInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId, bankId, schemeId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Like handleLoan, the RequestBody is passed through unchanged.
     */
    public Flowable<Object> handleLoanFinish(RequestBody requestBody) {
        return Api.getApi()
                .handleLoanFinish(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id, state and noticeId are sent in that order. The result is a single CarProgressBean.
     */
    public Flowable<CarProgressBean> progressCars(String state, String noticeId) {
        return Api.getApi()
                .progressCars(LoginSession.getLoginSession().getLoginedUser().getStoreId(), state, noticeId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits a BuyCarBean, the same element type that getBoughtCars and getOrderCars emit in lists.
     */
    public Flowable<BuyCarBean> progressCarInfo(String orderCarId) {
        return Api.getApi()
                .progressCarInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id first, then orderCarId. The result is a PurchaseBean.
     */
    public Flowable<PurchaseBean> carProcurement(String orderCarId) {
        return Api.getApi()
                .carProcurement(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Reads a VerificationBean for one order car. checkCar below submits through a map instead.
     */
    public Flowable<VerificationBean> checkCarInfo(String orderCarId) {
        return Api.getApi()
                .checkCarInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map-based submit with no store id added here.
     */
    public Flowable<Object> checkCar(Map<String, Object> map) {
        return Api.getApi()
                .checkCar(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends the store id and orderCarId. Only success or error matters to a typed caller.
     */
    public Flowable<Object> submitOrderIdea(String orderCarId) {
        return Api.getApi()
                .submitOrderIdea(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The keyword follows the store id. The customer data stays a JsonObject.
     */
    public Flowable<JsonObject> customers(String keyword) {
        return Api.getApi()
                .customers(LoginSession.getLoginSession().getLoginedUser().getStoreId(), keyword)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then orderId, returning raw JSON.
     */
    public Flowable<JsonObject> insuranceInfo(String orderId) {
        return Api.getApi()
                .insuranceInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same argument order as insuranceInfo.
     */
    public Flowable<JsonObject> paymentInfo(String orderId) {
        return Api.getApi()
                .paymentInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The key argument sits between the store id and orderId in the Api call.
     */
    public Flowable<JsonObject> getCarCertData(String key, String orderId) {
        return Api.getApi()
                .getCarCertData(LoginSession.getLoginSession().getLoginedUser().getStoreId(), key, orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The RequestBody is forwarded unchanged.
     */
    public Flowable<Object> saveCarCertData(RequestBody requestBody) {
        return Api.getApi()
                .saveCarCertData(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends the store id, modelId and orderId in that order.
     */
    public Flowable<Object> insurancePost(String modelId, String orderId) {
        return Api.getApi()
                .insurancePost(LoginSession.getLoginSession().getLoginedUser().getStoreId(), modelId, orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The HttpMap is passed whole to Api.
     */
    public Flowable<Object> insuranceConfirmPay(HttpMap httpMap) {
        return Api.getApi()
                .insuranceConfirmPay(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id first, then carId and orderId.
     */
    public Flowable<Object> paymentPost(String carId, String orderId) {
        return Api.getApi()
                .paymentPost(LoginSession.getLoginSession().getLoginedUser().getStoreId(), carId, orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes orderId before the store id, while licensePost below puts the store id first.
     */
    public Flowable<JsonObject> licenseInfo(String orderId) {
        return Api.getApi()
                .licenseInfo(orderId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same argument order as paymentPost: store id, carId, orderId.
     */
    public Flowable<Object> licensePost(String carId, String orderId) {
        return Api.getApi()
                .licensePost(LoginSession.getLoginSession().getLoginedUser().getStoreId(), carId, orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Keyed by carId after the store id, and emits a TailBean.
     */
    public Flowable<TailBean> getFinalPayInfo(String carId) {
        return Api.getApi()
                .getFinalPayInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), carId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The map is forwarded unchanged.
     */
    public Flowable<Object> saveFinalPay(Map<String, Object> map) {
        return Api.getApi()
                .saveFinalPay(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then orderId, returning raw JSON.
     */
    public Flowable<JsonObject> dataPrepareInfo(String orderId) {
        return Api.getApi()
                .dataPrepareInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes orderCarId before the store id, unlike dataPrepareInfo.
     */
    public Flowable<Object> saveDataPrepare(String orderCarId) {
        return Api.getApi()
                .saveDataPrepare(orderCarId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends the store id, creatorId and keyword. An empty keyword is sent as is.
     */
    public Flowable<JsonObject> carInventoryApplyList(String creatorId, String keyword) {
        return Api.getApi()
                .carInventoryApplyList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), creatorId, keyword)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id first, then applyId.
     */
    public Flowable<JsonObject> inventoryApplyInfo(String applyId) {
        return Api.getApi()
                .inventoryApplyInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), applyId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Hands the HttpMap to Api unchanged.
     */
    public Flowable<Object> inventoryApply(HttpMap httpMap) {
        return Api.getApi()
                .inventoryApply(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then orderCarId, returning raw JSON.
     */
    public Flowable<JsonObject> getOrderCarInfo(String orderCarId) {
        return Api.getApi()
                .getOrderCarInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits the nested CarBean.CarColorBean type, filtered by modelId and colorId after the store
     * id.
     */
    public Flowable<List<CarBean.CarColorBean>> carColors(String modelId, String colorId) {
        return Api.getApi()
                .carColors(LoginSession.getLoginSession().getLoginedUser().getStoreId(), modelId, colorId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then carId.
     */
    public Flowable<JsonObject> giveInfo(String carId) {
        return Api.getApi()
                .giveInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), carId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap whole.
     */
    public Flowable<Object> giveConfirm(HttpMap httpMap) {
        return Api.getApi()
                .giveConfirm(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Appends the fixed string "10" as the fourth argument after the store id, type and keyword.
     * The three-argument overload below places "10" third instead.
     */
    public Flowable<JsonObject> getMyOrderList(String type, String keyword) {
        return Api.getApi()
                .getMyOrderList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), type, keyword, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then orderId, and emits a list of BuyCarBean.
     */
    public Flowable<List<BuyCarBean>> getOrderCars(String orderId) {
        return Api.getApi()
                .getOrderCars(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The payload is a plain String, built from modelId and colorId after the store id.
     */
    public Flowable<String> inventoryNewCreate(String modelId, String colorId) {
        return Api.getApi()
                .inventoryNewCreate(LoginSession.getLoginSession().getLoginedUser().getStoreId(), modelId, colorId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then inventoryId. The payload is typed Object.
     */
    public Flowable<Object> inventoryDelete(String inventoryId) {
        return Api.getApi()
                .inventoryDelete(LoginSession.getLoginSession().getLoginedUser().getStoreId(), inventoryId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The map is sent untouched, with no store id added.
     */
    public Flowable<Object> inventoryNewPost(Map<String, Object> map) {
        return Api.getApi()
                .inventoryNewPost(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Uses the same argument order as inventoryNewCreate but emits a list of InventoryCarBean.
     */
    public Flowable<List<InventoryCarBean>> inventoryQuery(String modelId, String colorId) {
        return Api.getApi()
                .inventoryQuery(LoginSession.getLoginSession().getLoginedUser().getStoreId(), modelId, colorId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then inventoryId, emitting an InventoryInfoBean.
     */
    public Flowable<InventoryInfoBean> inventoryNewInfo(String inventoryId) {
        return Api.getApi()
                .inventoryNewInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), inventoryId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same arguments as inventoryNewInfo, but the result stays raw JSON.
     */
    public Flowable<JsonObject> inventoryNewCertDataList(String inventoryId) {
        return Api.getApi()
                .inventoryNewCertDataList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), inventoryId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The RequestBody is forwarded unchanged.
     */
    public Flowable<Object> saveInventoryNewCertData(RequestBody requestBody) {
        return Api.getApi()
                .saveInventoryNewCertData(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Untyped counterpart of carFactory: same single store-id argument, but the result is a
     * JsonObject.
     */
    public Flowable<JsonObject> allBrand() {
        return Api.getApi()
                .allBrand(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id first, then brandId, the reverse of carSeries.
     */
    public Flowable<JsonObject> brandSeries(String brandId) {
        return Api.getApi()
                .brandSeries(LoginSession.getLoginSession().getLoginedUser().getStoreId(), brandId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes seriesId before the store id, like carList, but emits a JsonArray.
     */
    public Flowable<JsonArray> seriesCars(String seriesId) {
        return Api.getApi()
                .seriesCars(seriesId, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends the store id, types, the fixed string "10" and then page.
     */
    public Flowable<JsonObject> myInventoryInto(String types, String page) {
        return Api.getApi()
                .myInventoryInto(LoginSession.getLoginSession().getLoginedUser().getStoreId(), types, "10", page)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Places page before the fixed "10", the reverse of myInventoryInto.
     */
    public Flowable<JsonObject> inventoryList(String page) {
        return Api.getApi()
                .inventoryList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), page, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes only the session store id.
     */
    public Flowable<JsonObject> index() {
        return Api.getApi()
                .index(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Also sends only the store id and returns raw JSON.
     */
    public Flowable<JsonObject> userProfile() {
        return Api.getApi()
                .userProfile(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards the map unchanged.
     */
    public Flowable<Object> updateUserProfile(Map<String, Object> map) {
        return Api.getApi()
                .updateUserProfile(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Hands the HttpMap to Api without reading the session.
     */
    public Flowable<Object> updateUserPassword(HttpMap httpMap) {
        return Api.getApi()
                .updateUserPassword(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Has no page parameter. Sends certStatus, pickStatus and then the fixed "10" after the store
     * id.
     */
    public Flowable<JsonObject> getMyOrderCarList(String certStatus, String pickStatus) {
        return Api.getApi()
                .getMyOrderCarList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), certStatus, pickStatus, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends page and then "10" after the store id.
     */
    public Flowable<JsonObject> waitVisitList(String page) {
        return Api.getApi()
                .waitVisitList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), page, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same argument shape as waitVisitList.
     */
    public Flowable<JsonObject> birthdayRemindList(String page) {
        return Api.getApi()
                .birthdayRemindList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), page, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Looks up by phone after the store id.
     */
    public Flowable<JsonObject> customerInfo(String phone) {
        return Api.getApi()
                .customerInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), phone)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends type, "10" and then page.
     */
    public Flowable<JsonObject> toShopList(String type, String page) {
        return Api.getApi()
                .toShopList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), type, "10", page)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Overload of getMyOrderList with five Api arguments: store id, type, "10", saleType and page.
     */
    public Flowable<JsonObject> getMyOrderList(String type, String saleType, String page) {
        return Api.getApi()
                .getMyOrderList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), type, "10", saleType, page)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends keyword, carId, status and then "10" after the store id.
     */
    public Flowable<JsonObject> upKeepList(String keyword, String carId, String status) {
        return Api.getApi()
                .upKeepList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), keyword, carId, status, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits a String for one order car.
     */
    public Flowable<String> dataSample(String orderCarId) {
        return Api.getApi()
                .dataSample(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends detail_id then order_car_id after the store id.
     */
    public Flowable<Object> deleteOrderCar(String detail_id, String order_car_id) {
        return Api.getApi()
                .deleteOrderCar(LoginSession.getLoginSession().getLoginedUser().getStoreId(), detail_id, order_car_id)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The payload is typed Object. This method does no file handling.
     */
    public Flowable<Object> downloadContract(String orderId) {
        return Api.getApi()
                .downloadContract(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends status then "10" after the store id.
     */
    public Flowable<JsonObject> checkFeedback(String status) {
        return Api.getApi()
                .checkFeedback(LoginSession.getLoginSession().getLoginedUser().getStoreId(), status, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then upkeepId.
     */
    public Flowable<JsonObject> upkeepInfo(String upkeepId) {
        return Api.getApi()
                .upkeepInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), upkeepId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends upkee_id, type and remark in that order after the store id.
     */
    public Flowable<Object> upkeepChange(String upkee_id, String type, String remark) {
        return Api.getApi()
                .upkeepChange(LoginSession.getLoginSession().getLoginedUser().getStoreId(), upkee_id, type, remark)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends certStatus, intentionType, page and then "10".
     */
    public Flowable<JsonObject> seeCarList(String certStatus, String intentionType, String page) {
        return Api.getApi()
                .seeCarList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), certStatus, intentionType, page, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then seeCarId.
     */
    public Flowable<JsonObject> seeCarInfo(String seeCarId) {
        return Api.getApi()
                .seeCarInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), seeCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same argument shape as upkeepChange: an id, a type and a remark string.
     */
    public Flowable<Object> seeCarChange(String seeCarId, String type, String remak) {
        return Api.getApi()
                .seeCarChange(LoginSession.getLoginSession().getLoginedUser().getStoreId(), seeCarId, type, remak)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards the map unchanged.
     */
    public Flowable<Object> createCustomerVisit(Map<String, Object> map) {
        return Api.getApi()
                .createCustomerVisit(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends type, "10" and then page.
     */
    public Flowable<JsonObject> messageList(String type, String page) {
        return Api.getApi()
                .messageList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), type, "10", page)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards the map unchanged.
     */
    public Flowable<Object> updateCustomer(Map<String, Object> map) {
        return Api.getApi()
                .updateCustomer(map)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The RequestBody goes through untouched.
     */
    public Flowable<Object> savePrepareCertData(RequestBody requestBody) {
        return Api.getApi()
                .savePrepareCertData(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits a JsonArray for orderCarId and prepareType.
     */
    public Flowable<JsonArray> vehicleDataList(String orderCarId, String prepareType) {
        return Api.getApi()
                .vehicleDataList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId, prepareType)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends remark before id, after the store id.
     */
    public Flowable<Object> inventoryApplyConfirm(String remark, String id) {
        return Api.getApi()
                .inventoryApplyConfirm(LoginSession.getLoginSession().getLoginedUser().getStoreId(), remark, id)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends toShopName, modeId and toTime after the store id.
     */
    public Flowable<Object> createToShop(String toShopName, String modeId, String toTime) {
        return Api.getApi()
                .createToShop(LoginSession.getLoginSession().getLoginedUser().getStoreId(), toShopName, modeId, toTime)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends customerId, page and then "10".
     */
    public Flowable<JsonObject> customerVisitList(String customerId, String page) {
        return Api.getApi()
                .customerVisitList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), customerId, page, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes the same arguments as statementData2 but emits a typed ReportBean.
     */
    public Flowable<ReportBean> statementData(String month, String modelId) {
        return Api.getApi()
                .statementData(LoginSession.getLoginSession().getLoginedUser().getStoreId(), month, modelId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Raw JSON form of statementData.
     */
    public Flowable<JsonObject> statementData2(String month, String modelId) {
        return Api.getApi()
                .statementData2(LoginSession.getLoginSession().getLoginedUser().getStoreId(), month, modelId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends key, orderId and url after the store id.
     */
    public Flowable<Object> deleteOtherCert(String key, String orderId, String url) {
        return Api.getApi()
                .deleteOtherCert(LoginSession.getLoginSession().getLoginedUser().getStoreId(), key, orderId, url)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The name is sent after the store id, and the result is a list of InventoryCarBean.
     */
    public Flowable<List<InventoryCarBean>> inventorySearch(String name) {
        return Api.getApi()
                .inventorySearch(LoginSession.getLoginSession().getLoginedUser().getStoreId(), name)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends profit, time, modelashId and then "10".
     */
    public Flowable<JsonObject> monthDataList(String profit, String time, String modelashId) {
        return Api.getApi()
                .monthDataList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), profit, time, modelashId, "10")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only the store id is sent.
     */
    public Flowable<List<HelpClassBean>> helpClassList() {
        return Api.getApi()
                .helpClassList(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits the same HelpClassBean list type as helpClassList, filtered by typeId.
     */
    public Flowable<List<HelpClassBean>> helpList(String typeId) {
        return Api.getApi()
                .helpList(LoginSession.getLoginSession().getLoginedUser().getStoreId(), typeId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then item.
     */
    public Flowable<JsonObject> helpDetail(String item) {
        return Api.getApi()
                .helpDetail(LoginSession.getLoginSession().getLoginedUser().getStoreId(), item)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends modelAshId then item after the store id.
     */
    public Flowable<Object> helpSubmit(String modelAshId, String item) {
        return Api.getApi()
                .helpSubmit(LoginSession.getLoginSession().getLoginedUser().getStoreId(), modelAshId, item)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The HttpMap goes through whole.
     */
    public Flowable<Object> submitFeedback(HttpMap httpMap) {
        return Api.getApi()
                .submitFeedback(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits a MiniProgramBean for the current store.
     */
    public Flowable<MiniProgramBean> getShareParam() {
        return Api.getApi()
                .getShareParam(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes id before the store id.
     */
    public Flowable<Object> messageRead(String id) {
        return Api.getApi()
                .messageRead(id, LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Always sends the fixed key "site_copy" and reads no session, unlike getConfig, which takes
     * its key from the caller.
     */
    public Flowable<String> siteConfig() {
        return Api.getApi()
                .siteConfig("site_copy")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Always sends the fixed string "android" and needs no logged-in user.
     */
    public Flowable<JsonObject> getVersionInfo() {
        return Api.getApi()
                .getVersionInfo("android")
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then visitId.
     */
    public Flowable<JsonObject> visitInfo(String visitId) {
        return Api.getApi()
                .visitInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), visitId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then iid.
     */
    public Flowable<JsonObject> getSeeCarIntentionInfo(String iid) {
        return Api.getApi()
                .getSeeCarIntentionInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), iid)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same arguments as getSeeCarIntentionInfo. The payload is typed Object.
     */
    public Flowable<Object> deleteSeeCarIntention(String iid) {
        return Api.getApi()
                .deleteSeeCarIntention(LoginSession.getLoginSession().getLoginedUser().getStoreId(), iid)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits a JsonArray for the current store.
     */
    public Flowable<JsonArray> getMenu() {
        return Api.getApi()
                .getMenu(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes the same inputs as login but emits a UserBean instead of Object. It does not write the
     * user into LoginSession here.
     */
    public Flowable<UserBean> alogin(String phone, String password) {
        return Api.getApi()
                .alogin(phone, password)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Uses no arguments and no session.
     */
    public Flowable<JsonArray> getAdminOrgan() {
        return Api.getApi()
                .getAdminOrgan()
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id only.
     */
    public Flowable<JsonObject> adminInfo() {
        return Api.getApi()
                .adminInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends orderCarId alone, with no store id.
     */
    public Flowable<JsonObject> orderCarOtherCharges(String orderCarId) {
        return Api.getApi()
                .orderCarOtherCharges(orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends chargeId and orderId with no store id.
     */
    public Flowable<JsonObject> orderCarOtherChargesInfo(String chargeId, String orderId) {
        return Api.getApi()
                .orderCarOtherChargesInfo(chargeId, orderId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The HttpMap is passed whole.
     */
    public Flowable<Object> saveOrderCarOtherCharges(HttpMap httpMap) {
        return Api.getApi()
                .saveOrderCarOtherCharges(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same as saveOrderCarOtherCharges in form: the HttpMap is passed through.
     */
    public Flowable<Object> deleteOrderCarOtherCharges(HttpMap httpMap) {
        return Api.getApi()
                .deleteOrderCarOtherCharges(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Store id then customerId.
     */
    public Flowable<JsonObject> isOwnerCustomer(String customerId) {
        return Api.getApi()
                .isOwnerCustomer(LoginSession.getLoginSession().getLoginedUser().getStoreId(), customerId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Here and in the list calls that follow, every query value, including any store id or paging,
     * must already be in the HttpMap, because nothing is added here.
     */
    public Flowable<JsonObject> regList(HttpMap httpMap) {
        return Api.getApi()
                .regList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> loanList(HttpMap httpMap) {
        return Api.getApi()
                .loanList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> insuranceList(HttpMap httpMap) {
        return Api.getApi()
                .insuranceList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> licenseList(HttpMap httpMap) {
        return Api.getApi()
                .licenseList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> payTaxList(HttpMap httpMap) {
        return Api.getApi()
                .payTaxList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> contractList(HttpMap httpMap) {
        return Api.getApi()
                .contractList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * HttpMap-based, unlike carInventoryApplyList, which builds its arguments from the session.
     */
    public Flowable<JsonObject> inventoryApplyList(HttpMap httpMap) {
        return Api.getApi()
                .inventoryApplyList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> procurementContractList(HttpMap httpMap) {
        return Api.getApi()
                .procurementContractList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> procurementContractInfo(HttpMap httpMap) {
        return Api.getApi()
                .procurementContractInfo(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> payList(HttpMap httpMap) {
        return Api.getApi()
                .payList(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged.
     */
    public Flowable<JsonObject> payInfo(HttpMap httpMap) {
        return Api.getApi()
                .payInfo(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Passes the HttpMap unchanged, and the payload is typed Object.
     */
    public Flowable<Object> check(HttpMap httpMap) {
        return Api.getApi()
                .check(httpMap)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Emits a UserBean for the given id. This method does not update LoginSession, so later
     * store-id reads are unaffected unless the caller stores the result.
     */
    public Flowable<UserBean> loginSwitch(String id) {
        return Api.getApi()
                .loginSwitch(id)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * The key comes from the caller, unlike siteConfig.
     */
    public Flowable<Object> getConfig(String key) {
        return Api.getApi()
                .getConfig(key)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Keyed by orderCarId after the store id. orderContractInfo returns the same bean type but is
     * keyed by orderId.
     */
    public Flowable<ContractBean> contractInfo(String orderCarId) {
        return Api.getApi()
                .contractInfo(LoginSession.getLoginSession().getLoginedUser().getStoreId(), orderCarId)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends only the session store id.
     */
    public Flowable<Object> unbindWeChat() {
        return Api.getApi()
                .unbindWeChat(LoginSession.getLoginSession().getLoginedUser().getStoreId())
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes a prebuilt RequestBody and emits raw JSON.
     */
    public Flowable<JsonObject> checkPack(RequestBody requestBody) {
        return Api.getApi()
                .checkPack(requestBody)
                .map(new HttpResultFunc<>())
                .compose(RxSchedulers.io_main());
    }

}
