/*
 * Models the purchase page data: a list of priced goods and one description block with a title and
 * icon-labelled lines. Prices and discount amounts arrive as strings, so any arithmetic or
 * comparison needs parsing first and must cope with null or non-numeric text. Each price entry
 * also carries selec, a local flag that a list can flip to mark the chosen item.
 */
package cn.misatix.data.http.core.bean.my;

import java.util.List;

/**
 * 商品列表
 */
public class GoodListBean {
    /**
     * Null when the reply lacks it; nothing here sorts or filters the entries.
     */
    public List<GoodsPriceArrayBean> goods_price_array;
    public GoodsDescribeArrayBean goods_describe_array;

    public List<GoodsPriceArrayBean> getGoods_price_array() {
        return goods_price_array;
    }

    public GoodsDescribeArrayBean getGoods_describe_array() {
        return goods_describe_array;
    }

    public static class GoodsPriceArrayBean {
        /**
         * Numeric row id, separate from the string goods_id that each entry also carries.
         */
        public int id;
        public String goods_id;
        public String goods_name;
        public String goods_name_alias;
        public int goods_type;
        /**
         * goods_price and goods_true_price are both strings, and this class fixes no relation
         * between them.
         */
        public String goods_price;
        public String goods_true_price;
        public String goods_price_detail;
        public String goods_marketing_label;
        /**
         * An int flag stored next to urgent_price; the class does not link the two.
         */
        public int is_urgent;
        public String urgent_price;
        /**
         * The three pay_discount fields travel together but none is validated or derived here.
         */
        public int pay_discount_channel;
        public String pay_discount_explanation;
        public String pay_discount_price;
        public String remark;
        // 本地选中状态
        public boolean selec;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_name_alias() {
            return goods_name_alias;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_true_price() {
            return goods_true_price;
        }

        public String getGoods_price_detail() {
            return goods_price_detail;
        }

        public String getGoods_marketing_label() {
            return goods_marketing_label;
        }

        public int getIs_urgent() {
            return is_urgent;
        }

        public String getUrgent_price() {
            return urgent_price;
        }

        public int getPay_discount_channel() {
            return pay_discount_channel;
        }

        public String getPay_discount_explanation() {
            return pay_discount_explanation;
        }

        public String getPay_discount_price() {
            return pay_discount_price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isSelec() {
            return selec;
        }

        public void setSelec(boolean selec) {
            this.selec = selec;
        }
    }

    /**
     * The page's single description block; its own title is separate from each line's title.
     */
    public static class GoodsDescribeArrayBean {
        public String title;
        public List<DescribeArrayBean> describe_array;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DescribeArrayBean> getDescribe_array() {
            return describe_array;
        }

        /**
         * One description line, with its text and icon URL.
         */
        public static class DescribeArrayBean {
            public String title;
            public String icon_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon_url() {
                return icon_url;
            }

        }
    }
}
