/*
 * Fetches the recommended trip lines for the day and hands them to a DayLineCore. run builds a GET
 * request map whose "access_url" comes from NetConfig.getDayLine(), gives it and a listener to the
 * DataAccess instance, then calls start; the map and listener are set before start. The listener
 * passes onStart and onError straight to core. In onFinish it turns the reply into a ResultBean,
 * checks that the data is a list of maps, parses each into a SceneryLineBean and calls
 * core.onFinish with flag 1 and the list. Server and format failures report flag 0 with either the
 * server's message or "数据格式不对" and a null list.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.DayLineCore;
import com.sv.travel.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayLineCommand extends BaseCommand {

    private DayLineCore core;

    public DayLineCommand(DayLineCore core) {
        this.core = core;
    }

    /**
     * Only sets up and starts the request; the outcome reaches core through MyOnAccessListener,
     * not through a return value.
     */
    @Override
    public void run() {
        try {
            String url = NetConfig.getDayLine();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_url", url);
            params.put(NetAccess.METHOD, NetAccess.Method.GET);
            DataAccess instance = DataAccess.getInstance();
            Logger.i("Litest", "获取今日推荐路线的请求数据为   " + params.toString());
            instance.setRequsetMap(params);
            instance.setOnAccessListener(new MyOnAccessListener());
            instance.start();
        } catch (Exception e) {
            e.printStackTrace();
            core.onError(e);
        }
    }

    /**
     * Inner, non-static class, so its callbacks can reach the enclosing command's core.
     */
    private class MyOnAccessListener implements DataAccess.OnAccessListener {
        @Override
        public void onStart(Map<String, Object> registMap) {
            // 数据访问开始了
            core.onStart(registMap);
        }

        @Override
        public void onFinish(Object data) {
            Logger.i("Litest", "获取到的今日推荐路线为    " + data.toString());
            // 数据访问结束了
            if (!(data instanceof Map)) {
                // 数据访问错误了的情况
                core.onFinish(0, "数据格式不对", null);
                // 结束
                return;
            }
            Map<String, Object> map = (Map<String, Object>) data;
            Log.i("Litest", "获取今日推荐路线   " + map.toString());
            ResultBean resultBean = ResultBean.parse(map);
            // 成功的标识
            int flag = resultBean.getIsSuccess().equals("true") ? 1 : 0;
            // flag is 1 only when isSuccess is exactly "true"; for example "false" gives 0, and
            // core receives the server's message with a null list.
            if (flag != 1) {
                core.onFinish(flag, resultBean.getMessage(), null);
            } else {
                Object object = resultBean.getData();
                // A successful reply whose data is not a List, such as a single map, is still
                // reported as a failure with flag 0.
                if (!(object instanceof List)) {
                    // 数据格式错误了的情况
                    core.onFinish(0, "数据格式不对", null);
                    // 结束
                    return;
                }
                List<Map<String, Object>> list = (List<Map<String, Object>>) object;
                // Never null on success: an empty data list yields an empty result, so core must
                // handle zero lines.
                ArrayList<SceneryLineBean> result = new ArrayList<>();
                if (list != null && list.size() != 0) {
                    for (Map<String, Object> tempMap : list) {
                        result.add(SceneryLineBean.parse(tempMap));
                    }
                }

                core.onFinish(flag, resultBean.getMessage(), result);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // 数据访问错误了
            core.onError(e);
        }
    }
}
