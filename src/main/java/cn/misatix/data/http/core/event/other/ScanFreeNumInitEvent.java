/*
 * Wraps one ScanFreeUseNumBean, supplied at construction and exposed through a getter and setter;
 * the public field can also be read or replaced directly.
 */
package cn.misatix.data.http.core.event.other;

import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;

/**
 * description：扫描免费次数初始化
 */
public class ScanFreeNumInitEvent {
    public ScanFreeUseNumBean data;

    public ScanFreeUseNumBean getData() {
        return data;
    }

    public void setData(ScanFreeUseNumBean data) {
        this.data = data;
    }

    public ScanFreeNumInitEvent(ScanFreeUseNumBean data) {
        this.data=data;
    }
}
