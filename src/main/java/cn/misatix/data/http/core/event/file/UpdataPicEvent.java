/*
 * Wraps one PicBean in a mutable holder whose public field, getter and setter all reach the same
 * stored reference.
 */
package cn.misatix.data.http.core.event.file;

import cn.misatix.data.http.core.bean.other.PicBean;

public class UpdataPicEvent {
    public PicBean picBean;

    public UpdataPicEvent(PicBean picBean) {
        this.picBean = picBean;
    }

    public PicBean getPicBean() {
        return picBean;
    }

    public void setPicBean(PicBean bean) {
        this.picBean = bean;
    }
}
