/*
 * Base for network Access implementations. It keeps the request map, notifies observers through
 * java.util.Observable, and copies itself with Object.clone. Subclasses supply execute and read
 * mRequestMap, where the METHOD key selects GET or POST.
 */
package com.dralalix.osd.marketaccess.access.net;

import com.dralalix.osd.marketaccess.access.Access;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class NetAccess extends Observable implements Access {

    public static String METHOD = "method";

    public enum Method {
        GET, POST
    }

    protected Map<String, Object> mRequestMap = new HashMap<String, Object>();

    @Override
    public void setRequestMap(Map<String, Object> map) {
        // putAll merges rather than replaces, so keys from earlier calls stay unless they are
        // overwritten.
        mRequestMap.putAll(map);
    }

    @Override
    public void postResult(Object o) {
        // Observable only notifies observers after setChanged, so without this line postResult
        // would reach no one.
        setChanged();
        notifyObservers(o);
    }

    @Override
    public Access cloneAccess() {
        Access a = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares this instance's request
            // map.
            a = (Access) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return a;
    }
}
