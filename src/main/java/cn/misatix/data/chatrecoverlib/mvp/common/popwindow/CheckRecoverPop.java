/*
 * A bottom popup showing a questionnaire from a RecoverPageCheckConfigBean and reporting the
 * outcome through OnAnswerListener. Callers construct it, set the listener, then call bindConfig
 * with a type that picks the question list and header image. Submit requires every question
 * answered and passes the adapter's total score and selected answers with skipped false. Skip
 * passes 0, "" and true. Close only dismisses, without calling the listener.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.ClickListener;
import app.util.ToastUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckQuestionAdapter;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class CheckRecoverPop extends BasePopupWindow {
    public BaseActivity activity;
    public View contentView;
    public ImageView header;
    public TextView skipBtn;
    public OnAnswerListener listener;
    public CheckQuestionAdapter questionAdapter;
    public RecyclerView questionList;
    public RecoverPageCheckConfigBean config;

    /**
     * Gravity 80 is Gravity.BOTTOM; initView builds the views that bindConfig later fills, so the
     * constructor must finish before bindConfig is called.
     */
    public CheckRecoverPop(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setPopupGravity(80);
        initView();
    }

    /**
     * Sets up the question RecyclerView with a vertical linear layout and caches header and
     * skipBtn for bindConfig.
     */
    private void initView() {
        //创建View
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_check_recover, null);

        questionList = contentView.findViewById(R.id.rv_question);
        questionAdapter = new CheckQuestionAdapter();
        questionList.setLayoutManager(new LinearLayoutManager(activity));
        questionList.setAdapter(questionAdapter);
        header = contentView.findViewById(R.id.iv_header);
        skipBtn = contentView.findViewById(R.id.tv_skip);

        contentView.findViewById(R.id.tv_submit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Any unanswered question stops submission with a toast. An empty list has nothing
                // to check, so submission goes straight on.
                for (RecoverPageCheckConfigBean.FormBean formBean : questionAdapter.getData()) {
                    if (!formBean.isAnswerd()) {
                        ToastUtil.show("请回答所有问题");
                        return;
                    }
                }

                // The popup is dismissed before the listener runs; with no listener set, the tap
                // does nothing and the popup stays open.
                if (listener != null) {
                    CheckRecoverPop.this.dismiss();
                    listener.onAnswer(questionAdapter.getTotalScore(), questionAdapter.getSelectedAnswers(),false);
                }
            }
        });

        skipBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Skipping bypasses the answered check entirely and reports score 0 with an empty
                // answer string.
                if (listener != null) {
                    CheckRecoverPop.this.dismiss();
                    listener.onAnswer(0, "",true);
                }
            }
        });
        // Closing reports nothing to the listener, so callers cannot tell a close from the popup
        // never being answered.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                CheckRecoverPop.this.dismiss();
            }
        });
        setContentView(contentView);
    }

    public void setOnAnswerListener(OnAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * config is dereferenced at once, so it must be non-null. The skip button's visibility follows
     * the config on every call.
     */
    public void bindConfig(RecoverPageCheckConfigBean config, int type) {
        this.config = config;
        skipBtn.setVisibility(config.isSkip_btn_show() ? View.VISIBLE : View.GONE);
        // Types 2, 3, 14, 15 and 16 each map to their own form list. 14 and 15 share one header
        // image, and 3 and 16 share another. Any other type leaves both the questions and the
        // header as they were.
        switch (type) {
            case 2:
                // A null or empty form keeps the adapter's previous questions. For example,
                // bindConfig(config, 2) followed by bindConfig(config, 3) with an empty form_3
                // still shows the form_2 questions, but under the type-3 header.
                if (!ListUtils.isNullOrEmpty(config.getForm_2())) {
                    questionAdapter.setNewInstance(config.getForm_2());
                }
                header.setImageResource(R.drawable.ic_from_wx_friend);
                break;
            case 3:
                if (!ListUtils.isNullOrEmpty(config.getForm_3())) {
                    questionAdapter.setNewInstance(config.getForm_3());
                }
                header.setImageResource(R.drawable.ic_from_wx_msg);
                break;
            case 14:
                if (!ListUtils.isNullOrEmpty(config.getForm_14())) {
                    questionAdapter.setNewInstance(config.getForm_14());
                }
                header.setImageResource(R.drawable.ic_from_qq);
                break;
            case 15:
                if (!ListUtils.isNullOrEmpty(config.getForm_15())) {
                    questionAdapter.setNewInstance(config.getForm_15());
                }
                header.setImageResource(R.drawable.ic_from_qq);
                break;
            case 16:
                if (!ListUtils.isNullOrEmpty(config.getForm_16())) {
                    questionAdapter.setNewInstance(config.getForm_16());
                }
                header.setImageResource(R.drawable.ic_from_wx_msg);
                break;

            default:
                break;
        }
    }

    /**
     * skiped is true only from the skip button, in which case score is 0 and questionAnswer is "".
     */
    public interface OnAnswerListener {
        void onAnswer(int score, String questionAnswer, boolean skiped);
    }

    /**
     * Slides in from the bottom, matching the bottom gravity.
     */
    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toShow();
    }
}
