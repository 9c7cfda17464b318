/*
 * Defines string constants naming tracked events, their parameter keys and a set of fixed
 * parameter values, all as public static final fields on a class with no methods. Every Um_Event_
 * and Um_Key_ constant holds exactly its own field name as its value. The Um_Value_ constants hold
 * label text, mostly Chinese. Because these are compile-time constant strings, Java inlines them
 * into each class that reads them, so a changed value only reaches a caller once that caller is
 * recompiled.
 */
package cn.misatix.data.http.core.config;

/**
 * Every member is a constant and there are no methods, so nothing here depends on creating an
 * instance.
 */
public class UmengNewEvent {
    // 微信 Um_Event_HomePage_wxAudio
    public static final String Um_Event_HomePage_wxAudio = "Um_Event_HomePage_wxAudio";
    // 照片变大变清晰 Um_Event_HomePage_PicBigger
    public static final String Um_Event_HomePage_PicBigger = "Um_Event_HomePage_PicBigger";
    /**
     * The value repeats the field name character for character, including its spelling; changing
     * one without the other breaks the name-equals-value pattern the rest of the class follows.
     */
    public static final String Um_Event_HomePage_SwtichFormat = "Um_Event_HomePage_SwtichFormat";
    // 照片文字识别 Um_Event_HomePage_PicOcr
    public static final String Um_Event_HomePage_PicOcr = "Um_Event_HomePage_PicOcr";
    // 照片划痕 Um_Event_HomePage_PicScratch
    public static final String Um_Event_HomePage_PicScratch = "Um_Event_HomePage_PicScratch";
    // 老照片修复 Um_Event_HomePage_PicRepair
    public static final String Um_Event_HomePage_PicRepair = "Um_Event_HomePage_PicRepair";
    // 证件照修复 Um_Event_HomePage_IDPHOTO
    public static final String Um_Event_HomePage_IDPHOTO = "Um_Event_HomePage_IDPHOTO";
    /**
     * Uses lower camel case after the prefix while its neighbours use upper camel case; the value
     * is an exact string, so the case must stay as written.
     */
    public static final String Um_Event_HomePage_imageRestoration = "Um_Event_HomePage_imageRestoration";
    // 图片降噪 Um_Event_HomePage_PicNightDenoise
    public static final String Um_Event_HomePage_PicNightDenoise = "Um_Event_HomePage_PicNightDenoise";
    // 照片去雾 Um_Event_HomePage_PicDehaze
    public static final String Um_Event_HomePage_PicDehaze = "Um_Event_HomePage_PicDehaze";
    // 图片风景变美 Um_Event_HomePage_PicScenery
    public static final String Um_Event_HomePage_PicScenery = "Um_Event_HomePage_PicScenery";
    // 照片肖像美化 Um_Event_HomePage_PicBeauty
    public static final String Um_Event_HomePage_PicBeauty = "Um_Event_HomePage_PicBeauty";
    // 照片证件照 Um_Event_HomePage_PicPortrait
    public static final String Um_Event_HomePage_PicPortrait = "Um_Event_HomePage_PicPortrait";
    // 图片风格转换 Um_Event_HomePage_PicStyleTrans
    public static final String Um_Event_HomePage_PicStyleTrans = "Um_Event_HomePage_PicStyleTrans";
    // 照片人脸复原 Um_Event_HomePage_PicHdFace
    public static final String Um_Event_HomePage_PicHdFace = "Um_Event_HomePage_PicHdFace";
    // 照片卡通化 Um_Event_HomePage_PicCartoon
    public static final String Um_Event_HomePage_PicCartoon = "Um_Event_HomePage_PicCartoon";
    /**
     * These two entries have no label comment, and Um_Event_HomePage_Colorin keeps its mixed case
     * in the value exactly as in the name.
     */
    public static final String Um_Event_HomePage_PicStretchRestore = "Um_Event_HomePage_PicStretchRestore";
    public static final String Um_Event_HomePage_Colorin = "Um_Event_HomePage_Colorin";
    // 照片色彩丰富度 Um_Event_HomePage_PicEnhanceColor
    public static final String Um_Event_HomePage_PicEnhanceColor = "Um_Event_HomePage_PicEnhanceColor";
    // 照片智能扫描 Um_Event_HomePage_PicScan
    public static final String Um_Event_HomePage_PicScan = "Um_Event_HomePage_PicScan";
    // 人脸修复 Um_Event_HomePage_RestoreFace
    public static final String Um_Event_HomePage_RestoreFace = "Um_Event_HomePage_RestoreFace";

