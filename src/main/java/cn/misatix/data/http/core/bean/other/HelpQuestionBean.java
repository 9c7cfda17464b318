/*
 * A plain holder for one question-and-answer pair. It is built either empty and filled through
 * setters, or in one step with the two-argument constructor.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 帮助问答（本地用）
 */
public class HelpQuestionBean {
    public String question;
    public String answer;

    public HelpQuestionBean() {
    }

    public HelpQuestionBean(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
