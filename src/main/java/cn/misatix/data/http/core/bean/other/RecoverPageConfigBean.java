/*
 * Groups the configuration for a recovery-way page into twelve nested fields built from six small
 * holder types: titled text blocks with content lists, switchable strings with URL, status and
 * HTML content, button and customer-service entries, a payment agreement, a detection-scene
 * caption, and free versus paid service explanations. Every class here implements Serializable and
 * holds only strings, ints, string lists and these nested types, so the whole tree can go through
 * Java serialization as long as the list objects are serializable too. Nothing here validates or
 * links fields, and each getter returns the stored reference, which is null if it was never set.
 */
package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;
import java.util.List;

/**
 * @类描述： 恢复方式配置项
 */
public class RecoverPageConfigBean implements Serializable {

    /**
     * customer_service and tab_column share TabColumnBean, so each carries a button text, a
     * customer-service URL, a status and a warning text.
     */
    public TabColumnBean customer_service;
    public TabColumnBean tab_column;
    public PaymentAgreementBean payment_agreement;
    /**
     * Five fields share ConfigStringBean: before_submit_hint, submit_succeed_hint,
     * recover_way_page_status, no_recover_explain and accessible_mode_hit. Each can carry any of
     * that type's six values, and the received data decides which ones are filled.
     */
    public ConfigStringBean before_submit_hint;
    public ConfigStringBean submit_succeed_hint;
    /**
     * This is an object here, while RecoverPageCheckConfigBean has an int field of the same name,
     * so code that reads both must use each class's own type.
     */
    public ConfigStringBean recover_way_page_status;
    public ConfigStringBean no_recover_explain;
    /**
     * recovery_explain and recovery_scene share ConfigBean, which is a title with a list of
     * content lines.
     */
    public ConfigBean recovery_explain;
    public ConfigStringBean accessible_mode_hit;
    public ConfigBean recovery_scene;
    public DetectSceneBean detect_scene;
    public ServiceExplainBean service_explain;

    public ConfigStringBean getAccessible_mode_hit() {
        return accessible_mode_hit;
    }

    public ConfigStringBean getBefore_submit_hint() {
        return before_submit_hint;
    }

    public TabColumnBean getCustomer_service() {
        return customer_service;
    }

    public DetectSceneBean getDetect_scene() {
        return detect_scene;
    }

    public ConfigStringBean getNo_recover_explain() {
        return no_recover_explain;
    }

    public PaymentAgreementBean getPayment_agreement() {
        return payment_agreement;
    }

    public ConfigStringBean getRecover_way_page_status() {
        return recover_way_page_status;
    }

    public ConfigBean getRecovery_explain() {
        return recovery_explain;
    }

    public ConfigBean getRecovery_scene() {
        return recovery_scene;
    }

    public ServiceExplainBean getService_explain() {
        return service_explain;
    }

    public ConfigStringBean getSubmit_succeed_hint() {
        return submit_succeed_hint;
    }

    public TabColumnBean getTab_column() {
        return tab_column;
    }

    public void setAccessible_mode_hit(ConfigStringBean accessible_mode_hit) {
        this.accessible_mode_hit = accessible_mode_hit;
    }

    public void setBefore_submit_hint(ConfigStringBean before_submit_hint) {
        this.before_submit_hint = before_submit_hint;
    }

    public void setCustomer_service(TabColumnBean customer_service) {
        this.customer_service = customer_service;
    }

    public void setDetect_scene(DetectSceneBean detect_scene) {
        this.detect_scene = detect_scene;
    }

    public void setNo_recover_explain(ConfigStringBean no_recover_explain) {
        this.no_recover_explain = no_recover_explain;
    }

    public void setPayment_agreement(PaymentAgreementBean payment_agreement) {
        this.payment_agreement = payment_agreement;
    }

    public void setRecover_way_page_status(ConfigStringBean recover_way_page_status) {
        this.recover_way_page_status = recover_way_page_status;
    }