    /**
     * Sits among the home-page event names but carries the Um_Key_ prefix shared by the key
     * constants further down.
     */
    public static final String Um_Key_Type = "Um_Key_Type";

    // 图片压缩
    public static final String Um_Event_HomePage_PictureCompression = "Um_Event_HomePage_PictureCompression";
    // 更新尺寸
    public static final String Um_Event_HomePage_UpdataSize = "Um_Event_HomePage_UpdataSize";

    /**
     * ChatAuto_Failed puts an underscore before Failed while ClickChatExportFailed does not, so an
     * outcome name cannot be built by appending a suffix; code must pick the matching constant.
     */
    public static final String Um_Event_ChatAuto = "Um_Event_ChatAuto";
    public static final String Um_Event_ChatAuto_Failed = "Um_Event_ChatAuto_Failed";
    public static final String Um_Event_ChatRecovery = "Um_Event_ChatRecovery";
    public static final String Um_Event_ClickChatExport = "Um_Event_ClickChatExport";
    public static final String Um_Event_ClickChatExportFailed = "Um_Event_ClickChatExportFailed";
    public static final String Um_Event_ClickChatExportSucceeded = "Um_Event_ClickChatExportSucceeded";

    /**
     * Um_Event_PhotoSearch is a prefix of Um_Event_PhotoSearchCore, so any lookup must compare
     * whole values, not prefixes.
     */
    public static final String Um_Event_PhotoSearch = "Um_Event_PhotoSearch";
    public static final String Um_Event_PhotoSearchCore = "Um_Event_PhotoSearchCore";
    public static final String Um_Event_Search = "Um_Event_Search";
    public static final String Um_Event_AudioFind = "Um_Event_AudioFind";
    public static final String Um_Event_VideoSearch = "Um_Event_VideoSearch";
    public static final String Um_Event_FileSearch = "Um_Event_FileSearch";
    /**
     * ClickExport and ClickDel have matching Succeeded and Failed events further down, while
     * ClickShare has none in this class.
     */
    public static final String Um_Event_ClickExport = "Um_Event_ClickExport";
    public static final String Um_Event_ClickDel = "Um_Event_ClickDel";
    public static final String Um_Event_ClickShare = "Um_Event_ClickShare";
    /**
     * Ends in Succeed where the other success events end in Succeeded; the value follows its own
     * field name exactly.
     */
    public static final String Um_Event_AccessibleMode = "Um_Event_AccessibleMode";
    public static final String Um_Event_AccessibleModeSucceed = "Um_Event_AccessibleModeSucceed";
    // 微信音视频恢复
    public static final String Um_Event_Btn_wxAudio = "Um_Event_Btn_wxAudio";
    public static final String Um_Key_ClickPosition = "Um_Key_ClickPosition";
    // 投屏 Um_Event_Screen
    public static final String Um_Event_Screen = "Um_Event_Screen";
    // 照片记录筛选 Um_Key_FilterSelect
    public static final String Um_Key_FilterSelect = "Um_Key_FilterSelect";
    public static final String Um_Key_FilterPage = "Um_Key_FilterPage";
    // 文件类型 Um_Key_TypeAudio
    public static final String Um_Key_TypeAudio = "Um_Key_TypeAudio";
    /**
     * These four keys name file categories. The Um_Value_From labels below give Chinese text for
     * photo, video, document and audio, so the two sets are separate strings that never equal each
     * other.
     */
    public static final String Um_Key_TypePhotos = "Um_Key_TypePhotos";
    public static final String Um_Key_TypeVideo = "Um_Key_TypeVideo";
    public static final String Um_Key_TypeFile = "Um_Key_TypeFile";
    public static final String Um_Key_SourceSelect = "Um_Key_SourceSelect";
    public static final String Um_Key_SortSelect = "Um_Key_SortSelect";
    public static final String Um_Key_SizeSelect = "Um_Key_SizeSelect";
    public static final String Um_Key_TimeSelect = "Um_Key_TimeSelect";
    /**
     * Holds only the key name; the count itself is not part of any constant here.
     */
    public static final String Um_Key_ExportQuantity = "Um_Key_ExportQuantity";
    public static final String Um_Key_AutoStep = "Um_Key_AutoStep";
    public static final String Um_Key_ChatType = "Um_Key_ChatType";
    /**
     * Key names for device details and failure reasons sit next to the Failed events, but nothing
     * in this class ties a key to an event, so pairing is left to the caller.
     */
    public static final String Um_Key_EquipmentInfo = "Um_Key_EquipmentInfo";
    public static final String Um_Key_FailureReason = "Um_Key_FailureReason";
    public static final String Um_Event_ExportSucceeded = "Um_Event_ExportSucceeded";
    public static final String Um_Event_ExportFailed = "Um_Event_ExportFailed";
    public static final String Um_Event_DelSucceeded = "Um_Event_DelSucceeded";
    public static final String Um_Event_DelFailed = "Um_Event_DelFailed";


