/*
 * Wraps the common reply envelope: success flag, pass flag and message as strings, plus an untyped
 * data payload. Commands call parse, compare isSuccess with "true", then cast getData() to the
 * shape they expect.
 */
package com.sv.travel.bean;

import android.util.Log;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.util.Map;

public class ResultBean {
    private String isPass;
    private String isSuccess;
    private String message;
    private Object data;

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static ResultBean parse(Map<String, Object> map) {
        // Logs the whole raw reply before parsing, so the map must be non-null here.
        Log.i("Litest", "获取到的数据为   " + map.toString());

        ResultBean bean = new ResultBean();
        // Kept as a plain Object; each caller checks it with instanceof List before casting.
        bean.setData(MapUtil.get(Object.class, map, "data"));
        bean.setMessage(MapUtil.getString(map, "message"));
        bean.setIsSuccess(MapUtil.getString(map, "isSuccess"));
        bean.setIsPass(MapUtil.getString(map, "isPass"));
        return bean;
    }
}
