/*
 * Models a recovery-page check configuration: status and score numbers, flags for showing the form
 * and the skip button, a hint block and six question lists. Each FormBean holds a question and its
 * answers, and each AnswerListBean holds an answer text, a score and a selection flag. The
 * isAnswerd and isSelect flags are mutable, default to false and sit on the same objects as the
 * received data. Nothing here reads those flags or totals scores.
 */
package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;
import java.util.List;

public class RecoverPageCheckConfigBean {

    /**
     * RecoverPageConfigBean has a field with the same name that is a ConfigStringBean object, not
     * an int, so the value cannot be copied between the two classes directly.
     */
    public int recover_way_page_status;
    /**
     * Held as an int, not a boolean, so any on/off meaning depends on the number a caller compares
     * it with.
     */
    public int enable_recover_score;
    public boolean is_show_form;
    public HintTextBean hint_text;
    public boolean skip_btn_show;
    /**
     * The six lists share one element type and differ only by name suffix. No code here picks one,
     * so the caller chooses which list to use, and a list that was never set reads null, not
     * empty.
     */
    public List<FormBean> form;
    public List<FormBean> form_3;
    public List<FormBean> form_2;
    public List<FormBean> form_14;
    public List<FormBean> form_16;
    public List<FormBean> form_15;

    public int getEnable_recover_score() {
        return enable_recover_score;
    }

    public List<FormBean> getForm() {
        return form;
    }

    public List<FormBean> getForm_14() {
        return form_14;
    }

    public List<FormBean> getForm_15() {
        return form_15;
    }

    public List<FormBean> getForm_16() {
        return form_16;
    }

    public List<FormBean> getForm_2() {
        return form_2;
    }

    public List<FormBean> getForm_3() {
        return form_3;
    }

    public HintTextBean getHint_text() {
        return hint_text;
    }

    public int getRecover_way_page_status() {
        return recover_way_page_status;
    }

    public boolean isIs_show_form() {
        return is_show_form;
    }

    public boolean isSkip_btn_show() {
        return skip_btn_show;
    }

    public void setEnable_recover_score(int enable_recover_score) {
        this.enable_recover_score = enable_recover_score;
    }

    public void setForm(List<FormBean> form) {
        this.form = form;
    }

    public void setForm_14(List<FormBean> form_14) {
        this.form_14 = form_14;
    }

    public void setForm_15(List<FormBean> form_15) {
        this.form_15 = form_15;
    }

    public void setForm_16(List<FormBean> form_16) {
        this.form_16 = form_16;
    }

    public void setForm_2(List<FormBean> form_2) {
        this.form_2 = form_2;
    }

    public void setForm_3(List<FormBean> form_3) {
        this.form_3 = form_3;
    }

    public void setHint_text(HintTextBean hint_text) {
        this.hint_text = hint_text;
    }

    public void setIs_show_form(boolean is_show_form) {
        this.is_show_form = is_show_form;
    }

    public void setRecover_way_page_status(int recover_way_page_status) {
        this.recover_way_page_status = recover_way_page_status;
    }

    public void setSkip_btn_show(boolean skip_btn_show) {
        this.skip_btn_show = skip_btn_show;
    }

    public static class HintTextBean implements Serializable{

        public String title;
        /**
         * Lines keep their received order. The getter returns the stored list itself, so changes
         * made through it show in this bean.
         */
        public List<String> content_list;

        public List<String> getContent_list() {
            return content_list;
        }

        public String getTitle() {
            return title;
        }

        public void setContent_list(List<String> content_list) {
            this.content_list = content_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class FormBean {

        public String question;
        /**
         * Defaults to false and changes only through setAnswerd; nothing here derives it from the
         * isSelect flags of the answers.
         */
        public boolean isAnswerd;
        public List<AnswerListBean> answer_list;

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public String getQuestion() {
            return question;
        }

        public boolean isAnswerd() {
            return isAnswerd;
        }

        public void setAnswer_list(List<AnswerListBean> answer_list) {
            this.answer_list = answer_list;
        }

        public void setAnswerd(boolean answerd) {
            isAnswerd = answerd;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public static class AnswerListBean {

            public String answer;
            /**
             * Stored per answer, and an unset score reads 0. Nothing here sums scores over the
             * selected answers.
             */
            public int score;

            /**
             * Defaults to false. Several answers in one list can be true at once, because setting
             * one does not clear the others.
             */
            public boolean isSelect;

            public String getAnswer() {
                return answer;
            }

            public int getScore() {
                return score;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
