/*
 * Serves as a single access point for every remote call the app makes: each method implements
 * HttpHelper by passing its arguments, unchanged and in the same order, to the wrapped mHttpHelper
 * and returning that helper's Observable as is. The shared instance is built lazily by
 * getInstance, which wires in an HttpHelperImpl over the API object from HttpManager. No request
 * state, caching or threading is handled here, so subscribing, scheduling and error handling
 * belong to the caller and to the helper. Responses come in several envelopes (BaseResponse,
 * BaiduBaseResponse, IdPhotoBaseResponse, BaseNwdnResponse and bare Tencent beans), and callers
 * must unwrap each kind on its own terms.
 */
package cn.misatix.data.http.core.http;

import cn.misatix.data.http.core.bean.BaiDuAndNwdnBean;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.baidu.BaiDuPicBean;
import cn.misatix.data.http.core.bean.baidu.BaiduBaseResponse;
import cn.misatix.data.http.core.bean.baidu.BaiduOCRTokenBean;
import cn.misatix.data.http.core.bean.baidu.ocr.GeneralScanBean;
import cn.misatix.data.http.core.bean.idphoto.IdPhotoBaseResponse;
import cn.misatix.data.http.core.bean.idphoto.IdPhotoBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAccountBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.main.GetMarketingResultBean;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UnReadFeedbackCountBean;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.bean.nwdn.BaseNwdnResponse;
import cn.misatix.data.http.core.bean.nwdn.NwdnCreateTaskBean;
import cn.misatix.data.http.core.bean.nwdn.NwdnGetTaskBean;
import cn.misatix.data.http.core.bean.nwdn.NwdnGetTaskNewBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.GetCommentRandomBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.oss.GetStsAccountBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNum1Bean;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.GetAdTypeRateBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.bean.other.RecoverStatusBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.bean.picture.IdPhotoV5Bean;
import cn.misatix.data.http.core.bean.picture.IdcOrdeDetailBean;
import cn.misatix.data.http.core.bean.picture.IdcOrdeListBean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;
import cn.misatix.data.http.core.bean.tencent.TxServiceBean;
import cn.misatix.data.http.core.bean.tencent.TxTalkBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Because it both implements and holds an HttpHelper, a DataManager can stand wherever an
 * HttpHelper is expected while every call is still served by the inner helper.
 */
public class DataManager implements HttpHelper {

    /**
     * This is the only state a DataManager uses, and every method reads it, so it must be non-null
     * before any call; assigning a new helper redirects all later calls.
     */
    public HttpHelper mHttpHelper;
    /**
     * Holds the shared object created by the first getInstance call; it is public and non-final,
     * so code outside this class can also read or assign it.
     */
    public static DataManager instance;

    /**
     * Public, so a caller can wrap any HttpHelper without touching the shared instance; the helper
     * is stored as given, with no null check.
     */
    public DataManager(HttpHelper httpHelper) {
        this.mHttpHelper = httpHelper;
    }

    /**
     * The class lock is held across both the null check and the creation, so concurrent first
     * calls create at most one instance. Each later call still takes the lock and then returns the
     * stored object.
     */
    public static DataManager getInstance() {
        synchronized (DataManager.class) {
            synchronized (DataManager.class) {
                if (null == instance) {
                    // The first call reaches HttpManager.getInstance().provideApi() through
                    // httpHelperProvider, so HttpManager must be ready before DataManager is first
                    // requested. If that construction throws, instance stays null and the next
                    // call tries again.
                    instance = new DataManager(httpHelperProvider());
                }
            }
            return instance;
        }
    }

    /**
     * Builds a fresh HttpHelperImpl on every call; getInstance uses it once, but calling it
     * directly yields a separate helper, not the one held by the shared instance.
     */
    public static HttpHelper httpHelperProvider() {
        return new HttpHelperImpl(HttpManager.getInstance().provideApi());
    }


    /**
     * The position string is passed on untouched; nothing here checks for empty or null, so any
     * validation is left to the helper or the server.
     */
    @Override
    public Observable<BaseResponse<List<GetAdBean>>> getAd(String position) {
        return mHttpHelper.getAd(position);
    }


    /**
     * Overloaded with the (type, position) version below; this form passes no filter values, while
     * the other sends both through.
     */
    @Override
    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList() {
        return mHttpHelper.getEngineerList();
    }

    @Override
    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList(int type, String position) {
        return mHttpHelper.getEngineerList(type, position);
    }

    @Override
    public Observable<BaseResponse<List<CommonListBean>>> pcCommonList() {
        return mHttpHelper.pcCommonList();
    }

