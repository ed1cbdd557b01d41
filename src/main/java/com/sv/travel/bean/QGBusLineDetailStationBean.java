/*
 * Reads one station's name, the "b_name" key, from a station map; BusLineDetailBean.parse calls it
 * once for each element of its station list.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.util.Map;

/**
 * One station of a bus line, read from an element of the "station" list.
 */
public class QGBusLineDetailStationBean {
    private String b_name;

    public String getB_name() {
        return b_name;
    }

    public static QGBusLineDetailStationBean parse(Map<String, Object> map) {
        QGBusLineDetailStationBean bean = new QGBusLineDetailStationBean();
        bean.b_name = MapUtil.getString(map, "b_name");
        return bean;
    }
}
