/*
 * Declares the app's remote calls as one contract, each returning an RxJava Observable that
 * callers subscribe to for a response wrapper. Four wrapper families appear. BaseResponse covers
 * the app's own service, including the PC calls. BaiduBaseResponse covers the image and OCR calls,
 * BaseNwdnResponse covers the createTask and getTask pair, and IdPhotoBaseResponse covers
 * makeIdPhoto and makeIdPhotoV5. getTxTalkList and getTxToken return their beans unwrapped.
 * getTxToken is the only method that takes a prebuilt okhttp3 RequestBody; every other argument is
 * a plain value, so request encoding belongs to the implementation.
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
 * Methods returning a raw BaseResponse, such as logout, useDel, deleteOrder, feedBackAdd and
 * pcCheckUseable, carry no typed payload. Callers can read only what BaseResponse itself holds. Id
 * parameters are not typed the same way throughout: getRecoveryOrderDetail takes an int orderId
 * while deleteOrder takes a String, and makeIdPhoto takes an int sizeId while makeOrderOfIdPhoto
 * takes a String. Callers must convert to match each signature.
 */
public interface HttpHelper {
    // 0-获取广告信息
    Observable<BaseResponse<List<GetAdBean>>> getAd(String param) ;

    // 1-获取广告类型比例
    Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate() ;

    // 2-获取广告时间段配置
    Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList() ;

    // 创建一个任务
    Observable<BaseNwdnResponse<NwdnCreateTaskBean>> createTask(String url, String policy) ;

    // 查询任务
    Observable<BaseNwdnResponse<NwdnGetTaskBean>> getTask(String taskId) ;


    // ---------- 以下接口使用百度 ----------
    Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(String image) ;

    /**
     * Same contract as picScan: the image string alone goes in and a BaiDuPicBean comes back
     * inside a BaiduBaseResponse. A caller can switch between the single-argument image calls
     * without changing its argument or result handling.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(String image) ;

    /**
     * Takes no option argument, so which processing is applied is fixed entirely by choosing this
     * method.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String image) ;

    /**
     * Shares the single-image signature and BaiDuPicBean result with picAddColor and dehaze.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> stretchRestore(String image) ;

    /**
     * The only Baidu image call here with an option argument. cartoon and portrait take a type
     * string instead, and the remaining image calls take the image alone.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> styleTrans(String image,String option) ;

    /**
     * Returns the same BaiDuPicBean type as the other image calls, so one result handler can serve
     * all of them.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> color_enhance(String image) ;

    /**
     * Same single-image shape as color_enhance.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(String image) ;

    /**
     * The accepted values of the type string are not fixed by this contract. portrait has the same
     * two-string signature.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> cartoon(String image,String type) ;

    /**
     * Single-image call with the shared BaiDuPicBean result.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> bigger(String image) ;
    /**
     * Two-string signature like cartoon, returning the same BaiDuPicBean wrapper.
     */
    Observable<BaiduBaseResponse<BaiDuPicBean>> portrait(String image, String type) ;
    // 登录
    Observable<BaseResponse<LoginBean>> login(String userCode, String pwd, String deviceCode,
                                                String channel, String version, String mobileSystem,
                                                String mobileType, String appId) ;

    // 用户注册
    Observable<BaseResponse<LoginAuditModelBean>> regist(String username, String mobilePhone) ;

    // 退出登录
    Observable<BaseResponse> logout() ;

    // 删除账号
    Observable<BaseResponse> useDel() ;

    // 获取账户信息
    Observable<BaseResponse<UserDetailBean>> userDetail() ;

    // 获取登录审核模式
    Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(String userId, String secret) ;

    // 创建订单
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(String vipId, String buyCount) ;

    // 创建证件照订单
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(String sizeId,String type, String ossIdPhotoUrl, String imageName) ;

    // 创建定制服务订单
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(String otherWechat, String otherPhone, String province, String city, String district, String address, String otherRemarks, String ossFaceUrl, String otherImagecount, String extraInfo, String extraRemarks) ;

    // 老的生成证件照接口
    Observable<IdPhotoBaseResponse<IdPhotoBean>> makeIdPhoto(int sizeId, String token) ;
    //生成证件照2.0
    Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> makeIdPhotoV5(int colorId,String token,int typeId);

    /**
     * 获取证件照尺寸列表
     */
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeList(String cateId, String sizeType, String filter) ;
    // 按分类获取证件照尺寸列表
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeListOfCate(String cateId) ;
    // 获取证件照订单列表
    Observable<BaseResponse<List<IdcOrdeListBean>>> getOrderCumSpecificationList() ;

    // 获取证件照订单详情
    Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(String dataSpecificationId) ;

    // 获取指定模板信息
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSpecificationDetail(String sizeId) ;

    // 订单列表
    Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(int pageNo,int pageSize) ;

    // 获取通用配置列表
    Observable<BaseResponse<List<CommonListBean>>> getCommonList()  ;

    // 获取定制服务查询记录
    Observable<BaseResponse<List<UserOperationRecordBean>>> getUserOperationRecord() ;

    // 获取恢复页面状态
    Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus() ;

    // 订单详情
    Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(int orderId) ;

    // 评论
    Observable<BaseResponse> commentRecoveryOrder(int orderId, String orderEvaluate) ;

    // 删除订单
    Observable<BaseResponse> delRecoveryOrder(String tradeNo) ;


    // 获取配置列表
    Observable<BaseResponse<CommonListBean>> getBusinessConfig() ;

