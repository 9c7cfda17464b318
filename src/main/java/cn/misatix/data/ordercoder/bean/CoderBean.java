/*
 * Plain holder for one engineer card. Its public field names are the JSON keys that Gson fills.
 * Its getters feed CoderAdapter, and descripe is the text that filters are matched against.
 */
package cn.misatix.data.ordercoder.bean;

import java.io.Serializable;

/**
 * One engineer card of the manual recovery list, read with Gson from assets coderlist.txt.
 */
public class CoderBean implements Serializable {

    /**
     * Because the class has an implicit no-arg constructor, Gson leaves a missing key at its
     * default: 0 for id, null for the strings.
     */
    public int id;
    public String name;
    public String head_url;
    // level title, e.g. "高级工程师"
    public String level;
    // skills joined by "、", matched against the chosen filters
    public String descripe;
    // check fee
    public String price;
    // recovery fee
    public String recover_price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getLevel() {
        return level;
    }

    public String getDescripe() {
        return descripe;
    }

    public String getPrice() {
        return price;
    }

    public String getRecover_price() {
        return recover_price;
    }
}
