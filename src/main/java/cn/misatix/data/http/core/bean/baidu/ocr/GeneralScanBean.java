package cn.misatix.data.http.core.bean.baidu.ocr;

/**
 * 通用文字识别结果，暂未使用
 */
public class GeneralScanBean {
}