    /**
     * pcCommonList and getCommonList share the result type List<CommonListBean> but are separate
     * helper methods, so switching between them changes which request runs, not how the result is
     * parsed.
     */
    @Override
    public Observable<BaseResponse<List<CommonListBean>>> getCommonList() {
        return mHttpHelper.getCommonList();
    }

    @Override
    public Observable<BaseResponse<GetAccountBean>> getAccount(String token) {
        // The token is passed explicitly here, unlike most calls in this class, which take no
        // credential argument; any authentication for those is left to the helper.
        return mHttpHelper.getAccount(token);
    }

    @Override
    public Observable<BaseResponse> deleteOrder(String orderId) {
        // The raw BaseResponse has no type parameter, so callers get no typed payload and can
        // check only the envelope; the same holds for useDel, logout, bindRegistrationID and the
        // other raw-typed calls.
        return mHttpHelper.deleteOrder(orderId);
    }

    @Override
    public Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult() {
        return mHttpHelper.getMarketingResult();
    }

    @Override
    public Observable<BaseResponse<List<String>>> orderCoder(String image, String nickName, String productName, String date) {
        // The four strings are passed by position as image, nickName, productName, date; swapping
        // any two would still compile and send the wrong data, so call sites must keep this order.
        return mHttpHelper.orderCoder(image, nickName, productName, date);
    }

    @Override
    public Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistoryBean() {
        return mHttpHelper.getPurchaseHistoryBean();
    }

    @Override
    public Observable<BaseResponse<ScanFilePathBean>> getScanOrClearFilePath() {
        return mHttpHelper.getScanOrClearFilePath();
    }

    @Override
    public Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean() {
        return mHttpHelper.getCommentRandomBean();
    }

