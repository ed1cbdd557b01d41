/*
 * Reports the outcome of a driver's scan to a DriverScanningCore. run builds a GET request whose
 * URL comes from NetConfig.getDriverScanning with the map that core supplies. It sets the request
 * and the listener on the DataAccess instance before starting it. On reply the listener parses a
 * ResultBean, takes the "result" string from the first element of the data list and turns it into
 * a fixed Chinese message for core.onFinish. Server or format failures send flag 0 instead, and
 * exceptions go to core.onError. Core receives only a flag and a message, never parsed beans.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.dralalix.osd.marketaccess.utils.MapUtil;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.DriverScanningCore;
import com.sv.travel.tools.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverScanningCommand extends BaseCommand {
    private DriverScanningCore core;

    public DriverScanningCommand(DriverScanningCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        try {
            // The scan parameters come only from core.getMap(), so core must hold them before run
            // is called.
            String url = NetConfig.getDriverScanning(core.getMap());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_url", url);
            params.put(NetAccess.METHOD, NetAccess.Method.GET);
            DataAccess instance = DataAccess.getInstance();
            Logger.i("Litest", "司机扫描数据为   " + params.toString());
            instance.setRequsetMap(params);
            instance.setOnAccessListener(new MyOnAccessListener());
            instance.start();
        } catch (Exception e) {
            e.printStackTrace();
            core.onError(e);
        }
    }

    private class MyOnAccessListener implements DataAccess.OnAccessListener {
        @Override
        public void onStart(Map<String, Object> registMap) {
            // 数据访问开始了
            core.onStart(registMap);
        }

        @Override
        public void onFinish(Object data) {
            Logger.i("Litest", "司机扫描的数据为    " + data.toString());
            // 数据访问结束了
            if (!(data instanceof Map)) {
                // 数据访问错误了的情况
                core.onFinish(0, "数据格式不对");
                // 结束
                return;
            }
            Map<String, Object> map = (Map<String, Object>) data;
            Log.i("Litest", "获取热卖路线   " + map.toString());
            ResultBean resultBean = ResultBean.parse(map);
            // 成功的标识
            int flag = resultBean.getIsSuccess().equals("true") ? 1 : 0;
            if (flag != 1) {
                core.onFinish(flag, resultBean.getMessage());
            } else {
                Object object = resultBean.getData();
                if (!(object instanceof List)) {
                    // 数据格式错误了的情况
                    core.onFinish(0, "数据格式不对");
                    // 结束
                    return;
                }

                List<Map<String, Object>> list = (List<Map<String, Object>>) object;

                // Stays empty when the data list is empty, and the mapping below turns that into
                // "未查询到数据".
                String result = "";

                if (list != null && list.size() != 0) {
                    // Only index 0 is read; further entries are ignored.
                    result = MapUtil.getString(list.get(0), "result");
                }

                // Maps "true" to "上车成功", "useed" to the message that the passenger's rides for the
                // day are used up, and "false" or any other value to "未查询到数据"; for example "true"
                // yields "上车成功".
                result = result.equals("false") ? "未查询到数据" : result.equals("true") ? "上车成功" : result.equals("useed") ? "乘客当天乘车次数使用完，不能上车" : "未查询到数据";

                // The flag is 1 whenever the server call succeeded, even for a refused scan, so
                // core must read the message to tell boarding from refusal.
                core.onFinish(1, result);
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
