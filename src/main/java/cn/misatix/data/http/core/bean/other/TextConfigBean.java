/*
 * Carries page-text entries as raw strings in fields named ck1 to ck52, one field per entry, and
 * each getter returns its field unchanged. Nothing here parses the JSON inside an entry, so
 * callers do that themselves. A field that is never assigned stays null, and callers must handle
 * that before parsing.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * 页面文本配置，每项是一段 JSON
 */
public class TextConfigBean {
    /**
     * The numbering has gaps: there is no field for ck13, ck41 to ck44, ck47 or ck50. Check this
     * list before assuming that a name exists.
     */
    public String ck1;
    public String ck2;
    public String ck3;
    public String ck4;
    public String ck5;
    public String ck6;
    public String ck7;
    public String ck8;
    public String ck9;
    public String ck10;
    public String ck11;
    public String ck12;
    /**
     * ck14 follows ck12 directly, and there is no ck13.
     */
    public String ck14;
    public String ck15;
    public String ck16;
    public String ck17;
    public String ck18;
    public String ck19;
    public String ck20;
    public String ck21;
    public String ck22;
    public String ck23;
    public String ck24;
    public String ck25;
    public String ck26;
    public String ck27;
    public String ck28;
    public String ck29;
    public String ck30;
    public String ck31;
    public String ck32;
    public String ck33;
    public String ck34;
    public String ck35;
    public String ck36;
    public String ck37;
    public String ck38;
    public String ck39;
    public String ck40;
    /**
     * ck45 follows ck40, and ck41 to ck44 are absent.
     */
    public String ck45;
    public String ck46;
    /**
     * There is no ck47 between ck46 and ck48.
     */
    public String ck48;
    public String ck49;
    /**
     * There is no ck50 between ck49 and ck51.
     */
    public String ck51;
    public String ck52;

    /**
     * Each getter returns its field as it is, with no default, so an entry that was never set
     * comes back null.
     */
    public String getCk1() {
        return ck1;
    }

    public String getCk2() {
        return ck2;
    }

    public String getCk3() {
        return ck3;
    }

    public String getCk4() {
        return ck4;
    }

    public String getCk5() {
        return ck5;
    }

    public String getCk6() {
        return ck6;
    }

    public String getCk7() {
        return ck7;
    }

    public String getCk8() {
        return ck8;
    }

    public String getCk9() {
        return ck9;
    }

    public String getCk10() {
        return ck10;
    }

    public String getCk11() {
        return ck11;
    }

    public String getCk12() {
        return ck12;
    }

    /**
     * No getCk13 exists, so calling code must skip that number too.
     */
    public String getCk14() {
        return ck14;
    }

    public String getCk15() {
        return ck15;
    }

    public String getCk16() {
        return ck16;
    }

    public String getCk17() {
        return ck17;
    }

    public String getCk18() {
        return ck18;
    }

    public String getCk19() {
        return ck19;
    }

    public String getCk20() {
        return ck20;
    }

    public String getCk21() {
        return ck21;
    }

    public String getCk22() {
        return ck22;
    }

    public String getCk23() {
        return ck23;
    }

    public String getCk24() {
        return ck24;
    }

    public String getCk25() {
        return ck25;
    }

    public String getCk26() {
        return ck26;
    }

    public String getCk27() {
        return ck27;
    }

    public String getCk28() {
        return ck28;
    }

    public String getCk29() {
        return ck29;
    }

    public String getCk30() {
        return ck30;
    }

    public String getCk31() {
        return ck31;
    }

    public String getCk32() {
        return ck32;
    }

    public String getCk33() {
        return ck33;
    }

    public String getCk34() {
        return ck34;
    }

    public String getCk35() {
        return ck35;
    }

    public String getCk36() {
        return ck36;
    }

    public String getCk37() {
        return ck37;
    }

    public String getCk38() {
        return ck38;
    }

    public String getCk39() {
        return ck39;
    }

    public String getCk40() {
        return ck40;
    }

    /**
     * The getters follow the same gaps as the fields, so none exists for ck41 to ck44, ck47 or
     * ck50.
     */
    public String getCk45() {
        return ck45;
    }

    public String getCk46() {
        return ck46;
    }

    public String getCk48() {
        return ck48;
    }

    public String getCk49() {
        return ck49;
    }

    public String getCk51() {
        return ck51;
    }

    public String getCk52() {
        return ck52;
    }
}
