/*
 * Fetches the hot-selling trip lines for a HotTripLineCore. run() builds a request map holding the
 * URL from NetConfig.getHotTripLine() and the GET method, attaches a listener to the DataAccess
 * instance and starts it. The listener passes start and error callbacks straight to the core. On
 * finish it unwraps the reply through ResultBean into a list of SceneryLineBean. The core
 * therefore hears either flag 1 with a list, or flag 0 with a message and a null list.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.HotTripLineCore;
import com.sv.travel.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热卖线路的命令
 */
public class HotTripLineCommand extends BaseCommand {

    private HotTripLineCore core;

    public HotTripLineCommand(HotTripLineCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        // Any exception thrown while the request is built or started goes to core.onError, so the
        // core hears of the failure even if no listener callback ever follows.
        try {
            String url = NetConfig.getHotTripLine();
            Map<String, Object> map = new HashMap<>();
            map.put("access_url", url);
            map.put(NetAccess.METHOD, NetAccess.Method.GET);
            DataAccess access = DataAccess.getInstance();
            Logger.i("TravelLog", "获取热卖路线的请求数据为   " + map.toString());
            access.setRequsetMap(map);
            access.setOnAccessListener(new MyOnAccessListener());
            access.start();
        } catch (Exception e) {
            e.printStackTrace();
            core.onError(e);
        }
    }

    private class MyOnAccessListener implements DataAccess.OnAccessListener {

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            core.onError(e);
        }

        @Override
        public void onFinish(Object response) {
            Logger.i("TravelLog", "获取到的热卖路线为    " + response.toString());
            // A reply that is not a Map cannot be unwrapped, so the core gets flag 0, the fixed
            // format-error message and a null list.
            if (!(response instanceof Map)) {
                core.onFinish(0, "数据格式不对", null);
            } else {
                Map<String, Object> resMap = (Map) response;
                Log.i("TravelLog", "获取热卖路线   " + resMap.toString());
                ResultBean bean = ResultBean.parse(resMap);
                // The flag is 1 only when the isSuccess field equals the exact string "true". For
                // example, "false" or "TRUE" both give 0. The server message is passed on
                // unchanged in either case.
                boolean isSuccess = bean.getIsSuccess().equals("true");
                int flag = isSuccess ? 1 : 0;
                String message = bean.getMessage();
                if (flag != 1) {
                    core.onFinish(flag, message, null);
                } else {
                    Object obj = bean.getData();
                    // data must be a List of maps. Anything else, including a missing value
                    // (instanceof is false for null), is reported as a format error with flag 0.
                    if (!(obj instanceof List)) {
                        core.onFinish(0, "数据格式不对", null);
                    } else {
                        List<Map<String, Object>> listMap = (List) obj;
                        List<SceneryLineBean> list = new ArrayList<>();
                        // An empty data list still counts as success: the core receives flag 1 and
                        // an empty, non-null list. Otherwise each map becomes one SceneryLineBean,
                        // in server order.
                        if (listMap != null && listMap.size() != 0) {
                            for (Map<String, Object> map : listMap) {
                                list.add(SceneryLineBean.parse(map));
                            }
                        }
                        core.onFinish(flag, message, list);
                    }
                }
            }
        }

        @Override
        public void onStart(Map<String, Object> map) {
            core.onStart(map);
        }
    }

}
