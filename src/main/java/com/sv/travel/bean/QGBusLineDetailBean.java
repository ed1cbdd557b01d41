/*
 * Holds the details of one bus line: bus id, original price, discount and its ordered station
 * list. parse fills the bean from a response map. The numeric fields go through MapUtil, while the
 * stations come from the "station" entry, a list of maps, each handed to
 * QGBusLineDetailStationBean.parse in list order.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QGBusLineDetailBean {
    private double original;
    private int busId;
    private List<QGBusLineDetailStationBean> statinList; // 站点列表
    private double discount;

    public double getOriginal() {
        return original;
    }

    public void setOriginal(double original) {
        this.original = original;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public List<QGBusLineDetailStationBean> getStatinList() {
        return statinList;
    }

    public void setStatinList(List<QGBusLineDetailStationBean> statinList) {
        this.statinList = statinList;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public static QGBusLineDetailBean parse(Map<String, Object> map) {
        QGBusLineDetailBean bean = new QGBusLineDetailBean();
        bean.setOriginal(MapUtil.getDouble(map, "original"));
        bean.setBusId(MapUtil.getInt(map, "busId"));
        bean.setDiscount(MapUtil.getDouble(map, "discount"));

        // Always set, even when "station" is absent or not a List, so getStatinList() after parse
        // returns an empty list rather than null in that case.
        List<QGBusLineDetailStationBean> stationList = new ArrayList<>();
        Object object = map.get("station");
        if (object instanceof List) {
            // Unchecked cast: each element must be a Map, otherwise passing it to the station
            // parser throws ClassCastException.
            List<Map<String, Object>> list = (List<Map<String, Object>>) object;
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Keeps the server's order, so index 0 is the first station as sent.
                    stationList.add(QGBusLineDetailStationBean.parse(list.get(i)));
                }
            }
        }
        bean.setStatinList(stationList);

        return bean;
    }
}