    /**
     * Same no-argument signature and single CommonListBean payload as getBusinessConfig, so the
     * two differ only by name here. getCommonList, by contrast, returns a list of CommonListBean.
     */
    Observable<BaseResponse<CommonListBean>> getBusinessConfig1() ;

    // 工程师下单
    Observable<BaseResponse<List<String>>> orderCoder(String itemId, String orderWechat, String orderPhone, String file) ;

    // 生成工程师订单
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(String tradeNo, String itemId) ;

    // 分页获取工程师列表
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList(int page, String rows) ;

    // 获取工程师列表
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList() ;

    // 获取订单信息
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(String tradeNo) ;

    // 订单详情for证件照
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(String tradeNo) ;

    // 订单详情for回收
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(String tradeNo) ;

    // 获取账户信息
    Observable<BaseResponse<GetAccountBean>> getAccount(String type) ;

    // 删除订单
    Observable<BaseResponse> deleteOrder(String orderId);

    // 获取订单信息（新接口）
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(String tradeNo) ;

    // 获取随机评论
    Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean() ;


    // ============ 以下是百度ocr相关接口
    // 获取百度token
    Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(String apiKey, String secretKey) ;

    // 通用文字识别
    Observable<BaiduBaseResponse<GeneralScanBean>> ocrGeneralBasic(String token, String image) ;

    /**
     * 验证标准号
     */
    Observable<BaseResponse<CheckStandardBean>> checkStandard(String standard);
    /**
     * 获取短视频（talkList）
     */
    Observable<TxTalkBean> getTxTalkList(String pageSize, int page, String talkType) ;
    /**
     * 获取票据(TxToken)
     */
    Observable<TxServiceBean> getTxToken(RequestBody body) ;

    /**
     * Takes no arguments, so the returned ScanFilePathBean cannot depend on any caller-supplied
     * filter.
     */
    Observable<BaseResponse<ScanFilePathBean>> getScanOrClearFilePath() ;

    /**
     * No version parameter is passed here, unlike login, which takes version explicitly.
     */
    Observable<BaseResponse<SoftUpdateBean>> softUpdate() ;

    /**
     * 设置registrationId
     * @param userId
     * @param pushToken
     */
    Observable<BaseResponse> bindRegistrationID(String userId, String pushToken) ;

    /**
     * 问题反馈
     */
    Observable<BaseResponse> feedBackAdd(String content,String contact) ;

    /**
     * 获取用户问题反馈
     */
    Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(String currentPage);

    /**
     * 获取营销结果
     */
    Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult();

    /**
     * 将用户反馈全部标为已读
     */
    Observable<BaseResponse> editUserAllUnreadFeedback();

    /**
     * 获取未读反馈总数量
     */
    Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount();

    /**
     * 看视频解锁下载数量
     */
    Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(String source, int count);

    /**
     * 使用证件照加油包次数
     */
    Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String prodId);

    /**
     * 查看证件照剩余次数
     */
    Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList();

    /**
     * 业务相关配置
     */
    Observable<BaseResponse<BussinessConfigBean>> businessConfigList(String attachId);

    /**
     * 获取oss上传凭证
     */
    Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String currentPage);

    /**
     * 获取新的oss上传凭证
     */
    Observable<BaseResponse<GetStsAccountBean>> getNewOSSStsAccount(String fileSubffix);

    /**
     * 获取未登录oss上传凭证
     */
    Observable<BaseResponse<GetStsAccountBean>> getStsAccountOfUnlogin(String currentPage);



    // ---------------- 以下接口适用于PC端 --------------
    // （0）登录接口（pc版本）
    Observable<BaseResponse<LoginBean>> pcLogin(String pcUsername, String pcPassword);

    // （1）获取商品列表
    Observable<BaseResponse<GoodListBean>> pcGoodsList(String tradeNo);

    // （2）获取用户信息（pc版本）
    Observable<BaseResponse<UserDetailBean>> pcUserDetail();

    // （2）创建pc端订单
    Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(String tradeNo, String vipId);

    // （3）获取订单详情（pc版本）
    Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(String orderId);

    // （4）获取配置列表
    Observable<BaseResponse<List<CommonListBean>>> pcCommonList();

    // （5）检查是否可用
    Observable<BaseResponse> pcCheckUseable(String deviceCode);

    /**
     * 获取文本配置
     */
    Observable<BaseResponse<TextConfigBean>> textConfigList(String pageCode);

    // 获取会员商品列表
    Observable<BaseResponse<GoodListBean>> goodsList(String tradeNo);

    // 获取会员商品列表
    Observable<BaseResponse<GoodListBean>> goodsList(String tradeNo, String code);

    // 获取促销商品列表
    Observable<BaseResponse<GoodListBean>> goodsPromotionList(String tradeNo, String loginType);

    /**
     * 获取购买历史
     */
    Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistoryBean();

    /**
     * Returns a BaiDuAndNwdnBean inside the app's own BaseResponse rather than a BaiduBaseResponse
     * or BaseNwdnResponse. The result is therefore handled like the other app-service calls. Both
     * size and typeId are strings.
     */
    Observable<BaseResponse<BaiDuAndNwdnBean>> createProcessPicturesTask(String size, String typeId);

    /**
     * Unlike getTask, which looks up a task by taskId, this query takes the same size and typeId
     * pair as createProcessPicturesTask and no id. Its payload is NwdnGetTaskNewBean, not
     * NwdnGetTaskBean.
     */
    Observable<BaseResponse<NwdnGetTaskNewBean>> getProcessPicturesResult(String size, String typeId);
}
