/*
 * Fetches the detail of one flash-sale ("QG") line. The id comes from core.getId(),
 * NetConfig.getQGLineById builds the URL, and the request runs through DataAccess. On finish the
 * listener parses every element of the data list into a QGBusLineDetailBean, but the core receives
 * only one bean: the first, or an empty new one.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.QGBusLineDetailBean;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.LoadQGDetailBusLineCore;
import com.sv.travel.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抢购路线详情的命令
 */
public class LoadQGDetailBusLineCommand extends BaseCommand {

    private LoadQGDetailBusLineCore core;

    public LoadQGDetailBusLineCommand(LoadQGDetailBusLineCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        try {
            // The id is taken from the core at run time, so it must be in place before run() is
            // called.
            String url = NetConfig.getQGLineById(core.getId());
            Map<String, Object> map = new HashMap<>();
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
            Logger.i("TravelLog", "获取到的热卖路线为    " + response.toString());
            // A non-Map reply gives flag 0, the fixed format-error message and null data.
            if (!(response instanceof Map)) {
                core.onFinish(0, "数据格式不对", null);
            } else {
                Map<String, Object> resMap = (Map) response;
                Log.i("TravelLog", "获取抢购详情路线   " + resMap.toString());
                ResultBean bean = ResultBean.parse(resMap);
                // Flag 1 requires isSuccess to be exactly "true". Any other value passes the
                // server message on with null data.
                boolean isSuccess = bean.getIsSuccess().equals("true");
                int flag = isSuccess ? 1 : 0;
                String message = bean.getMessage();
                if (flag != 1) {
                    core.onFinish(flag, message, null);
                } else {
                    Object obj = bean.getData();
                    // A null or non-List data field is a format error with flag 0, whatever
                    // isSuccess said.
                    if (!(obj instanceof List)) {
                        core.onFinish(0, "数据格式不对", null);
                    } else {
                        List<Map<String, Object>> listMap = (List) obj;
                        List<QGBusLineDetailBean> list = new ArrayList<>();
                        // Every element is parsed, even though only the first bean is delivered
                        // below.
                        if (listMap != null && listMap.size() != 0) {
                            for (Map<String, Object> map : listMap) {
                                list.add(QGBusLineDetailBean.parse(map));
                            }
                        }
                        // list is never null at this point, so only its size matters. For example,
                        // three elements build three beans and the first is sent. An empty data
                        // list sends a new QGBusLineDetailBean with flag 1.
                        core.onFinish(flag, message,
                                (list==null||list.size()==0)?new QGBusLineDetailBean():list.get(0));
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
