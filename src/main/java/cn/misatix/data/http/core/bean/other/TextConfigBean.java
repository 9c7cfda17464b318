package cn.misatix.data.http.core.bean.other;

/**
 * 页面文本配置，每项是一段 JSON
 */
public class TextConfigBean {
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
    public String ck45;
    public String ck46;
    public String ck48;
    public String ck49;
    public String ck51;
    public String ck52;

    public String getCk1() {
        return ck1;
    }

    public void setCk1(String ck1) {
        this.ck1 = ck1;
    }

    public String getCk2() {
        return ck2;
    }

    public void setCk2(String ck2) {
        this.ck2 = ck2;
    }

    public String getCk3() {
        return ck3;
    }

    public void setCk3(String ck3) {
        this.ck3 = ck3;
    }

    public String getCk4() {
        return ck4;
    }

    public void setCk4(String ck4) {
        this.ck4 = ck4;
    }

    public String getCk5() {
        return ck5;
    }

    public void setCk5(String ck5) {
        this.ck5 = ck5;
    }

    public String getCk6() {
        return ck6;
    }

    public void setCk6(String ck6) {
        this.ck6 = ck6;
    }

    public String getCk7() {
        return ck7;
    }

    public void setCk7(String ck7) {
        this.ck7 = ck7;
    }

    public String getCk8() {
        return ck8;
    }

    public void setCk8(String ck8) {
        this.ck8 = ck8;
    }

    public String getCk9() {
        return ck9;
    }

    public void setCk9(String ck9) {
        this.ck9 = ck9;
    }

    public String getCk10() {
        return ck10;
    }

    public void setCk10(String ck10) {
        this.ck10 = ck10;
    }

    public String getCk11() {
        return ck11;
    }

    public void setCk11(String ck11) {
        this.ck11 = ck11;
    }

    public String getCk12() {
        return ck12;
    }

    public void setCk12(String ck12) {
        this.ck12 = ck12;
    }

    public String getCk14() {
        return ck14;
    }

    public void setCk14(String ck14) {
        this.ck14 = ck14;
    }

    public String getCk15() {
        return ck15;
    }

    public void setCk15(String ck15) {
        this.ck15 = ck15;
    }

    public String getCk16() {
        return ck16;
    }

    public void setCk16(String ck16) {
        this.ck16 = ck16;
    }

    public String getCk17() {
        return ck17;
    }

    public void setCk17(String ck17) {
        this.ck17 = ck17;
    }

    public String getCk18() {
        return ck18;
    }

    public void setCk18(String ck18) {
        this.ck18 = ck18;
    }

    public String getCk19() {
        return ck19;
    }

    public void setCk19(String ck19) {
        this.ck19 = ck19;
    }

    public String getCk20() {
        return ck20;
    }

    public void setCk20(String ck20) {
        this.ck20 = ck20;
    }

    public String getCk21() {
        return ck21;
    }

    public void setCk21(String ck21) {
        this.ck21 = ck21;
    }

    public String getCk22() {
        return ck22;
    }

    public void setCk22(String ck22) {
        this.ck22 = ck22;
    }

    public String getCk23() {
        return ck23;
    }

    public void setCk23(String ck23) {
        this.ck23 = ck23;
    }

    public String getCk24() {
        return ck24;
    }

    public void setCk24(String ck24) {
        this.ck24 = ck24;
    }

    public String getCk25() {
        return ck25;
    }

    public void setCk25(String ck25) {
        this.ck25 = ck25;
    }

    public String getCk26() {
        return ck26;
    }

    public void setCk26(String ck26) {
        this.ck26 = ck26;
    }

    public String getCk27() {
        return ck27;
    }

    public void setCk27(String ck27) {
        this.ck27 = ck27;
    }

    public String getCk28() {
        return ck28;
    }

    public void setCk28(String ck28) {
        this.ck28 = ck28;
    }

    public String getCk29() {
        return ck29;
    }

    public void setCk29(String ck29) {
        this.ck29 = ck29;
    }

    public String getCk30() {
        return ck30;
    }

    public void setCk30(String ck30) {
        this.ck30 = ck30;
    }

    public String getCk31() {
        return ck31;
    }

    public void setCk31(String ck31) {
        this.ck31 = ck31;
    }

    public String getCk32() {
        return ck32;
    }

    public void setCk32(String ck32) {
        this.ck32 = ck32;
    }

    public String getCk33() {
        return ck33;
    }

    public void setCk33(String ck33) {
        this.ck33 = ck33;
    }

    public String getCk34() {
        return ck34;
    }

    public void setCk34(String ck34) {
        this.ck34 = ck34;
    }

    public String getCk35() {
        return ck35;
    }

    public void setCk35(String ck35) {
        this.ck35 = ck35;
    }

    public String getCk36() {
        return ck36;
    }

    public void setCk36(String ck36) {
        this.ck36 = ck36;
    }

    public String getCk37() {
        return ck37;
    }

    public void setCk37(String ck37) {
        this.ck37 = ck37;
    }

    public String getCk38() {
        return ck38;
    }

    public void setCk38(String ck38) {
        this.ck38 = ck38;
    }

    public String getCk39() {
        return ck39;
    }

    public void setCk39(String ck39) {
        this.ck39 = ck39;
    }

    public String getCk40() {
        return ck40;
    }

    public void setCk40(String ck40) {
        this.ck40 = ck40;
    }

    public String getCk45() {
        return ck45;
    }

    public void setCk45(String ck45) {
        this.ck45 = ck45;
    }

    public String getCk46() {
        return ck46;
    }

    public void setCk46(String ck46) {
        this.ck46 = ck46;
    }

    public String getCk48() {
        return ck48;
    }

    public void setCk48(String ck48) {
        this.ck48 = ck48;
    }

    public String getCk49() {
        return ck49;
    }

    public void setCk49(String ck49) {
        this.ck49 = ck49;
    }

    public String getCk51() {
        return ck51;
    }

    public void setCk51(String ck51) {
        this.ck51 = ck51;
    }

    public String getCk52() {
        return ck52;
    }

    public void setCk52(String ck52) {
        this.ck52 = ck52;
    }
}
