/*
 * Turns a line-detail reply map into a fare value, the line id and a list of
 * QGBusLineDetailStationBean, one per element of the "station" list.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail of one commuter bus line, with its stations in the order the response lists them.
 */
public class BusLineDetailBean {
    private double original;
    private int busId;
    /**
     * Filled only by parse. getStatinList hands out this list itself, not a copy.
     */
    private List<QGBusLineDetailStationBean> statinList; // 站点列表

    public double getOriginal() {
        return original;
    }

    public int getBusId() {
        return busId;
    }

    public List<QGBusLineDetailStationBean> getStatinList() {
        return statinList;
    }

    /**
     * Like QGBusLineDetailBean.parse, the station list is never null: it stays empty when
     * "station" is absent or not a List.
     */
    public static BusLineDetailBean parse(Map<String, Object> map) {
        BusLineDetailBean bean = new BusLineDetailBean();
        bean.original = MapUtil.getDouble(map, "original");
        bean.busId = MapUtil.getInt(map, "busId");
        bean.statinList = new ArrayList<>();
        Object object = map.get("station");
        if (object instanceof List) {
            // The elements are cast to maps without a check, and each one goes to
            // QGBusLineDetailStationBean.parse in list order.
            for (Map<String, Object> station : (List<Map<String, Object>>) object) {
                bean.statinList.add(QGBusLineDetailStationBean.parse(station));
            }
        }
        return bean;
    }
}
