/*
 * Represents one bus line entry (start and end station, type, start and end date values, bus id,
 * original price and discount) and builds it from a response map through the static parse method.
 * parse copies eight keys, each through the MapUtil getter that matches the field's type, so the
 * key strings there must match the names the server sends. The isOpen flag is never read from the
 * map: it starts false and changes only through setOpen. The class implements Serializable, so any
 * field added later must itself be serializable or transient.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.io.Serializable;
import java.util.Map;

public class QGBusLineBean implements Serializable {
    private long enddate;
    private long startdate;
    private double original;
    private String endStation;
    private String type;
    private String startStation;
    private int busId;
    private double discount;

    /**
     * Local state, not part of the server data: parse leaves it at false, so a freshly parsed line
     * reports isOpen() as false until setOpen(true) is called.
     */
    private boolean isOpen = false;

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public double getOriginal() {
        return original;
    }

    public void setOriginal(double original) {
        this.original = original;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Returns a new bean on every call; keys absent from the map get whatever default MapUtil
     * returns for them.
     */
    public static QGBusLineBean parse(Map<String, Object> map) {
        QGBusLineBean bean = new QGBusLineBean();
        bean.setEnddate(MapUtil.getLong(map, "enddate"));
        bean.setStartdate(MapUtil.getLong(map, "startdate"));
        bean.setOriginal(MapUtil.getDouble(map, "original"));
        bean.setEndStation(MapUtil.getString(map, "endStation"));
        bean.setType(MapUtil.getString(map, "type"));
        bean.setStartStation(MapUtil.getString(map, "startStation"));
        bean.setBusId(MapUtil.getInt(map, "busId"));
        bean.setDiscount(MapUtil.getDouble(map, "discount"));

        return bean;
    }
}
