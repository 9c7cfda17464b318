/*
 * Declares the Retrofit service for the app's own backend and for the relayed image, OCR, id photo
 * and customer-service endpoints. Each method is one form-encoded POST whose path, written without
 * a leading slash, is resolved against the Retrofit base URL, and each returns an RxJava
 * Observable that makes the call when subscribed. Backend calls carry the params field and return
 * BaseResponse, which RxUtils.handleResult unwraps. Baidu calls return BaiduBaseResponse, which
 * RxUtils.handleResultOfBaidu unwraps. The Nwdn, id photo and Tencent wrappers match neither
 * transformer, so callers read their fields themselves.
 */
package cn.misatix.data.http.core.http.api;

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
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 后台接口：每个接口 POST 到 基础地址 + 方法名，表单字段 params 是加密后的公共参数，其余字段是接口参数。
 * 百度、腾讯客服、图片处理、证件照这些第三方接口不带公共参数。
 */
public interface Apis {

    /**
     * The position value is sent unchanged. The reply is a list, so a success whose data is null
     * ends the stream without any onNext when it goes through RxUtils.handleResult.
     */
    @FormUrlEncoded
    @POST("getAd")
    Observable<BaseResponse<List<GetAdBean>>> getAd(@Field("params") String params, @Field("position") String position);

    /**
     * Like most backend calls, this sends only the params field, so the server decides the answer
     * from that field alone.
     */
    @FormUrlEncoded
    @POST("getAdTypeRate")
    Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate(@Field("params") String params);

    @FormUrlEncoded
    @POST("getAdConfigList")
    Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList(@Field("params") String params);

    /**
     * There is no params field. This call and getTask return BaseNwdnResponse, which neither
     * RxUtils transformer accepts, so the caller checks its status fields directly.
     */
    @FormUrlEncoded
    @POST("nwdn/createTask")
    Observable<BaseNwdnResponse<NwdnCreateTaskBean>> createTask(@Field("url") String url, @Field("policy") String policy);

    /**
     * This reads one task by task_id in a single request; any waiting for the task to finish means
     * the caller repeats this call.
     */
    @FormUrlEncoded
    @POST("nwdn/getTask")
    Observable<BaseNwdnResponse<NwdnGetTaskBean>> getTask(@Field("task_id") String task_id);

    /**
     * All the Baidu image calls send the picture as the string in the image field and get
     * BaiDuPicBean inside BaiduBaseResponse. Under handleResultOfBaidu, an error_code of 0 with a
     * null result still fails.
     */
    @FormUrlEncoded
    @POST("baidu/image/picScan")
    Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(@Field("image") String image);

    @FormUrlEncoded
    @POST("baidu/image/picAddColor")
    Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(@Field("image") String image);

    @FormUrlEncoded
    @POST("baidu/image/dehaze")
    Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(@Field("image") String image);

    @FormUrlEncoded
    @POST("baidu/image/stretchRestore")
    Observable<BaiduBaseResponse<BaiDuPicBean>> stretchRestore(@Field("image") String image);

    /**
     * The option string is forwarded as is and selects nothing on the client side.
     */
    @FormUrlEncoded
    @POST("baidu/image/styleTrans")
    Observable<BaiduBaseResponse<BaiDuPicBean>> styleTrans(@Field("image") String image, @Field("option") String option);

