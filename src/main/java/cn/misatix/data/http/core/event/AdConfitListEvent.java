/*
 * Carries the requesting Activity together with the fetched ad time-period config list. The list
 * is set once in the constructor, while setContext can swap the Activity, and any holder of the
 * event keeps that Activity reachable.
 */
package cn.misatix.data.http.core.event;

import android.app.Activity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import java.util.List;

/**
 * 广告时间段配置已取到
 */
public class AdConfitListEvent {
    public Activity context;
    public List<GetAdTimePeriodConfigBean> beanList;

    public AdConfitListEvent(Activity context, List<GetAdTimePeriodConfigBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public List<GetAdTimePeriodConfigBean> getBeanList() {
        return beanList;
    }
}
