/*
 * Holds one scenery trip line: title, description, name, id, a file URL, a price and an original
 * price. parse copies each key from a response map. It logs the raw map before parsing and the
 * finished bean after, using toString for the second log. The key strings in parse are the
 * server's names and must stay as they are even if fields are renamed.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;
import com.sv.travel.tools.Logger;

import java.io.Serializable;
import java.util.Map;

public class SceneryLineBean implements Serializable {
    private String t_title;
    private String t_desc;
    private String t_name;
    private int t_id;
    private String f_fileurl;
    private double tp_price;
    private double tp_original;

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }

    public String getT_desc() {
        return t_desc;
    }

    public void setT_desc(String t_desc) {
        this.t_desc = t_desc;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public int getT_id() {
        return t_id;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public String getF_fileurl() {
        return f_fileurl;
    }

    public void setF_fileurl(String f_fileurl) {
        this.f_fileurl = f_fileurl;
    }

    public double getTp_price() {
        return tp_price;
    }

    public void setTp_price(double tp_price) {
        this.tp_price = tp_price;
    }

    /**
     * tp_original has a getter but no setter, so code outside the class can read it but not change
     * it.
     */
    public double getTp_original() {
        return tp_original;
    }

    /**
     * Lists all seven fields; parse relies on it to log the parsed result, so a field added later
     * shows in that log only if it is appended here too.
     */
    @Override
    public String toString() {
        return "SceneryLineBean [t_title=" + t_title + ", t_desc=" + t_desc
                + ", t_name=" + t_name + ", t_id=" + t_id + ", f_fileurl="
                + f_fileurl + ", tp_price=" + tp_price + ", tp_original=" + tp_original + "]";
    }

    public static SceneryLineBean parse(Map<String, Object> map) {
        Logger.i("Litest", "数据解析    " + map.toString());

        SceneryLineBean bean = new SceneryLineBean();
        bean.setF_fileurl(MapUtil.getString(map, "f_fileurl"));
        bean.setT_desc(MapUtil.getString(map, "t_desc"));
        bean.setT_id(MapUtil.getInt(map, "t_id"));
        bean.setT_name(MapUtil.getString(map, "t_name"));
        bean.setT_title(MapUtil.getString(map, "t_title"));
        bean.setTp_price(MapUtil.getDouble(map, "tp_price"));
        // The only place tp_original is written; parse can assign the private field directly
        // because it runs inside the class.
        bean.tp_original = MapUtil.getDouble(map, "tp_original");

        Logger.i("Litest", "数据解析之后     " + bean.toString());
        return bean;
    }
}
