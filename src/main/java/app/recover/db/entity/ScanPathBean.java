package app.recover.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class ScanPathBean {

    @Id
    @Property(nameInDb = "ID")
    public Long id;
    @Property(nameInDb = "PATH")
    public String path;
    @Property(nameInDb = "TYPE")
    public String type;

    @Property(nameInDb = "CHILD_TYPE")
    public String childType;

    @Generated()
    public ScanPathBean(Long id, String path, String type, String childType) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.childType = childType;
    }

    @Generated()
    public ScanPathBean() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public String getType() {
        return this.type;
    }

    public String getChildType() {
        return this.childType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }
}
