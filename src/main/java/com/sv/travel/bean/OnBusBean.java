/*
 * Carries one ride in two forms. parse(Map) reads it from a server reply, toJson writes the six
 * fields as a JSON object string, and parse(JSONObject) reads that object back. All three methods
 * share the key names, so renaming one key means changing it in each method.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A passenger's paid bus ride. toJson is the text of the boarding QR code, which
 * parse(JSONObject) reads back on the driver's side.
 */
public class OnBusBean {
    private String u_lname;
    private int u_userid;
    private int pb_id;
    private String pb_startstation;
    private String pb_endstation;
    private String pb_enddate;

    public String getU_lname() {
        return u_lname;
    }

    public int getU_userid() {
        return u_userid;
    }

    public int getPb_id() {
        return pb_id;
    }

    public String getPb_startstation() {
        return pb_startstation;
    }

    public String getPb_endstation() {
        return pb_endstation;
    }

    public String getPb_enddate() {
        return pb_enddate;
    }

    /**
     * Uses MapUtil, so it reads reply maps built by the app's parser rather than org.json objects.
     */
    public static OnBusBean parse(Map<String, Object> map) {
        OnBusBean bean = new OnBusBean();
        bean.u_lname = MapUtil.getString(map, "u_lname");
        bean.u_userid = MapUtil.getInt(map, "u_userid");
        bean.pb_id = MapUtil.getInt(map, "pb_id");
        bean.pb_startstation = MapUtil.getString(map, "pb_startstation");
        bean.pb_endstation = MapUtil.getString(map, "pb_endstation");
        bean.pb_enddate = MapUtil.getString(map, "pb_enddate");
        return bean;
    }

    /**
     * getString and getInt throw JSONException for a missing key, so a code lacking any of the six
     * fields fails here instead of giving defaults.
     */
    public static OnBusBean parse(JSONObject json) throws JSONException {
        OnBusBean bean = new OnBusBean();
        bean.u_lname = json.getString("u_lname");
        bean.u_userid = json.getInt("u_userid");
        bean.pb_id = json.getInt("pb_id");
        bean.pb_startstation = json.getString("pb_startstation");
        bean.pb_endstation = json.getString("pb_endstation");
        bean.pb_enddate = json.getString("pb_enddate");
        return bean;
    }

    /**
     * put with a null value leaves that key out of the object. A null name or station therefore
     * makes parse(JSONObject) throw when it reads the text back.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("u_lname", u_lname);
            json.put("u_userid", u_userid);
            json.put("pb_id", pb_id);
            json.put("pb_startstation", pb_startstation);
            json.put("pb_endstation", pb_endstation);
            json.put("pb_enddate", pb_enddate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
