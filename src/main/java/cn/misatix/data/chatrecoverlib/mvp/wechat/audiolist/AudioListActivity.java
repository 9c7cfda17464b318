/*
 * Shows a list of recovered voice recordings (BackupFile items), lets the user preview, rename,
 * select, filter and sort them, and exports the selected ones. initToolbar reads the title and
 * finds the views. initEventAndData then sets that title and asks RecordScanPresenter to load
 * records; it relies on centerTitle having been found first. The presenter answers through
 * showRecords, which stores the full list in audioList. Drawer checkboxes update the filter fields
 * and call filterAudioList, which always sends audioList to the presenter; the narrowed result
 * comes back in showFilteredRecords. The export button goes through recoverAudios, which gates by
 * VIP, login and free quota, then exportAudios, and finishes in showExportedCount.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.feedback.FeedbackDialog;
import app.ui.dialog.VipGuideDialog;
import app.ui.dialog.GoAppStoreDialog;
import app.ui.dialog.OpenVipDialog;
import app.ui.dialog.MaxNumVipDialog;
import app.ui.dialog.PraiseDialog;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.scheme.nav.SchemeUrls;
import app.privotra.popup.RecoverSuccessDialog;
import app.backup.model.BackupFile;
import app.nordanex.RecordScanContract;
import app.nordanex.RecordScanPresenter;
import common.app.lib.chat.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's View2 callback target and as the single click and checked-change
 * listener for its own views; handlers tell views apart by id.
 */
