package app.recover.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class ScanFreeNumBean {
    @Id
    @Property(nameInDb = "ID")
    public Long id;
    @Property(nameInDb = "MAX_NUM")
    public int maxNum;
    @Property(nameInDb = "TYPE")
    public String type;

    @Property(nameInDb = "CHILD_TYPE")
    public String childType;

    @Generated()
    public ScanFreeNumBean(Long id, int maxNum, String type, String childType) {
        this.id = id;
        this.maxNum = maxNum;
        this.type = type;
        this.childType = childType;
    }

    @Generated()
    public ScanFreeNumBean() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public int getMaxNum() {
        return this.maxNum;
    }

    public String getType() {
        return this.type;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return this.childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }
}
