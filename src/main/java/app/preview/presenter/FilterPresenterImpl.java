package app.preview.presenter;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.RxUtils;

import app.base.view.BaseView;
import app.main.business.core.base.ui.BasePresenter;
import app.ui.widget.ApiErrorObserver;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.ToLongFunction;

/**
 * Filters and sorts a scanned file list for the list screens; the result goes to the view through
 * FilterListObserver.
 */
public class FilterPresenterImpl extends BasePresenter<FilterContract.FilterView> {

    /**
     * Path keywords of the source filter values: 1 chat, 3 moments, 4 favourites, 5 QQ zone,
     * 6 QQ/TIM, 7 WeChat, 8 album, 9 DingTalk, 10 avatars, 11 screenshots, 12 app data; 2 is
     * "other" (no chat app), 0 all.
     */
    private static final String[][] SOURCE_KEYS = {{}, {"micromsg", "com.tencent.mm", "mobileqq", "com.tencent.tim"}, {},
            {"sns"}, {"favorite"}, {"qzone"}, {"mobileqq", "com.tencent.tim", "tencent/qq", "tencent/tim"},
            {"micromsg", "com.tencent.mm"}, {"dcim"}, {"rimet", "dingtalk"}, {"head", "avatar"}, {"screenshot"},
            {"android/data"}};

    public static BaseView getNextLoadingView(FilterPresenterImpl p) {
        return p.view;
    }

    public static BaseView getNextResultView(FilterPresenterImpl p) {
        return p.view;
    }

    public static BaseView getErrorLoadingView(FilterPresenterImpl p) {
        return p.view;
    }

    public static BaseView getErrorToastView(FilterPresenterImpl p) {
        return p.view;
    }

    public void filterFiles(List<FileSelectBean> files, int sort, long startTime, long endTime, long minSize, long maxSize,
                            String format, boolean flag) {
        filterFiles(files, sort, startTime, endTime, minSize, maxSize, format, flag, 0, 0);
    }

    /**
     * sort: -1 as scanned, 0 size large to small, 1 small to large, 2 time new to old, 3 old to new.
     * maxSize -1 has no upper bound; an empty format keeps every extension, and "doc/docx" keeps
     * either of the two.
     */
    public void filterFiles(List<FileSelectBean> files, int sort, long startTime, long endTime, long minSize, long maxSize,
                            String format, boolean flag, int fileType, int source) {
        List<FileSelectBean> all = new ArrayList<>(files);
        addDisposable(Observable.fromCallable(() -> {
            List<FileSelectBean> result = new ArrayList<>();
            for (FileSelectBean bean : all) {
                File f = bean.getFile();
                if (matches(f.getPath(), f.length(), f.lastModified(), startTime, endTime, minSize, maxSize, format, source)) {
                    result.add(bean);
                }
            }
            sortList(result, sort, b -> b.getFile().length(), b -> b.getFile().lastModified());
            return result;
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(createObserver()));
    }

    protected ApiErrorObserver<List<FileSelectBean>> createObserver() {
        return new FilterListObserver(this, view);
    }

    /**
     * One item's test against the filter values, shared with the photo lists.
     */
    public static boolean matches(String path, long size, long time, long startTime, long endTime, long minSize,
                                  long maxSize, String format, int source) {
        if (time < startTime || (endTime > 0 && time > endTime) || size < minSize || (maxSize != -1 && size > maxSize)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (format != null && !format.isEmpty()
                && Arrays.stream(format.toLowerCase(Locale.ROOT).split("/")).noneMatch(ext -> lower.endsWith("." + ext))) {
            return false;
        }
        if (source <= 0 || source >= SOURCE_KEYS.length) {
            return true;
        }
        if (source == 2) {
            return !containsAny(lower, SOURCE_KEYS[1]) && !containsAny(lower, SOURCE_KEYS[9]);
        }
        return containsAny(lower, SOURCE_KEYS[source]);
    }

    private static boolean containsAny(String path, String[] keys) {
        for (String key : keys) {
            if (path.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts in place by the sort value above, shared with the photo lists.
     */
    public static <T> void sortList(List<T> list, int sort, ToLongFunction<T> size, ToLongFunction<T> time) {
        Comparator<T> bySize = Comparator.comparingLong(size);
        Comparator<T> byTime = Comparator.comparingLong(time);
        if (sort == 0) {
            Collections.sort(list, bySize.reversed());
        } else if (sort == 1) {
            Collections.sort(list, bySize);
        } else if (sort == 2) {
            Collections.sort(list, byTime.reversed());
        } else if (sort == 3) {
            Collections.sort(list, byTime);
        }
    }
}
