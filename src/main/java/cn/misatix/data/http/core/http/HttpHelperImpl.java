/*
 * Implements HttpHelper by forwarding each call to the injected Apis. Some calls return
 * BaseResponse. Each of these first builds a fresh map of common parameters, turns it into JSON
 * with Gson, encrypts it with AES and Base64-encodes it, then passes that string to Apis ahead of
 * the call's own arguments. Calls returning BaseNwdnResponse, BaiduBaseResponse,
 * IdPhotoBaseResponse, TxTalkBean or TxServiceBean skip that step and forward their arguments
 * unchanged. Encryption runs when a method here is invoked, not when the returned Observable is
 * subscribed. So the login state and token that go out are those present at call time.
 */
package cn.misatix.data.http.core.http;

import android.util.Base64;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;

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
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.api.Apis;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import io.reactivex.Observable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.RequestBody;

/**
 * HttpHelper 的实现：每个请求都带上 AES 加密后的公共参数，再交给 Apis
 */
public class HttpHelperImpl implements HttpHelper {

    /**
     * This field is public and non-final, so it can be swapped after construction, and every
     * method reads it at call time. The constructor does no null check, so a null Apis fails on
     * the first request rather than at construction.
     */
    public Apis mApis;

    public HttpHelperImpl(Apis apis) {
        this.mApis = apis;
    }

    /**
     * 公共参数：包名、平台、渠道、版本、设备号，登录后还有 token 和 user_id
     */
    public static HashMap<String, Object> getCommonParams() {
        // A new map is created on every call, so keys that one caller adds never reach another
        // request.
        HashMap<String, Object> params = new HashMap<>();
        // Two AppUtils classes are in play. The fully qualified app.base.AppUtils supplies the
        // Application, and the imported one supplies the version name.
        params.put("package_name", app.base.AppUtils.getApplication().getPackageName());
        params.put("platform", "android");
        params.put("channel", HttpDataChannelUtil.getChannel(app.base.AppUtils.getApplication()));
        params.put("version", AppUtils.getAppVersionName());
        params.put("equipment_id", SimplifyUtil.getAndroidID());
        // Token and user_id are added only while checkLogin is true, so a logged-out request
        // carries five keys and a logged-in one carries seven.
        if (SimplifyUtil.checkLogin()) {
            params.put("token", SimplifyUtil.getToken());
            params.put("user_id", SimplifyUtil.getUserId());
        }
        return params;
    }