public class AudioListActivity extends BaseActivity<RecordScanPresenter> implements RecordScanContract.View2, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Extra key written by buildTitleBundle and read back in getBundleData.
     */
    public static final String KEY_FOR_TITLE = "key_for_title";
    public ImageView leftIcon;
    public TextView leftCloseText;
    public TextView centerTitle;
    public TextView rightText, rightText1;
    public RelativeLayout navigationBar;

    public LinearLayout nameInputLayout;
    public TextView changeNameText;
    public EditText nameEdit;
    public TextView recoverText;

    public LinearLayout emptyLayout;
    public RecyclerView audioRecycler;
    public AudioAdapter audioAdapter;
    public DrawerLayout drawerLayout;
    /**
     * Row last touched through a child view; set by the item-child listener and read by
     * renameSelectedAudio, so it is null until some row child has been clicked.
     */
    public BackupFile currentAudio;
    /**
     * Full result of the last load. Filtering always starts from this list, not from the adapter's
     * filtered data, so successive filters replace each other instead of stacking.
     */
    public List<BackupFile> audioList = new ArrayList<>();

    public CheckBox sortCheck, nameAscCheck, nameDescCheck, timeAscCheck, timeDescCheck, timeAllCheck, size10mCheck, sizeOver10mCheck;
    public CheckBox time7Check, time30Check, timeOver30Check, timeDiyCheck, sizeAllCheck, size3mCheck;

    /**
     * Each list is one exclusive group handled by selectExclusive, so that at most one option per
     * group stays checked.
     */
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();

    public TextView startTimeText, endTimeText;

    /**
     * Filter bounds in epoch milliseconds. endTime is fixed when the activity is built and is
     * refreshed when the drawer opens with the "all" time option checked.
     */
    public long startTime = 0;
    public long endTime = System.currentTimeMillis();
    /**
     * Byte bounds. The "all" and "over 10 MB" options both set maxSize to -1, which in this code
     * marks the choice with no upper bound.
     */
    public long minSize = 0, maxSize = -1;
    /**
     * Never changed here; passed through unchanged to filterRecords.
     */
    public boolean showAll = true;
    //排序类型，-1为默认排序，0~3依次对应其余四个排序选项
    public int sortType = -1;
    /**
     * Toggle state behind the select-all button; showExportedCount resets it to false so the next
     * press selects everything again.
     */
    public boolean isAllChoosed = false;

    public VipGuideDialog adDialog;
    public RecoverSuccessDialog successDialog;
    public PraiseDialog ratingDialog;
    public GoAppStoreDialog confirmDialog;
    public FeedbackDialog feedbackDialog;
    public OpenVipDialog guideDialog;
    public LinearLayout timeLayout, settingLayout;

    public MaxNumVipDialog zipDialog;
    /**
     * Default title, replaced by the intent extra in getBundleData when extras exist.
     */
    public String titleText = "微信语音导出";

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    @Override
    public void initEventAndData() {
        centerTitle.setText(titleText);
        mPresenter.loadRecords();
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // The title must be read before initEventAndData puts it into centerTitle.
        getBundleData();
        initViews();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null when the key is absent, so extras without this key
            // leave the title text empty.
            titleText = bundle.getString(KEY_FOR_TITLE);
        }
    }

    private void initViews() {
        leftIcon = (ImageView) findViewById(R.id.iv_navigation_bar_left);
        leftCloseText = findViewById(R.id.tv_navigation_bar_left_close);
        centerTitle = findViewById(R.id.tv_navigation_bar_center);
        rightText = findViewById(R.id.tv_navigation_bar_right);
        rightText1 = findViewById(R.id.tv_navigation_bar_right1);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("筛选");
        navigationBar = findViewById(R.id.rl_navigation_bar);
        nameEdit = findViewById(R.id.et_name);
        changeNameText = findViewById(R.id.tv_chang_name);
        nameInputLayout = findViewById(R.id.ll_input_name);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_container_empty);
        audioRecycler = (RecyclerView) findViewById(R.id.rv_audio);
        recoverText = (TextView) findViewById(R.id.tv_recover);

        audioRecycler.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioAdapter();
        audioRecycler.setAdapter(audioAdapter);

        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightText1.setOnClickListener(this);
        recoverText.setOnClickListener(this);
        changeNameText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);

        // Tapping a row opens the preview screen with the file's absolute path.
        audioAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
                BackupFile file = (BackupFile) adapter.getItem(position);

                startActivity(AudioPreviewActivity.class, AudioPreviewActivity.buildArguments(file.getFile().getAbsolutePath()));
            }
        });

        audioAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
                // The row's rename button shares its id with the confirm button of the input
                // panel. Here it only stores the row and opens the panel; the confirm logic is in
                // onClick.
                currentAudio = (BackupFile) adapter.getItem(position);
                if (view.getId() == R.id.tv_chang_name) {
                    nameInputLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        sortCheck = (CheckBox) findViewById(R.id.ck_sort);
        nameAscCheck = (CheckBox) findViewById(R.id.ck_l2s);
        nameDescCheck = (CheckBox) findViewById(R.id.ck_s2l);
        timeAscCheck = (CheckBox) findViewById(R.id.ck_time_l2s);
        timeDescCheck = (CheckBox) findViewById(R.id.ck_time_s2l);
        timeAllCheck = (CheckBox) findViewById(R.id.ck_time_all);
        time7Check = (CheckBox) findViewById(R.id.ck_time_7);
        time30Check = (CheckBox) findViewById(R.id.ck_time_30);
        timeOver30Check = (CheckBox) findViewById(R.id.ck_time_over_30);
        timeDiyCheck = (CheckBox) findViewById(R.id.ck_time_diy);

        startTimeText = (TextView) findViewById(R.id.tv_starttime);
        endTimeText = (TextView) findViewById(R.id.tv_endtime);
        sizeAllCheck = (CheckBox) findViewById(R.id.ck_size_all);
        size3mCheck = (CheckBox) findViewById(R.id.ck_size_3m);
        size10mCheck = (CheckBox) findViewById(R.id.ck_size_10m);
        sizeOver10mCheck = (CheckBox) findViewById(R.id.ck_size_over_10m);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);

        // Group order matches the sortType values set in onCheckedChanged: default first (-1),
        // then 0 to 3.
        sortCheckBoxes.add(sortCheck);
        sortCheckBoxes.add(nameAscCheck);
        sortCheckBoxes.add(nameDescCheck);
        sortCheckBoxes.add(timeAscCheck);
        sortCheckBoxes.add(timeDescCheck);

        timeCheckBoxes.add(timeAllCheck);
        timeCheckBoxes.add(time7Check);
        timeCheckBoxes.add(time30Check);
        timeCheckBoxes.add(timeOver30Check);
        timeCheckBoxes.add(timeDiyCheck);

        sizeCheckBoxes.add(sizeAllCheck);
        sizeCheckBoxes.add(size3mCheck);
        sizeCheckBoxes.add(size10mCheck);
        sizeCheckBoxes.add(sizeOver10mCheck);

        sortCheck.setOnCheckedChangeListener(this);
        nameAscCheck.setOnCheckedChangeListener(this);
        nameDescCheck.setOnCheckedChangeListener(this);
        timeAscCheck.setOnCheckedChangeListener(this);
        timeDescCheck.setOnCheckedChangeListener(this);
        timeAllCheck.setOnCheckedChangeListener(this);
        time7Check.setOnCheckedChangeListener(this);
        time30Check.setOnCheckedChangeListener(this);
        timeOver30Check.setOnCheckedChangeListener(this);
        timeDiyCheck.setOnCheckedChangeListener(this);
        sizeAllCheck.setOnCheckedChangeListener(this);
        size3mCheck.setOnCheckedChangeListener(this);
        size10mCheck.setOnCheckedChangeListener(this);
        sizeOver10mCheck.setOnCheckedChangeListener(this);

        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        // The drawer panel takes four fifths of the screen width; on a 1080 px wide screen that is
        // 864 px.
        int width = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = settingLayout.getLayoutParams();
        lp.width = width * 4 / 5;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(lp);
        // Being clickable, the panel takes the touches landing on it. onClick has no branch for
        // its id, so those touches do nothing.
        settingLayout.setOnClickListener(this);

        ratingDialog = new PraiseDialog(this);
        ratingDialog.setOnDialogClickListener(new PraiseDialog.Listener() {
            @Override
            public void onRate(float score) {
                // Score bands: exactly 0 only shows a toast, above 0 up to 4 switches to the
                // feedback dialog, and above 4 switches to the app-store prompt. For example, 4.5
                // opens the store prompt and 3 opens feedback.
                if (score == 0.0f) {
                    AudioListActivity.this.showToast("您的鼓励是对我们最大的支持");
                } else if (score <= 4.0f && score > 0.0f) {
                    AudioListActivity.getRatingDialog(AudioListActivity.this).dismiss();
                    AudioListActivity.getFeedbackDialog(AudioListActivity.this).show();
                } else {
                    AudioListActivity.getRatingDialog(AudioListActivity.this).dismiss();
                    AudioListActivity.getConfirmDialog(AudioListActivity.this).show();
                }
            }

            @Override
            public void cancel() {
            }
        });

        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Empty feedback text keeps the dialog open; otherwise it closes and the presenter sends
        // the contact and the text.
        feedbackDialog.setOnDialogClickListener((feedbackText, contact) -> {
            if (TextUtils.isEmpty(feedbackText)) {
                showToast("反馈内容不能为空");
                return;
            } else {
                feedbackDialog.dismiss();
                mPresenter.feedBackAdd(contact, feedbackText);
            }
        });

        confirmDialog = new GoAppStoreDialog(this);
        confirmDialog.setOnDialogClickListener(new GoAppStoreDialog.OnDialogClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onSubmit() {
                AppHelper.openAppStore(AudioListActivity.getBaseActivity(AudioListActivity.this));
            }
        });
    }


    @Override
    public void inject() {
        // Creates the presenter lazily and keeps one that is already set.
        if (mPresenter == null) {
            mPresenter = new RecordScanPresenter();
        }
    }

    @Override
    public void showRecords(List<BackupFile> records) {
        // audioList is replaced even when the result is empty, which makes the filter button
        // report no data. In that case the adapter is left as it was and only hidden.
        audioList = records;
        if (ListUtils.isNullOrEmpty(records)) {
            audioRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            audioRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            audioAdapter.setNewInstance(audioList);
        }
    }

    @Override
    public void showExportedCount(Integer count) {
        String content = "成功导出" + count + "个语音";
        // Puts the select-all label back in its "select all" state, matching isAllChoosed being
        // reset below.
        if (rightText1.getText().toString().equals("全不选")) {
            rightText1.setText("全选");
        }
        isAllChoosed = false;
        // Clears every checked flag after an export and refreshes only the rows that actually
        // changed.
        for (int i = 0; i < audioAdapter.getData().size(); i++) {
            BackupFile audioItem = audioAdapter.getData().get(i);
            if (audioItem != null && audioItem.isChecked()) {
                audioItem.setChecked(false);
                audioAdapter.notifyItemChanged(i);
            }
        }

        // In check mode the free-export counter is updated after the export. recoverAudios reads
        // getRecoverFreeNum before the next export.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        showExportSuccessDialog(content,
                "音频文件导出成功,您也可在文件管理器【手机存储/Music/数据恢复中心/语音导出】目录中查看。");
    }

    @Override
    public void onFeedbackSuccess() {

    }

    @Override
    public void showFilteredRecords(List<BackupFile> list) {
        if (ListUtils.isNullOrEmpty(list)) {
            audioRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            // The data is swapped even when the list is empty, so the adapter does not keep
            // showing rows from an earlier filter.
            audioAdapter.setNewData(list);
            audioAdapter.notifyDataSetChanged();
        } else {
            audioRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            audioAdapter.setNewData(list);
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中当前项，并取消同组其它项的选中状态
     */
    public void selectExclusive(CheckBox chCurrent, List<CheckBox> checkBoxList) {
        // The chosen box is made unclickable so a second tap cannot uncheck it, and the other
        // boxes are unchecked and made clickable again. Those uncheck events come back through
        // onCheckedChanged with isChecked false and are ignored there.
        for (CheckBox ch : checkBoxList) {
            if (ch == chCurrent) {
                chCurrent.setClickable(false);
            } else {
                ch.setChecked(false);
                ch.setClickable(true);
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Read once so that both bounds of a range come from the same instant.
        long currentTime = System.currentTimeMillis();
        // Only the box that became checked drives state; unchecks caused by selectExclusive fall
        // through with no effect.
        if (isChecked) {
            if (compoundButton.getId() == R.id.ck_sort) {
                selectExclusive(sortCheck, sortCheckBoxes);
                sortType = -1;
            } else if (compoundButton.getId() == R.id.ck_l2s) {
                selectExclusive(nameAscCheck, sortCheckBoxes);
                sortType = 0;
            } else if (compoundButton.getId() == R.id.ck_s2l) {
                selectExclusive(nameDescCheck, sortCheckBoxes);
                sortType = 1;
            } else if (compoundButton.getId() == R.id.ck_time_l2s) {
                selectExclusive(timeAscCheck, sortCheckBoxes);
                sortType = 2;
            } else if (compoundButton.getId() == R.id.ck_time_s2l) {
                selectExclusive(timeDescCheck, sortCheckBoxes);
                sortType = 3;
            } else if (compoundButton.getId() == R.id.ck_time_all) {
                selectExclusive(timeAllCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                startTime = 0;
                endTime = currentTime;
            } else if (compoundButton.getId() == R.id.ck_time_7) {
                selectExclusive(time7Check, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // 7 days is 7*24*60*60 = 604800 seconds, times 1000L = 604,800,000 ms. The long
                // literal keeps the product out of int arithmetic.
                startTime = currentTime - 7 * 24 * 60 * 60 * 1000L;
                endTime = currentTime;
            } else if (compoundButton.getId() == R.id.ck_time_30) {
                selectExclusive(time30Check, timeCheckBoxes);
                timeLayout.setVisibility(View.GONE);
                // Covers 30 to 7 days ago, so it does not overlap the 7-day option. 30 days is
                // 2,592,000,000 ms, which is above Integer.MAX_VALUE, so the 1000L long multiply
                // is needed here.
                startTime = currentTime - 30 * 24 * 60 * 60 * 1000L;
                endTime = currentTime - 7 * 24 * 60 * 60 * 1000L;
            } else if (compoundButton.getId() == R.id.ck_time_over_30) {
                timeLayout.setVisibility(View.GONE);
                selectExclusive(timeOver30Check, timeCheckBoxes);
                startTime = 0;
                // Everything older than 30 days, with no lower bound.
                endTime = currentTime - 30 * 24 * 60 * 60 * 1000L;
            } else if (compoundButton.getId() == R.id.ck_time_diy) {
                // Custom range: shows the pickers and resets the bounds to all time with blank
                // labels. It returns before filtering, so the list changes only when the confirm
                // button is pressed.
                selectExclusive(timeDiyCheck, timeCheckBoxes);
                timeLayout.setVisibility(View.VISIBLE);
                startTime = 0;
                startTimeText.setText("");
                endTime = System.currentTimeMillis();
                endTimeText.setText("");
                return;
            } else if (compoundButton.getId() == R.id.ck_size_all) {
                selectExclusive(sizeAllCheck, sizeCheckBoxes);
                minSize = 0;
                maxSize = -1;
            } else if (compoundButton.getId() == R.id.ck_size_3m) {
                selectExclusive(size3mCheck, sizeCheckBoxes);
                minSize = 0;
                // 3 * 1024 * 1024 = 3,145,728 bytes.
                maxSize = 3 * 1024 * 1024L;
            } else if (compoundButton.getId() == R.id.ck_size_10m) {
                selectExclusive(size10mCheck, sizeCheckBoxes);
                // The 3 to 10 MB band, 3,145,728 to 10,485,760 bytes, sits between the "up to 3
                // MB" and "over 10 MB" options.
                minSize = 3 * 1024 * 1024L;
                maxSize = 10 * 1024 * 1024L;
            } else if (compoundButton.getId() == R.id.ck_size_over_10m) {
                selectExclusive(sizeOver10mCheck, sizeCheckBoxes);
                minSize = 10 * 1024 * 1024L;
                maxSize = -1;
            }
            // Every newly checked option applies at once, except the custom time range, which
            // returned above.
            filterAudioList();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.tv_chang_name) {
            // Blank input is refused before renaming; the accepted text is trimmed when passed on.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.show("请输入名字");
                return;
            } else {
                renameSelectedAudio(nameEdit.getText().toString().trim());
            }
        } else if (viewId == R.id.tv_recover) {
            // Export checks the adapter's current, possibly filtered, rows, while the filter
            // button checks the full audioList.
            if (ListUtils.isNullOrEmpty(audioAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            recoverAudios();
        } else if (viewId == R.id.tv_navigation_bar_right) {
            if (ListUtils.isNullOrEmpty(audioList)) {
                showToast("暂无数据");
                return;
            }
            // With "all" selected, the upper bound is moved to now so that files newer than the
            // previous bound are kept.
            if (timeAllCheck.isChecked()) {
                endTime = System.currentTimeMillis();
            }
            drawerLayout.openDrawer(Gravity.END);
        } else if (viewId == R.id.tv_starttime) {
            new TimePickerBuilder(this, (date, v) -> {
                startTimeText.setText(DateUtil.switchFomatTime3(date.getTime()));
                // The start bound snaps to the beginning of the picked day.
                startTime = AppHelper.getDayStart(date);
            }).build().show();
        } else if (viewId == R.id.tv_endtime) {
            new TimePickerBuilder(this, (date, v) -> {
                // A picked date before the current start bound is refused, and the end label and
                // bound stay unchanged.
                if (date.getTime() < startTime) {
                    showToast("请选择正确的最晚时间");
                    return;
                }
                endTimeText.setText(DateUtil.switchFomatTime3(date.getTime()));
                // The end bound snaps to the end of the picked day, so the whole chosen day is
                // included.
                endTime = AppHelper.getDayEnd(date);
            }).build().show();

        } else if (viewId == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (viewId == R.id.tv_time_sure) {
            // Applies the custom range chosen with the two pickers.
            filterAudioList();

        } else if (viewId == R.id.tv_navigation_bar_right1) {
            if (ListUtils.isNullOrEmpty(audioAdapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // One button toggles between selecting and clearing every row, and its label flips to
            // show the next action.
            isAllChoosed = !isAllChoosed;
            if (isAllChoosed) {
                rightText1.setText("全不选");
                setAllChecked(isAllChoosed);
            } else {
                rightText1.setText("全选");
                setAllChecked(isAllChoosed);
            }
        }
    }

    private void filterAudioList() {
        // Closes the drawer and shows loading before the request; the result arrives in
        // showFilteredRecords.
        drawerLayout.closeDrawers();
        showLoading();
        String startTimeDes = "sizemin:" + minSize;
        String endTimeDes = "sizemax:" + maxSize;
        // Filters the full loaded list with every current criterion at once, including the sort
        // order, rather than the adapter's data.
        mPresenter.filterRecords(audioList, sortType, startTime, endTime, minSize, maxSize, showAll);
    }

    private void renameSelectedAudio(String newName) {
        // Precondition: currentAudio must have been set by tapping a row's rename button first.
        // Every adapter row whose name matches that row's name is renamed and redrawn.
        String oldName = currentAudio.getName();
        for (BackupFile item : audioAdapter.getData()) {
            if (item.getName() == oldName) {
                item.setName(newName);
                // The loop does not track an index, so the position for the refresh is looked up
                // again.
                int rv = audioAdapter.getData().indexOf(item);
                audioAdapter.notifyItemChanged(rv);
            }
        }
        nameInputLayout.setVisibility(View.GONE);
    }

    private void setAllChecked(boolean isChecked) {
        // Sets the flag on each row and refreshes each row on its own.
        for (BackupFile audioItem : audioAdapter.getData()) {
            audioItem.setChecked(isChecked);
            audioAdapter.notifyItemChanged(audioAdapter.getData().indexOf(audioItem));
        }
    }

    private void recoverAudios() {
        // The selection is used here only for the count check against the per-ad allowance;
        // exportAudios fetches it again.
        List<BackupFile> selectedItems = audioAdapter.getSelectedAudios();
        // Decision order: with VIP gating off, export at once. If not logged in, open the login
        // link when one exists. If checkIsGoh passes, export. Otherwise apply the free-quota rules
        // below.
        if (!SchemeUrls.isVipEnabled()) {
            exportAudios();
        } else if (!SimplifyUtil.checkLogin()) {
            String loginUrl = SchemeUrls.loginUrl();
            if (TextUtils.isEmpty(loginUrl)) {
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                startActivity(intent);
            }
        } else if (SimplifyUtil.checkIsGoh()) {
            exportAudios();
        } else {
            // In check mode, any remaining free count allows the export. Otherwise the selection
            // size is compared with the allowance granted for one ad. For example, with an
            // allowance of 3, two selected rows export, while five show either the "3 files" limit
            // tip or the ad dialog, depending on isShowAdFreeReorecover.
            boolean isSimpleModer = SimplifyUtil.checkMode();
            int freeRecoverNum = SimplifyAccountNumUtil.getRecoverFreeNum();
            if (isSimpleModer) {
                if (freeRecoverNum > 0) {
                    exportAudios();
                } else {
                    showRecoverAdDialog();
                }
            } else {
                int numForOneAd = SimplifyUtil.getOneWatchAdFreeExportNum();
                // With an allowance of 0, this passes only for an empty selection, and
                // exportAudios then asks the user to select something.
                if (selectedItems.size() <= numForOneAd) {
                    exportAudios();
                } else {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        if (numForOneAd > 0) {
                            showFreeLimitTip(numForOneAd);
                        } else {
                            showRecoverAdDialog();
                        }
                    } else {
                        showRecoverAdDialog();
                    }
                }
            }
        }
    }


    /**
     * Only the title argument is shown; the hint is always the fixed export-folder message.
     */
    private void showExportSuccessDialog(String title, String content) {
        // Built once and reused; each call only updates its text.
        if (successDialog == null) {
            successDialog = new RecoverSuccessDialog(this);
        }
        successDialog.setContent(title);
        successDialog.setHitText("音频文件导出成功,您也可在文件管理器【手机存储/Music/数据恢复中心/语音导出】目录中查看。");
        successDialog.show();
    }


    private void exportAudios() {
        List<BackupFile> selectedItems = audioAdapter.getSelectedAudios();
        // An empty selection only prompts the user to choose recordings.
        if (ListUtils.isNullOrEmpty(selectedItems)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        }
        // The presenter reports the exported count back through showExportedCount.
        mPresenter.exportRecords(this, selectedItems);
    }

    public void showFreeLimitTip(int numMax) {
        String content = "您当前最多可免费导出" + numMax + "个文件";
        showExportLimitDialog(content);
    }

    private void showExportLimitDialog(String content) {
        // The dialog and its listener are built on first use; later calls only change the content
        // text.
        if (zipDialog == null) {
            zipDialog = new MaxNumVipDialog(this);
            zipDialog.setCallbackAndSource(new MaxNumVipDialog.Listener() {
                @Override
                public void onOpenVip() {
                    String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onReadAd() {
                    // Only the two video ad types trigger a loading dialog, which is dismissed
                    // after 5 seconds (5000 ms).
                    String checkType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(checkType) || "video_incentive".equals(checkType)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5 * 1000);
                    }
                }

                @Override
                public void cancel() {
                }
            }, "RECOVER_zip");
        }
        zipDialog.setContent(content);
        zipDialog.show();
    }

    /**
     * Both dialogs are built lazily, but their listeners are set again on every call. The guide
     * dialog is shown first, and cancelling it leads to the ad dialog.
     */
    private void showRecoverAdDialog() {
        if (guideDialog == null) {
            guideDialog = new OpenVipDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (adDialog == null) {
            adDialog = new VipGuideDialog(mActivity);
        }
        adDialog.configure(new VipGuideDialog.VipGuideListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // Same ad-type check and 5-second loading dialog as in showExportLimitDialog.
                String checkType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(checkType) || "video_incentive".equals(checkType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onRateFiveStar() {
                // Without login the user gets a toast and the login link. With login, the click
                // and its time are recorded before the app store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeUrls.loginUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                        startActivity(intent);
                    }
                } else {
                    //用于标记是否点击体验vip
                    setClickExperienceVip(true);
                    //标记点击体验vip的时间
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppHelper.openAppStore(AudioListActivity.getVipActivity(AudioListActivity.this));
                }
            }

            @Override
            public void cancel() {
            }
        }, 5, "recover_audio");
        guideDialog.setOnDialogClickListener(new OpenVipDialog.Listener() {
            @Override
            public void onOpenVip() {
                String url = SchemeUrls.vipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the guide dialog moves on to the ad dialog, which was set up earlier
                // in this call.
                AudioListActivity.getAdDialog(AudioListActivity.this).show();
            }
        });
        guideDialog.show();
    }

    /**
     * Builds the extras that getBundleData reads, so callers can set this screen's title.
     */
    public static Bundle buildTitleBundle(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOR_TITLE, title);
        return bundle;
    }

    /**
     * Static accessors used by the anonymous listeners to reach this activity's fields.
     * getBaseActivity and getVipActivity both return the same mActivity.
     */
    public static AbstractSimpleActivity getBaseActivity(AudioListActivity audioListActivity) {
        return audioListActivity.mActivity;
    }

    public static PraiseDialog getRatingDialog(AudioListActivity audioListActivity) {
        return audioListActivity.ratingDialog;
    }

    public static GoAppStoreDialog getConfirmDialog(AudioListActivity audioListActivity) {
        return audioListActivity.confirmDialog;
    }

    public static VipGuideDialog getAdDialog(AudioListActivity audioListActivity) {
        return audioListActivity.adDialog;
    }

    public static AbstractSimpleActivity getVipActivity(AudioListActivity audioListActivity) {
        return audioListActivity.mActivity;
    }

    public static FeedbackDialog getFeedbackDialog(AudioListActivity audioListActivity) {
        return audioListActivity.feedbackDialog;
    }
}
