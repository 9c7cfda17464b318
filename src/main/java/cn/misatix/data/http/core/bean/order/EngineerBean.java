/*
 * Profile of one engineer: id, name, avatar, level, skill text, a recover_order_number count and a
 * preformatted work_time_str. It is Serializable without a declared serialVersionUID, so changing
 * its fields changes the computed one and breaks reading older serialized copies.
 */
package cn.misatix.data.http.core.bean.order;

import java.io.Serializable;

/**
 * 恢复工程师
 */
public class EngineerBean implements Serializable {
    public int id;
    public String name;
    public String avatar;
    public int level;
    public String skill;
    public int recover_order_number;
    public String work_time_str;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSkill() {
        return skill;
    }

    public int getRecover_order_number() {
        return recover_order_number;
    }

    public String getWork_time_str() {
        return work_time_str;
    }
}