    /**
     * 参数转成 JSON 后用 AES/ECB/PKCS5Padding 加密，再 Base64（不换行）
     */
    public static String getEncryptAESStr(HashMap<String, Object> params) {
        try {
            // Gson writes the entries in HashMap iteration order, not in the order of the put
            // calls, so the JSON text, and the ciphertext with it, does not follow put order.
            String json = new Gson().toJson(params);
            // The key is fetched from getAesKey on every call, so a changed system property
            // applies to the next request. AES accepts only 16, 24 or 32 key bytes, and any other
            // length makes init throw into the catch below.
            SecretKeySpec keySpec = new SecretKeySpec(HttpConstants.getAesKey().getBytes(StandardCharsets.UTF_8), "AES");
            // ECB mode uses no IV, so init takes only the key, and the same JSON always produces
            // the same output.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // PKCS5 padding rounds up to the next 16-byte block and always adds at least one byte.
            // For example, a 70-byte JSON becomes 80 bytes, and a JSON of exactly 64 bytes also
            // becomes 80 bytes.
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // Base64 of 80 bytes is 108 characters, from 27 groups of three bytes with the last
            // group padded. NO_WRAP keeps the result on one line, whereas the default flag would
            // insert a line break every 76 characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a bad key length, is only printed. The caller then gets an
            // empty string and still passes it to Apis, so the request is made anyway.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Observable<BaseResponse<List<GetAdBean>>> getAd(String position) {
        // GetAd, getAdTypeRate and getAdConfigList put the encrypted common parameters first and
        // then their own arguments. Every BaseResponse call below keeps that same order.
        return mApis.getAd(getEncryptAESStr(getCommonParams()), position);
    }

    @Override
    public Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate() {
        return mApis.getAdTypeRate(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList() {
        return mApis.getAdConfigList(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseNwdnResponse<NwdnCreateTaskBean>> createTask(String url, String policy) {
        // CreateTask and getTask forward their arguments to Apis untouched, so no login, device or
        // version data is added to these requests here.
        return mApis.createTask(url, policy);
    }

    @Override
    public Observable<BaseNwdnResponse<NwdnGetTaskBean>> getTask(String task_id) {
        return mApis.getTask(task_id);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(String image) {
        // The image calls from picScan through portrait likewise forward only the image string.
        // StyleTrans, cartoon and portrait also forward one extra option or type argument.
        return mApis.picScan(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(String image) {
        return mApis.picAddColor(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String image) {
        return mApis.dehaze(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> stretchRestore(String image) {
        return mApis.stretchRestore(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> styleTrans(String image, String option) {
        return mApis.styleTrans(image, option);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> color_enhance(String image) {
        return mApis.color_enhance(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(String image) {
        return mApis.contrast_enhance(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> cartoon(String image, String type) {
        return mApis.cartoon(image, type);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> bigger(String image) {
        return mApis.bigger(image);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> portrait(String image, String type) {
        return mApis.portrait(image, type);
    }

    // 账号密码登录传 phone_number 和 password，第三方登录传 openid
    @Override
    public Observable<BaseResponse<LoginBean>> login(String login_type, String organ_id, String invite_code, String openid, String author_code, String phone_number, String password, String code) {
        // All eight arguments go to Apis in their declared order. Because the common parameters
        // reflect login state at the moment of the call, a token is included only if checkLogin
        // already reports a login.
        return mApis.login(getEncryptAESStr(getCommonParams()), login_type, organ_id, invite_code, openid, author_code, phone_number, password, code);
    }

    @Override
    public Observable<BaseResponse<LoginAuditModelBean>> regist(String username, String password) {
        return mApis.regist(getEncryptAESStr(getCommonParams()), username, password);
    }

    @Override
    public Observable<BaseResponse> logout() {
        // If local login data is cleared before this call, checkLogin returns false, and the
        // logout request then carries no token or user_id.
        return mApis.logout(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse> useDel() {
        // UseDel likewise sends whatever token is stored at the moment it is called.
        return mApis.useDel(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<UserDetailBean>> userDetail() {
        return mApis.userDetail(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(String platform, String code) {
        return mApis.loginAuditModel(getEncryptAESStr(getCommonParams()), platform, code);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(String goods_id, String pay_type) {
        // MakeOrderOfVip, makeOrderOfCoder and pcMakeOrder share the goods_id and pay_type pair
        // and the MakeOrderBean result, but each goes to its own Apis method.
        return mApis.makeOrderOfVip(getEncryptAESStr(getCommonParams()), goods_id, pay_type);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(String size_id, String type, String oss_id_photo_url, String image_name) {
        return mApis.makeOrderOfIdPhoto(getEncryptAESStr(getCommonParams()), size_id, type, oss_id_photo_url, image_name);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(String order_type, String business_key, String recover_info, String recover_info_text, String picture, String timeliness, String recover_message, String feedback_info, String order_id, String paid_amount, String is_urgent) {
        // All eleven order fields are strings, passed after the encrypted parameters in exactly
        // this order. Values such as paid_amount and is_urgent are neither validated nor converted
        // here.
        return mApis.makeOrderOfRecovery(getEncryptAESStr(getCommonParams()), order_type, business_key, recover_info, recover_info_text, picture, timeliness, recover_message, feedback_info, order_id, paid_amount, is_urgent);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoBean>> makeIdPhoto(int size_id, String token) {
        // No common parameters are sent. The token comes from the caller and is separate from the
        // login token that getCommonParams reads, and the size and color ids travel as ints.
        return mApis.makeIdPhoto(size_id, token);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> makeIdPhotoV5(int color_id, String token, int type_id) {
        return mApis.makeIdPhotoV5(color_id, token, type_id);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeList(String cate_id, String size_type, String filter) {
        // Cate_id, size_type and filter pass through untouched, and an empty or null filter is not
        // replaced with any default here.
        return mApis.getPhotoSizeList(getEncryptAESStr(getCommonParams()), cate_id, size_type, filter);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeListOfCate(String cate_id) {
        return mApis.getPhotoSizeListOfCate(getEncryptAESStr(getCommonParams()), cate_id);
    }

    @Override
    public Observable<BaseResponse<List<IdcOrdeListBean>>> getOrderCumSpecificationList() {
        return mApis.getOrderCumSpecificationList(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(String data_specification_id) {
        return mApis.getOrderCumSpecificationDetail(getEncryptAESStr(getCommonParams()), data_specification_id);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSpecificationDetail(String size_id) {
        return mApis.getPhotoSpecificationDetail(getEncryptAESStr(getCommonParams()), size_id);
    }

    @Override
    public Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(int page, int page_size) {
        // Page and page_size are ints forwarded as they are. There is no bounds check, so a zero
        // or negative page reaches Apis unchanged.
        return mApis.getRecoveryOrderList(getEncryptAESStr(getCommonParams()), page, page_size);
    }

    @Override
    public Observable<BaseResponse<List<CommonListBean>>> getCommonList() {
        return mApis.getCommonList(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<List<UserOperationRecordBean>>> getUserOperationRecord() {
        return mApis.getUserOperationRecord(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus() {
        return mApis.getUserRecoveryPageStatus(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(int order_id) {
        // Order_id is an int here and in commentRecoveryOrder, but a String in delRecoveryOrder
        // and deleteOrder, and each form matches its own Apis method.
        return mApis.getRecoveryOrderDetail(getEncryptAESStr(getCommonParams()), order_id);
    }

    @Override
    public Observable<BaseResponse> commentRecoveryOrder(int order_id, String order_evaluate) {
        return mApis.commentRecoveryOrder(getEncryptAESStr(getCommonParams()), order_id, order_evaluate);
    }

    @Override
    public Observable<BaseResponse> delRecoveryOrder(String order_id) {
        return mApis.delRecoveryOrder(getEncryptAESStr(getCommonParams()), order_id);
    }

    @Override
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig() {
        // GetBusinessConfig and getBusinessConfig1 share the CommonListBean result but call
        // separate Apis methods.
        return mApis.getBusinessConfig(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig1() {
        return mApis.getBusinessConfig1(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<List<String>>> orderCoder(String item_id, String order_wechat, String order_phone, String file) {
        return mApis.orderCoder(getEncryptAESStr(getCommonParams()), item_id, order_wechat, order_phone, file);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(String goods_id, String pay_type) {
        return mApis.makeOrderOfCoder(getEncryptAESStr(getCommonParams()), goods_id, pay_type);
    }

    @Override
    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList(int page, String rows) {
        // Page is an int while rows is a String. The no-argument overload below calls a separate
        // Apis overload rather than this one with defaults.
        return mApis.getEngineerList(getEncryptAESStr(getCommonParams()), page, rows);
    }

    @Override
    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList() {
        return mApis.getEngineerList(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(String order_sn) {
        // The lookups by order_sn, here and in the callbackget, callbackGetOrderDetail1 and
        // pcGetOrderDetail methods, differ only in the Apis method they call, and all return
        // CallbackGetOrderDetailBean.
        return mApis.callbackGetOrderDetail(getEncryptAESStr(getCommonParams()), order_sn);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(String order_sn) {
        return mApis.callbackgetOrderDetailIdPhoto(getEncryptAESStr(getCommonParams()), order_sn);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(String order_sn) {
        return mApis.callbackgetOrderDetailRecovery(getEncryptAESStr(getCommonParams()), order_sn);
    }

    @Override
    public Observable<BaseResponse<GetAccountBean>> getAccount(String type) {
        return mApis.getAccount(getEncryptAESStr(getCommonParams()), type);
    }

    @Override
    public Observable<BaseResponse> deleteOrder(String order_id) {
        return mApis.deleteOrder(getEncryptAESStr(getCommonParams()), order_id);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(String order_sn) {
        return mApis.callbackGetOrderDetail1(getEncryptAESStr(getCommonParams()), order_sn);
    }

    @Override
    public Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean() {
        return mApis.getCommentRandomBean(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(String client_id, String client_secret) {
        // Client_id and client_secret travel as separate arguments, outside any encrypted block,
        // and no common parameters are added.
        return mApis.getBaiduOCRToken(client_id, client_secret);
    }

    @Override
    public Observable<BaiduBaseResponse<GeneralScanBean>> ocrGeneralBasic(String token, String image) {
        // The token comes from the caller and is not the login token, so it has to be obtained
        // before this call.
        return mApis.ocrGeneralBasic(token, image);
    }

    @Override
    public Observable<BaseResponse<CheckStandardBean>> checkStandard(String standard) {
        return mApis.checkStandard(getEncryptAESStr(getCommonParams()), standard);
    }

    @Override
    public Observable<TxTalkBean> getTxTalkList(String token, int page, String user_id) {
        // This call returns a bare TxTalkBean rather than a BaseResponse. Callers therefore read
        // data.msgs directly, and each entry still needs its own JSON parsing.
        return mApis.getTxTalkList(token, page, user_id);
    }

    @Override
    public Observable<TxServiceBean> getTxToken(RequestBody body) {
        // The caller builds the entire RequestBody, and nothing is added to it here.
        return mApis.getTxToken(body);
    }

    @Override
    public Observable<BaseResponse<ScanFilePathBean>> getScanOrClearFilePath() {
        return mApis.getScanOrClearFilePath(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<SoftUpdateBean>> softUpdate() {
        return mApis.softUpdate(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse> bindRegistrationID(String user_id, String push_token) {
        // User_id is sent explicitly. When logged in, the encrypted common parameters carry their
        // own user_id as well, and both reach Apis.
        return mApis.bindRegistrationID(getEncryptAESStr(getCommonParams()), user_id, push_token);
    }

    @Override
    public Observable<BaseResponse> feedBackAdd(String content, String contact) {
        // Apis takes contact before content, so the two arguments are swapped here, and any change
        // to either signature must keep that mapping.
        return mApis.feedBackAdd(getEncryptAESStr(getCommonParams()), contact, content);
    }

    @Override
    public Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(String current_page) {
        return mApis.userFeedbackList(getEncryptAESStr(getCommonParams()), current_page);
    }

    @Override
    public Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult() {
        return mApis.getMarketingResult(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse> editUserAllUnreadFeedback() {
        return mApis.editUserAllUnreadFeedback(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount() {
        return mApis.userUnreadFeedbackCount(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(String source, int count) {
        // Count is an int forwarded unchanged, with no range check here, so zero or negative
        // values reach Apis as given.
        return mApis.addUserAppNum1(getEncryptAESStr(getCommonParams()), source, count);
    }

    @Override
    public Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String prod_id) {
        return mApis.addUserAppNum(getEncryptAESStr(getCommonParams()), prod_id);
    }

    @Override
    public Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList() {
        return mApis.getUserAccountNumList(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<BussinessConfigBean>> businessConfigList(String attach_id) {
        return mApis.businessConfigList(getEncryptAESStr(getCommonParams()), attach_id);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String current_page) {
        // GetStsAccount and getStsAccountOfUnlogin both take a current_page string, while
        // getNewOSSStsAccount takes a file suffix instead.
        return mApis.getStsAccount(getEncryptAESStr(getCommonParams()), current_page);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getNewOSSStsAccount(String file_subffix) {
        return mApis.getNewOSSStsAccount(getEncryptAESStr(getCommonParams()), file_subffix);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccountOfUnlogin(String current_page) {
        // The common parameters are built here as for any other call. When the user is logged in
        // they still include token and user_id, because nothing removes them for this variant.
        return mApis.getStsAccountOfUnlogin(getEncryptAESStr(getCommonParams()), current_page);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> pcLogin(String pc_username, String pc_password) {
        // Pc_username and pc_password are sent as their own arguments beside the encrypted common
        // parameters. The login state at call time still decides whether a token is included.
        return mApis.pcLogin(getEncryptAESStr(getCommonParams()), pc_username, pc_password);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> pcGoodsList(String type) {
        return mApis.pcGoodsList(getEncryptAESStr(getCommonParams()), type);
    }

    @Override
    public Observable<BaseResponse<UserDetailBean>> pcUserDetail() {
        return mApis.pcUserDetail(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(String goods_id, String pay_type) {
        return mApis.pcMakeOrder(getEncryptAESStr(getCommonParams()), goods_id, pay_type);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(String order_sn) {
        return mApis.pcGetOrderDetail(getEncryptAESStr(getCommonParams()), order_sn);
    }

    @Override
    public Observable<BaseResponse<List<CommonListBean>>> pcCommonList() {
        return mApis.pcCommonList(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse> pcCheckUseable(String device_code) {
        return mApis.pcCheckUseable(getEncryptAESStr(getCommonParams()), device_code);
    }

    @Override
    public Observable<BaseResponse<TextConfigBean>> textConfigList(String page_code) {
        return mApis.textConfigList(getEncryptAESStr(getCommonParams()), page_code);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> goodsList(String type) {
        return mApis.goodsList(getEncryptAESStr(getCommonParams()), type);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> goodsList(String type, String code) {
        // This two-argument overload adds code and calls a separate Apis overload. The
        // one-argument form above sends only type.
        return mApis.goodsList(getEncryptAESStr(getCommonParams()), type, code);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> goodsPromotionList(String type, String login_type) {
        return mApis.goodsPromotionList(getEncryptAESStr(getCommonParams()), type, login_type);
    }

    @Override
    public Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistoryBean() {
        return mApis.getPurchaseHistoryBean(getEncryptAESStr(getCommonParams()));
    }

    @Override
    public Observable<BaseResponse<BaiDuAndNwdnBean>> createProcessPicturesTask(String size, String type_id) {
        // CreateProcessPicturesTask and getProcessPicturesResult take the same size and type_id
        // pair, but return different beans and call separate Apis methods.
        return mApis.createProcessPicturesTask(getEncryptAESStr(getCommonParams()), size, type_id);
    }

    @Override
    public Observable<BaseResponse<NwdnGetTaskNewBean>> getProcessPicturesResult(String size, String type_id) {
        return mApis.getProcessPicturesResult(getEncryptAESStr(getCommonParams()), size, type_id);
    }
}
