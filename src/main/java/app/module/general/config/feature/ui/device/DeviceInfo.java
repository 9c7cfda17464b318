/*
 * Mutable holder for one device entry. It has code, name and title strings plus a selected flag,
 * reachable as public fields and through plain getters and setters.
 */
package app.module.general.config.feature.ui.device;

public class DeviceInfo {

    public String code;
    public String name;
    public String title;
    /**
     * DevicePresenter.processDevices sets this from the grant state of code.
     */
    public boolean selected;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
