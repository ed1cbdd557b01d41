/*
 * Holds one bus line read from a reply map through MapUtil, plus a UI-only open flag that the list
 * toggles through setOpen. The class implements Serializable, so a whole line can be put into an
 * Intent extra or a Bundle.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * One commuter bus line of the line list. parse reads the keys named like the fields.
 */
public class BusLineBean implements Serializable {
    private int busId;
    private String startstation;
    private String endstation;
    private String type;
    /**
     * Read with getDouble, unlike the id, which is read with getInt.
     */
    private double original;
    private String startDate;
    private String endDate;

    /**
     * Whether the list shows this line expanded; parse leaves it false.
     */
    private boolean isOpen = false;

    public int getBusId() {
        return busId;
    }

    public String getStartstation() {
        return startstation;
    }

    public String getEndstation() {
        return endstation;
    }

    public String getType() {
        return type;
    }

    public double getOriginal() {
        return original;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Each field is copied from the key of the same name, with no checks of its own. What an
     * absent key yields is decided by MapUtil.
     */
    public static BusLineBean parse(Map<String, Object> map) {
        BusLineBean bean = new BusLineBean();
        bean.busId = MapUtil.getInt(map, "busId");
        bean.startstation = MapUtil.getString(map, "startstation");
        bean.endstation = MapUtil.getString(map, "endstation");
        bean.type = MapUtil.getString(map, "type");
        bean.original = MapUtil.getDouble(map, "original");
        bean.startDate = MapUtil.getString(map, "startDate");
        bean.endDate = MapUtil.getString(map, "endDate");
        return bean;
    }
}
