/*
 * Builds the trip-line view model from one reply map through MapUtil. Every field is taken from
 * the key of its own name except imgUrl.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.util.Map;

/**
 * One trip line as the product screen shows it. The image URL comes from "f_fileurl".
 */
public class ProductDetailBean {
    private int t_id;
    private String t_name;
    private String t_title;
    private double tp_price;
    private double tp_original;
    private String imgUrl;

    public int getT_id() {
        return t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public String getT_title() {
        return t_title;
    }

    public double getTp_price() {
        return tp_price;
    }

    public double getTp_original() {
        return tp_original;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Adds no checks of its own, so missing keys give whatever MapUtil returns for them.
     */
    public static ProductDetailBean parse(Map<String, Object> map) {
        ProductDetailBean bean = new ProductDetailBean();
        bean.t_id = MapUtil.getInt(map, "t_id");
        bean.t_name = MapUtil.getString(map, "t_name");
        bean.t_title = MapUtil.getString(map, "t_title");
        bean.tp_price = MapUtil.getDouble(map, "tp_price");
        bean.tp_original = MapUtil.getDouble(map, "tp_original");
        // This is the only field whose key differs from its name, so renaming the field leaves the
        // key as it is.
        bean.imgUrl = MapUtil.getString(map, "f_fileurl");
        return bean;
    }
}