    @Override
    public Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList() {
        return mHttpHelper.getUserAccountNumList();
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(String img) {
        // Baidu image calls such as this one return BaiduBaseResponse rather than BaseResponse, so
        // their success and error fields must be read from that envelope.
        return mHttpHelper.picAddColor(img);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeListOfCate(String category) {
        return mHttpHelper.getPhotoSizeListOfCate(category);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSpecificationDetail(String specId) {
        return mHttpHelper.getPhotoSpecificationDetail(specId);
    }


    @Override
    public Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(String apiKey, String secretKey) {
        // The API key and secret key travel as plain method arguments to the helper; nothing here
        // stores or reuses the returned token, so callers must keep it themselves.
        return mHttpHelper.getBaiduOCRToken(apiKey, secretKey);
    }

    @Override
    public Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate() {
        return mHttpHelper.getAdTypeRate();
    }

    @Override
    public Observable<BaseResponse> useDel() {
        return mHttpHelper.useDel();
    }


    @Override
    public Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList() {
        return mHttpHelper.getAdConfigList();
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getNewOSSStsAccount(String userId) {
        // Takes a userId, while getStsAccount and getStsAccountOfUnlogin further down take a key;
        // all three return GetStsAccountBean.
        return mHttpHelper.getNewOSSStsAccount(userId);
    }

    @Override
    public Observable<BaseResponse<UserDetailBean>> userDetail() {
        return mHttpHelper.userDetail();
    }

    @Override
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig() {
        return mHttpHelper.getBusinessConfig();
    }

    @Override
    public Observable<BaseResponse> logout() {
        return mHttpHelper.logout();
    }

    @Override
    public Observable<BaseResponse> bindRegistrationID(String userid, String registrationId) {
        return mHttpHelper.bindRegistrationID(userid, registrationId);
    }

    @Override
    public Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus() {
        return mHttpHelper.getUserRecoveryPageStatus();
    }

    @Override
    public Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(int pageNum, int samPageSize) {
        // pageNum and samPageSize are passed on as given with no bounds check, so zero or negative
        // values reach the helper unchanged.
        return mHttpHelper.getRecoveryOrderList(pageNum, samPageSize);
    }

    @Override
    public Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(int orderId) {
        // The order id is an int here and in commentRecoveryOrder but a String in
        // delRecoveryOrder, so callers may need to convert between the two forms.
        return mHttpHelper.getRecoveryOrderDetail(orderId);
    }

    @Override
    public Observable<BaseResponse> commentRecoveryOrder(int orderId, String content) {
        return mHttpHelper.commentRecoveryOrder(orderId, content);
    }

    @Override
    public Observable<BaseResponse> delRecoveryOrder(String orderId) {
        return mHttpHelper.delRecoveryOrder(orderId);
    }

    // 回收单下单接口
    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(String userId, String address, String serviceType, String isAppoint,
                                                                         String userName, String Phone, String province, String city, String area, String productsString,
                                                                         String photoUrls) {
        // All eleven strings go through in declared order, from userId to photoUrls; since every
        // one is a String, a reordering at a call site would not be caught by the compiler.
        return mHttpHelper.makeOrderOfRecovery(userId, address, serviceType, isAppoint,
                userName, Phone, province, city, area, productsString, photoUrls);
    }


    //登陆，注册
    @Override
    public Observable<BaseResponse<LoginAuditModelBean>> regist(String phone, String code) {
        // regist and loginAuditModel both yield LoginAuditModelBean, while pcLogin and login yield
        // LoginBean, so callers must read the bean that matches the call they made.
        return mHttpHelper.regist(phone, code);
    }

    @Override
    public Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(String mac, String type) {
        return mHttpHelper.loginAuditModel(mac, type);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> pcLogin(String mac, String registrationId) {
        return mHttpHelper.pcLogin(mac, registrationId);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> login(String phone, String code, String name, String sex, String registrationId,
                                                       String code_type, String icon, String wxUnionId) {
        // Eight strings are passed on in the order phone, code, name, sex, registrationId,
        // code_type, icon, wxUnionId; no value is checked here before it reaches the helper.
        return mHttpHelper.login(phone, code, name, sex, registrationId, code_type, icon, wxUnionId);
    }


    @Override
    public Observable<BaseResponse<GoodListBean>> goodsList(String code, String userId) {
        // The goodsList overloads differ only by the userId argument; the one-argument form
        // further down sends just the code.
        return mHttpHelper.goodsList(code, userId);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> pcGoodsList(String userId) {
        return mHttpHelper.pcGoodsList(userId);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> goodsList(String code) {
        return mHttpHelper.goodsList(code);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(String productsString, String userId) {
        return mHttpHelper.pcMakeOrder(productsString, userId);
    }


    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(String photoUrls, String productsString, String useId, String bgUri) {
        // useId is passed in third position, between productsString and bgUri, matching this
        // signature's order.
        return mHttpHelper.makeOrderOfIdPhoto(photoUrls, productsString, useId, bgUri);
    }

    @Override
    public Observable<BaseResponse<CheckStandardBean>> checkStandard(String photoUrl) {
        return mHttpHelper.checkStandard(photoUrl);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(String userId, String memberType) {
        return mHttpHelper.makeOrderOfVip(userId, memberType);
    }

    @Override
    public Observable<BaseResponse<SoftUpdateBean>> softUpdate() {
        return mHttpHelper.softUpdate();
    }

    @Override
    public Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String userId) {
        // addUserAppNum takes only a userId, while addUserAppNum1 also passes an int status and
        // returns a different bean, AddUserAppNum1Bean.
        return mHttpHelper.addUserAppNum(userId);
    }


    @Override
    public Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(String userId, int status) {
        return mHttpHelper.addUserAppNum1(userId, status);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> goodsPromotionList(String code, String promotionId) {
        return mHttpHelper.goodsPromotionList(code, promotionId);
    }

    @Override
    public Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(String userId) {
        return mHttpHelper.userFeedbackList(userId);
    }

    @Override
    public Observable<BaseResponse> feedBackAdd(String userId, String text) {
        return mHttpHelper.feedBackAdd(userId, text);
    }

    @Override
    public Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount() {
        return mHttpHelper.userUnreadFeedbackCount();
    }

    @Override
    public Observable<BaseResponse> editUserAllUnreadFeedback() {
        return mHttpHelper.editUserAllUnreadFeedback();
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String key) {
        // getStsAccount and getStsAccountOfUnlogin take the same key and share a result type;
        // choosing between them selects a different helper method.
        return mHttpHelper.getStsAccount(key);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccountOfUnlogin(String key) {
        return mHttpHelper.getStsAccountOfUnlogin(key);
    }


    @Override
    public Observable<BaseResponse<UserDetailBean>> pcUserDetail() {
        return mHttpHelper.pcUserDetail();
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(String orderNo) {
        return mHttpHelper.pcGetOrderDetail(orderNo);
    }

    @Override
    public Observable<BaseResponse> pcCheckUseable(String number) {
        // The number string is passed on as is, and only the raw BaseResponse envelope comes back.
        return mHttpHelper.pcCheckUseable(number);
    }


    @Override
    public Observable<BaseResponse<TextConfigBean>> textConfigList(String code) {
        return mHttpHelper.textConfigList(code);
    }


    @Override
    public Observable<BaseResponse<BussinessConfigBean>> businessConfigList(String code) {
        return mHttpHelper.businessConfigList(code);
    }


    @Override
    public Observable<BaseResponse<List<UserOperationRecordBean>>> getUserOperationRecord() {
        return mHttpHelper.getUserOperationRecord();
    }


    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> bigger(String image) {
        // bigger, color_enhance, contrast_enhance, picScan, stretchRestore and dehaze take just
        // the image, while cartoon, styleTrans and portrait also take a type string, always placed
        // before the image.
        return mHttpHelper.bigger(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> cartoon(String type, String image) {
        return mHttpHelper.cartoon(type, image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> color_enhance(String image) {
        return mHttpHelper.color_enhance(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(String image) {
        return mHttpHelper.contrast_enhance(image);
    }


    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(String image) {
        return mHttpHelper.picScan(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> stretchRestore(String image) {
        return mHttpHelper.stretchRestore(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> styleTrans(String type, String image) {
        return mHttpHelper.styleTrans(type, image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String image) {
        return mHttpHelper.dehaze(image);
    }

    @Override
    public Observable<BaiduBaseResponse<GeneralScanBean>> ocrGeneralBasic(String image, String language_type) {
        // Unlike the other Baidu image calls, this one returns GeneralScanBean, and language_type
        // is the second argument, after the image.
        return mHttpHelper.ocrGeneralBasic(image, language_type);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(String orderId) {
        // Four order-detail lookups share CallbackGetOrderDetailBean as their result but call four
        // distinct helper methods; the method chosen decides the request, not how the result is
        // read.
        return mHttpHelper.callbackgetOrderDetailRecovery(orderId);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(String orderId) {
        return mHttpHelper.callbackgetOrderDetailIdPhoto(orderId);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(String orderId) {
        return mHttpHelper.callbackGetOrderDetail1(orderId);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(String orderId) {
        return mHttpHelper.callbackGetOrderDetail(orderId);
    }


    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeList(String type, String clothesType, String hairType) {
        return mHttpHelper.getPhotoSizeList(type, clothesType, hairType);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(String userId, String memberType) {
        return mHttpHelper.makeOrderOfCoder(userId, memberType);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoBean>> makeIdPhoto(int specId, String small_baidu_url) {
        // These two return IdPhotoBaseResponse; the V5 form adds an int clothColor and returns
        // IdPhotoV5Bean instead of IdPhotoBean. specId is an int here but a String in
        // getPhotoSpecificationDetail.
        return mHttpHelper.makeIdPhoto(specId, small_baidu_url);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> makeIdPhotoV5(int specId, String small_baidu_url, int clothColor) {
        return mHttpHelper.makeIdPhotoV5(specId, small_baidu_url, clothColor);
    }

    @Override
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig1() {
        return mHttpHelper.getBusinessConfig1();
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> portrait(String type, String image) {
        return mHttpHelper.portrait(type, image);
    }


    //证件照
    @Override
    public Observable<BaseResponse<List<IdcOrdeListBean>>> getOrderCumSpecificationList() {
        return mHttpHelper.getOrderCumSpecificationList();
    }

    @Override
    public Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(String orderId) {
        return mHttpHelper.getOrderCumSpecificationDetail(orderId);
    }

    @Override
    public Observable<BaseResponse<BaiDuAndNwdnBean>> createProcessPicturesTask(String path, String servicetype) {
        // Nothing is kept here between this call and getProcessPicturesResult, so any value needed
        // for a later lookup must be held by the caller.
        return mHttpHelper.createProcessPicturesTask(path, servicetype);
    }

    @Override
    public Observable<BaseResponse<NwdnGetTaskNewBean>> getProcessPicturesResult(String os, String id) {
        return mHttpHelper.getProcessPicturesResult(os, id);
    }

    @Override
    public Observable<TxTalkBean> getTxTalkList(String sessionId, int page, String version) {
        // Tencent calls return their beans bare, with no BaseResponse wrapper, so any status
        // fields are read straight off TxTalkBean and TxServiceBean.
        return mHttpHelper.getTxTalkList(sessionId, page, version);
    }

    @Override
    public Observable<TxServiceBean> getTxToken(RequestBody requestBody) {
        // The caller builds the whole okhttp3 RequestBody, including its media type, and it is
        // passed through unchanged.
        return mHttpHelper.getTxToken(requestBody);
    }

    @Override
    public Observable<BaseNwdnResponse<NwdnCreateTaskBean>> createTask(String path, String taskName) {
        // createTask and getTask use the BaseNwdnResponse envelope, distinct from BaseResponse; as
        // with the other call pairs, nothing is stored between them.
        return mHttpHelper.createTask(path, taskName);
    }

    @Override
    public Observable<BaseNwdnResponse<NwdnGetTaskBean>> getTask(String id) {
        return mHttpHelper.getTask(id);
    }

}