    @FormUrlEncoded
    @POST("baidu/image/color_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> color_enhance(@Field("image") String image);

    @FormUrlEncoded
    @POST("baidu/image/contrast_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(@Field("image") String image);

    /**
     * As with portrait, the type field is forwarded unchanged next to the image.
     */
    @FormUrlEncoded
    @POST("baidu/image/cartoon")
    Observable<BaiduBaseResponse<BaiDuPicBean>> cartoon(@Field("image") String image, @Field("type") String type);

    @FormUrlEncoded
    @POST("baidu/image/bigger")
    Observable<BaiduBaseResponse<BaiDuPicBean>> bigger(@Field("image") String image);

    @FormUrlEncoded
    @POST("baidu/image/portrait")
    Observable<BaiduBaseResponse<BaiDuPicBean>> portrait(@Field("image") String image, @Field("type") String type);

    /**
     * One endpoint serves every login method, so all nine fields are declared. Retrofit drops a
     * form field whose value is null, so a caller passes null for fields its login_type does not
     * use. An empty string is still sent as an empty field.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginBean>> login(@Field("params") String params, @Field("login_type") String login_type, @Field("organ_id") String organ_id, @Field("invite_code") String invite_code, @Field("openid") String openid, @Field("author_code") String author_code, @Field("phone_number") String phone_number, @Field("password") String password, @Field("code") String code);

    /**
     * This returns LoginAuditModelBean, the same payload type as loginAuditModel, not LoginBean.
     */
    @FormUrlEncoded
    @POST("regist")
    Observable<BaseResponse<LoginAuditModelBean>> regist(@Field("params") String params, @Field("username") String username, @Field("password") String password);

    /**
     * The raw BaseResponse means only status and msg matter. Through handleResult the payload is
     * untyped, and a success with no data just completes.
     */
    @FormUrlEncoded
    @POST("logout")
    Observable<BaseResponse> logout(@Field("params") String params);

    @FormUrlEncoded
    @POST("useDel")
    Observable<BaseResponse> useDel(@Field("params") String params);

    @FormUrlEncoded
    @POST("userDetail")
    Observable<BaseResponse<UserDetailBean>> userDetail(@Field("params") String params);

    @FormUrlEncoded
    @POST("loginAuditModel")
    Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(@Field("params") String params, @Field("platform") String platform, @Field("code") String code);

    /**
     * makeOrderOfVip, makeOrderOfCoder and pcMakeOrder take the same goods_id and pay_type pair
     * and all return MakeOrderBean. Order details are read separately by order_sn through the
     * callback detail methods below.
     */
    @FormUrlEncoded
    @POST("makeOrderOfVip")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(@Field("params") String params, @Field("goods_id") String goods_id, @Field("pay_type") String pay_type);

    @FormUrlEncoded
    @POST("makeOrderOfIdPhoto")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(@Field("params") String params, @Field("size_id") String size_id, @Field("type") String type, @Field("oss_id_photo_url") String oss_id_photo_url, @Field("image_name") String image_name);

    /**
     * All eleven fields are strings, so numbers such as paid_amount and is_urgent must be
     * formatted by the caller. Any field left null is omitted from the form.
     */
    @FormUrlEncoded
    @POST("makeOrderOfRecovery")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(@Field("params") String params, @Field("order_type") String order_type, @Field("business_key") String business_key, @Field("recover_info") String recover_info, @Field("recover_info_text") String recover_info_text, @Field("picture") String picture, @Field("timeliness") String timeliness, @Field("recover_message") String recover_message, @Field("feedback_info") String feedback_info, @Field("order_id") String order_id, @Field("paid_amount") String paid_amount, @Field("is_urgent") String is_urgent);

    /**
     * size_id is a primitive int, so it is always sent and 0 goes out as "0". IdPhotoBaseResponse
     * is not unwrapped by RxUtils.
     */
    @FormUrlEncoded
    @POST("idphoto/makeIdPhoto")
    Observable<IdPhotoBaseResponse<IdPhotoBean>> makeIdPhoto(@Field("size_id") int size_id, @Field("token") String token);

    /**
     * color_id and type_id are ints and always present; only token can be left out by passing
     * null.
     */
    @FormUrlEncoded
    @POST("idphoto/makeIdPhotoV5")
    Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> makeIdPhotoV5(@Field("color_id") int color_id, @Field("token") String token, @Field("type_id") int type_id);

    /**
     * This returns the same list type as getPhotoSizeListOfCate but adds size_type and filter; a
     * null filter is simply not sent.
     */
    @FormUrlEncoded
    @POST("getPhotoSizeList")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeList(@Field("params") String params, @Field("cate_id") String cate_id, @Field("size_type") String size_type, @Field("filter") String filter);

    @FormUrlEncoded
    @POST("getPhotoSizeListOfCate")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeListOfCate(@Field("params") String params, @Field("cate_id") String cate_id);

    @FormUrlEncoded
    @POST("getOrderCumSpecificationList")
    Observable<BaseResponse<List<IdcOrdeListBean>>> getOrderCumSpecificationList(@Field("params") String params);

    @FormUrlEncoded
    @POST("getOrderCumSpecificationDetail")
    Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(@Field("params") String params, @Field("data_specification_id") String data_specification_id);

    /**
     * A single size_id still yields a list of PhotoSizeBean.
     */
    @FormUrlEncoded
    @POST("getPhotoSpecificationDetail")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSpecificationDetail(@Field("params") String params, @Field("size_id") String size_id);

    /**
     * page and page_size are ints, so both are always sent. Whether paging starts at 0 or 1 is set
     * by the server.
     */
    @FormUrlEncoded
    @POST("getRecoveryOrderList")
    Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(@Field("params") String params, @Field("page") int page, @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("getCommonList")
    Observable<BaseResponse<List<CommonListBean>>> getCommonList(@Field("params") String params);

    @FormUrlEncoded
    @POST("getUserOperationRecord")
    Observable<BaseResponse<List<UserOperationRecordBean>>> getUserOperationRecord(@Field("params") String params);

    @FormUrlEncoded
    @POST("getUserRecoveryPageStatus")
    Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus(@Field("params") String params);

    /**
     * order_id is an int here but a String in delRecoveryOrder. Both become form text, so 5 and
     * "5" encode the same way.
     */
    @FormUrlEncoded
    @POST("getRecoveryOrderDetail")
    Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(@Field("params") String params, @Field("order_id") int order_id);

    @FormUrlEncoded
    @POST("commentRecoveryOrder")
    Observable<BaseResponse> commentRecoveryOrder(@Field("params") String params, @Field("order_id") int order_id, @Field("order_evaluate") String order_evaluate);

    @FormUrlEncoded
    @POST("delRecoveryOrder")
    Observable<BaseResponse> delRecoveryOrder(@Field("params") String params, @Field("order_id") String order_id);

    /**
     * getBusinessConfig and getBusinessConfig1 have identical signatures and results and differ
     * only in the path.
     */
    @FormUrlEncoded
    @POST("getBusinessConfig")
    Observable<BaseResponse<CommonListBean>> getBusinessConfig(@Field("params") String params);

    @FormUrlEncoded
    @POST("getBusinessConfig1")
    Observable<BaseResponse<CommonListBean>> getBusinessConfig1(@Field("params") String params);

    /**
     * The payload is a plain list of strings rather than a bean.
     */
    @FormUrlEncoded
    @POST("orderCoder")
    Observable<BaseResponse<List<String>>> orderCoder(@Field("params") String params, @Field("item_id") String item_id, @Field("order_wechat") String order_wechat, @Field("order_phone") String order_phone, @Field("file") String file);

    @FormUrlEncoded
    @POST("makeOrderOfCoder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(@Field("params") String params, @Field("goods_id") String goods_id, @Field("pay_type") String pay_type);

    /**
     * This overload and the next share one path. This one adds page as an int and rows as a
     * String. The one-argument version sends neither, so the server's defaults apply.
     */
    @FormUrlEncoded
    @POST("getEngineerList")
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList(@Field("params") String params, @Field("page") int page, @Field("rows") String rows);

    @FormUrlEncoded
    @POST("getEngineerList")
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList(@Field("params") String params);

    /**
     * The callback detail methods share one signature and result type and differ only in path. The
     * caller must pick the path that fits the order kind it holds.
     */
    @FormUrlEncoded
    @POST("callbackGetOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(@Field("params") String params, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("callbackgetOrderDetailIdPhoto")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(@Field("params") String params, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("callbackgetOrderDetailRecovery")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(@Field("params") String params, @Field("order_sn") String order_sn);

    /**
     * The type string chooses which account the server returns.
     */
    @FormUrlEncoded
    @POST("getAccount")
    Observable<BaseResponse<GetAccountBean>> getAccount(@Field("params") String params, @Field("type") String type);

    @FormUrlEncoded
    @POST("deleteOrder")
    Observable<BaseResponse> deleteOrder(@Field("params") String params, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("callbackGetOrderDetail1")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(@Field("params") String params, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("getCommentRandomBean")
    Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean(@Field("params") String params);

    /**
     * client_id and client_secret travel as plain form fields in the request body. This call and
     * ocrGeneralBasic, which takes a token and an image, make up the OCR pair.
     */
    @FormUrlEncoded
    @POST("baidu/oauth/token")
    Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(@Field("client_id") String client_id, @Field("client_secret") String client_secret);

    @FormUrlEncoded
    @POST("baidu/ocr/generalBasic")
    Observable<BaiduBaseResponse<GeneralScanBean>> ocrGeneralBasic(@Field("token") String token, @Field("image") String image);

    @FormUrlEncoded
    @POST("checkStandard")
    Observable<BaseResponse<CheckStandardBean>> checkStandard(@Field("params") String params, @Field("standard") String standard);

    /**
     * The reply is TxTalkBean itself, not a wrapper, so no RxUtils transformer applies. page is an
     * int and is always sent.
     */
    @FormUrlEncoded
    @POST("tx/getTalkList")
    Observable<TxTalkBean> getTxTalkList(@Field("token") String token, @Field("page") int page, @Field("user_id") String user_id);

    /**
     * This is the only method that is not form-encoded. The caller builds the RequestBody, and its
     * content type is sent as given.
     */
    @POST("tx/getToken")
    Observable<TxServiceBean> getTxToken(@Body RequestBody body);

    @FormUrlEncoded
    @POST("getScanOrClearFilePath")
    Observable<BaseResponse<ScanFilePathBean>> getScanOrClearFilePath(@Field("params") String params);

    @FormUrlEncoded
    @POST("softUpdate")
    Observable<BaseResponse<SoftUpdateBean>> softUpdate(@Field("params") String params);

    /**
     * user_id is sent explicitly next to params, together with the push token to bind.
     */
    @FormUrlEncoded
    @POST("bindRegistrationID")
    Observable<BaseResponse> bindRegistrationID(@Field("params") String params, @Field("user_id") String user_id, @Field("push_token") String push_token);

    @FormUrlEncoded
    @POST("feedBackAdd")
    Observable<BaseResponse> feedBackAdd(@Field("params") String params, @Field("contact") String contact, @Field("content") String content);

    /**
     * Paging here uses a current_page string, unlike the int page fields elsewhere.
     */
    @FormUrlEncoded
    @POST("userFeedbackList")
    Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(@Field("params") String params, @Field("current_page") String current_page);

    @FormUrlEncoded
    @POST("getMarketingResult")
    Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult(@Field("params") String params);

    @FormUrlEncoded
    @POST("editUserAllUnreadFeedback")
    Observable<BaseResponse> editUserAllUnreadFeedback(@Field("params") String params);

    @FormUrlEncoded
    @POST("userUnreadFeedbackCount")
    Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount(@Field("params") String params);

    /**
     * count is an int and always sent. addUserAppNum below instead takes a prod_id and returns a
     * different bean.
     */
    @FormUrlEncoded
    @POST("addUserAppNum1")
    Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(@Field("params") String params, @Field("source") String source, @Field("count") int count);

    @FormUrlEncoded
    @POST("addUserAppNum")
    Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(@Field("params") String params, @Field("prod_id") String prod_id);

    @FormUrlEncoded
    @POST("getUserAccountNumList")
    Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList(@Field("params") String params);

    @FormUrlEncoded
    @POST("businessConfigList")
    Observable<BaseResponse<BussinessConfigBean>> businessConfigList(@Field("params") String params, @Field("attach_id") String attach_id);

    /**
     * getStsAccount, getNewOSSStsAccount and getStsAccountOfUnlogin all return GetStsAccountBean.
     * The unlogin path takes the same field as this one, and the new one takes file_subffix
     * instead.
     */
    @FormUrlEncoded
    @POST("getStsAccount")
    Observable<BaseResponse<GetStsAccountBean>> getStsAccount(@Field("params") String params, @Field("current_page") String current_page);

    @FormUrlEncoded
    @POST("getNewOSSStsAccount")
    Observable<BaseResponse<GetStsAccountBean>> getNewOSSStsAccount(@Field("params") String params, @Field("file_subffix") String file_subffix);

    @FormUrlEncoded
    @POST("getStsAccountOfUnlogin")
    Observable<BaseResponse<GetStsAccountBean>> getStsAccountOfUnlogin(@Field("params") String params, @Field("current_page") String current_page);

    /**
     * The pc-prefixed calls mirror the login, goods, user detail, order and common-list calls on
     * separate paths. This login uses pc_username and pc_password.
     */
    @FormUrlEncoded
    @POST("pcLogin")
    Observable<BaseResponse<LoginBean>> pcLogin(@Field("params") String params, @Field("pc_username") String pc_username, @Field("pc_password") String pc_password);

    @FormUrlEncoded
    @POST("pcGoodsList")
    Observable<BaseResponse<GoodListBean>> pcGoodsList(@Field("params") String params, @Field("type") String type);

    @FormUrlEncoded
    @POST("pcUserDetail")
    Observable<BaseResponse<UserDetailBean>> pcUserDetail(@Field("params") String params);

    @FormUrlEncoded
    @POST("pcMakeOrder")
    Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(@Field("params") String params, @Field("goods_id") String goods_id, @Field("pay_type") String pay_type);

    @FormUrlEncoded
    @POST("pcGetOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(@Field("params") String params, @Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("pcCommonList")
    Observable<BaseResponse<List<CommonListBean>>> pcCommonList(@Field("params") String params);

    /**
     * This sends only device_code. A success carries no payload, so the outcome is known from
     * status alone.
     */
    @FormUrlEncoded
    @POST("pcCheckUseable")
    Observable<BaseResponse> pcCheckUseable(@Field("params") String params, @Field("device_code") String device_code);

    @FormUrlEncoded
    @POST("textConfigList")
    Observable<BaseResponse<TextConfigBean>> textConfigList(@Field("params") String params, @Field("page_code") String page_code);

    /**
     * Both goodsList overloads share one path. This one sends no code field, and the next adds it.
     */
    @FormUrlEncoded
    @POST("goodsList")
    Observable<BaseResponse<GoodListBean>> goodsList(@Field("params") String params, @Field("type") String type);

    @FormUrlEncoded
    @POST("goodsList")
    Observable<BaseResponse<GoodListBean>> goodsList(@Field("params") String params, @Field("type") String type, @Field("code") String code);

    /**
     * login_type is sent alongside type, so the promotion list can depend on how the user signed
     * in.
     */
    @FormUrlEncoded
    @POST("goodsPromotionList")
    Observable<BaseResponse<GoodListBean>> goodsPromotionList(@Field("params") String params, @Field("type") String type, @Field("login_type") String login_type);

    @FormUrlEncoded
    @POST("getPurchaseHistoryBean")
    Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistoryBean(@Field("params") String params);

    /**
     * Unlike createTask and getTask, this processing pair carries params and goes through
     * handleResult. Creation returns BaiDuAndNwdnBean.
     */
    @FormUrlEncoded
    @POST("createProcessPicturesTask")
    Observable<BaseResponse<BaiDuAndNwdnBean>> createProcessPicturesTask(@Field("params") String params, @Field("size") String size, @Field("type_id") String type_id);

    /**
     * The result is requested with the same size and type_id fields, not with a task id.
     */
    @FormUrlEncoded
    @POST("getProcessPicturesResult")
    Observable<BaseResponse<NwdnGetTaskNewBean>> getProcessPicturesResult(@Field("params") String params, @Field("size") String size, @Field("type_id") String type_id);
}