    /**
     * Unlike the constants above, these values are readable labels, not copies of the field name.
     * Renaming a field here does not change the recorded text, but editing the text does.
     */
    public static final String Um_Value_RecoverGuid = "照片修复功能引导";
    public static final String Um_Value_UserCenter = "个人中心";
    public static final String Um_Value_FromPhoto = "照片";
    public static final String Um_Value_FromVideo = "视频";
    public static final String Um_Value_FromDoc = "文档";
    public static final String Um_Value_FromAudio = "音频";
    public static final String Um_Value_FromPreviewPage = "预览页";
    public static final String Um_Value_FromScanPage = "扫描页";
    public static final String Um_Value_FromZip = "压缩包";
    public static final String Um_Value_FromHome = "首页tab核心入口";
    public static final String Um_Value_FromTool = "工具tab核心入口";
    public static final String Um_Value_Other = "其他";
    /**
     * Um_Value_WX is Chinese text while Um_Value_QQ is the Latin letters QQ, so the two source
     * labels do not share a script.
     */
    public static final String Um_Value_WX = "微信";
    public static final String Um_Value_QQ = "QQ";
    public static final String Um_Event_ClickVipBtnOfBuyPage = "Um_Event_ClickVipBtnOfBuyPage";
    public static final String Um_Event_EnterLoginPage = "Um_Event_EnterLoginPage";
    // 点击登录
    public static final String Um_Event_ClickLogin = "Um_Event_ClickLogin";
    // 登录成功
    public static final String Um_Event_LoginSucceeded = "Um_Event_LoginSucceeded";
    // 登录失败
    public static final String Um_Event_LoginFailed = "Um_Event_LoginFailed";
    // 支付功能点击
    public static final String Um_Event_VipClick = "Um_Event_VipClick";
    // 支付成功
    public static final String Um_Event_VipSucceeded = "Um_Event_VipSucceeded";
    // 支付失败
    public static final String Um_Event_VipFailed = "Um_Event_VipFailed";

    /**
     * 用户id Um_Key_UserID
     */
    public static final String Um_Key_UserID = "Um_Key_UserID";
    // 点击路径详情
    public static final String Um_Key_SourceEnterLoginPage = "Um_Key_SourceEnterLoginPage";
    /**
     * Mirrors Um_Key_SourceEnterLoginPage for the purchase page; both are only key names, so the
     * source value itself must be supplied separately.
     */
    public static final String Um_Key_SourceEnterBuyPage = "Um_Key_SourceEnterBuyPage";

    /**
     * 登录方式 Um_Key_LoginMode
     */
    public static final String Um_Key_LoginMode = "Um_Key_LoginMode";
    /**
     * 支付类型 Um_Key_VipType
     */
    public static final String Um_Key_VipType = "Um_Key_VipType";
}