    public void setRecovery_explain(ConfigBean recovery_explain) {
        this.recovery_explain = recovery_explain;
    }

    public void setRecovery_scene(ConfigBean recovery_scene) {
        this.recovery_scene = recovery_scene;
    }

    public void setService_explain(ServiceExplainBean service_explain) {
        this.service_explain = service_explain;
    }

    public void setSubmit_succeed_hint(ConfigStringBean submit_succeed_hint) {
        this.submit_succeed_hint = submit_succeed_hint;
    }

    public void setTab_column(TabColumnBean tab_column) {
        this.tab_column = tab_column;
    }

    /**
     * Keeps free and paid content as two separate lists under one title. Nothing here merges them
     * or picks one, so the caller chooses which list to use.
     */
    public static class ServiceExplainBean implements Serializable {

        public String title;
        public List<String> content_free;
        public List<String> content_pay;

        public List<String> getContent_free() {
            return content_free;
        }

        public List<String> getContent_pay() {
            return content_pay;
        }

        public String getTitle() {
            return title;
        }

        public void setContent_free(List<String> content_free) {
            this.content_free = content_free;
        }

        public void setContent_pay(List<String> content_pay) {
            this.content_pay = content_pay;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class DetectSceneBean implements Serializable {

        /**
         * Two plain strings with no list form, unlike the content fields of ConfigBean and
         * ServiceExplainBean.
         */
        public String caption_text;
        public String hint_text;

        public String getCaption_text() {
            return caption_text;
        }

        public String getHint_text() {
            return hint_text;
        }

        public void setCaption_text(String caption_text) {
            this.caption_text = caption_text;
        }

        public void setHint_text(String hint_text) {
            this.hint_text = hint_text;
        }
    }

    /**
     * A title plus ordered content lines. A missing list reads null, so code that iterates it
     * needs a null check.
     */
    public static class ConfigBean implements Serializable {

        public String title;
        public List<String> content;

        public List<String> getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * status is an int while onoff is a String, so an on/off check on onoff is a string
     * comparison, and no code here links the two values.
     */
    public static class ConfigStringBean  implements Serializable{

        public String url;
        public String title;
        public int status;
        public String content;
        public String onoff;
        /**
         * Kept apart from content. Nothing here converts between plain and HTML text, so each must
         * be set on its own.
         */
        public String content_html;

        public String getContent() {
            return content;
        }

        public String getContent_html() {
            return content_html;
        }

        public String getOnoff() {
            return onoff;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_html(String content_html) {
            this.content_html = content_html;
        }

        public void setOnoff(String onoff) {
            this.onoff = onoff;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * status is an int stored beside the texts, and nothing here ties its value to the button, URL
     * or warning fields.
     */
    public static class TabColumnBean  implements Serializable {

        public String button_text;
        public String customer_service_url;
        public int status;
        public String warning_text;

        public String getButton_text() {
            return button_text;
        }

        public String getCustomer_service_url() {
            return customer_service_url;
        }

        public int getStatus() {
            return status;
        }

        public String getWarning_text() {
            return warning_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setCustomer_service_url(String customer_service_url) {
            this.customer_service_url = customer_service_url;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWarning_text(String warning_text) {
            this.warning_text = warning_text;
        }
    }

    /**
     * onoff is a String, as in ConfigStringBean, and protocol_url is stored as given with no URL
     * check.
     */
    public static class PaymentAgreementBean  implements Serializable {

        public String title;
        public String onoff;
        public String protocol_url;

        public String getOnoff() {
            return onoff;
        }

        public String getProtocol_url() {
            return protocol_url;
        }

        public String getTitle() {
            return title;
        }

        public void setOnoff(String onoff) {
            this.onoff = onoff;
        }

        public void setProtocol_url(String protocol_url) {
            this.protocol_url = protocol_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
