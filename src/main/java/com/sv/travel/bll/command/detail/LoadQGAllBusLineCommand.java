/*
 * Loads every flash-sale ("QG") bus line for a LoadQGAllBusLineCore. run() sends the URL from
 * NetConfig.getQGBusLine() through DataAccess with the inner listener attached. The listener
 * forwards start and error callbacks unchanged. On finish it unwraps the reply through ResultBean,
 * giving either flag 1 with a list of QGBusLineBean, or flag 0 with a message and null data.
 */
package com.sv.travel.bll.command.detail;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.QGBusLineBean;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.LoadQGAllBusLineCore;
import com.sv.travel.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取所有的抢购路线的命令
 */
public class LoadQGAllBusLineCommand extends BaseCommand {

    private LoadQGAllBusLineCore core;

    public LoadQGAllBusLineCommand(LoadQGAllBusLineCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        try {
            String url = NetConfig.getQGBusLine();
            Map<String, Object> map = new HashMap<>();
            // Only the URL is placed in the request map. No method entry is added, so DataAccess
            // decides the method.
            map.put("access_url", url);

            DataAccess access = DataAccess.getInstance();
            access.setRequsetMap(map);
            access.setOnAccessListener(new MyOnAccessListener());
            access.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class MyOnAccessListener implements DataAccess.OnAccessListener {
        @Override
        public void onStart(Map<String, Object> params) {
            core.onStart(params);
        }

        @Override
        public void onFinish(Object response) {
            Logger.i("TravelLog", "获取到的所有抢购路线为    " + response.toString());
            // A reply that is not a Map stops here, with flag 0, the fixed format-error message
            // and null data.
            if (!(response instanceof Map)) {
                core.onFinish(0, "数据格式不对", null);
            } else {
                Map<String, Object> resMap = (Map) response;
                ResultBean bean = ResultBean.parse(resMap);
                // isSuccess must equal "true" exactly for flag 1. Any other value, such as
                // "false", gives 0 and hands the core the server message with null data.
                boolean isSuccess = bean.getIsSuccess().equals("true");
                int flag = isSuccess ? 1 : 0;
                String message = bean.getMessage();
                if (flag != 1) {
                    core.onFinish(flag, message, null);
                } else {
                    Object obj = bean.getData();
                    // Success with a null or non-List data field is still reported as a format
                    // error with flag 0.
                    if (!(obj instanceof List)) {
                        core.onFinish(0, "数据格式不对", null);
                    } else {
                        List<Map<String, Object>> listMap = (List) obj;
                        List<QGBusLineBean> list = new ArrayList<>();
                        // The maps are converted one by one into QGBusLineBean in server order. An
                        // empty list leaves the result empty but non-null, delivered with flag 1.
                        if (listMap != null && listMap.size() != 0) {
                            for (Map<String, Object> map : listMap) {
                                list.add(QGBusLineBean.parse(map));
                            }
                        }
                        core.onFinish(flag, message, list);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            core.onError(e);
        }
    }

}
