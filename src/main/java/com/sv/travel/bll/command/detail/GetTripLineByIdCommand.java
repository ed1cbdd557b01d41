/*
 * Loads one trip line's details by id for a GetTripLineByIdCore. run puts only an "access_url"
 * built from NetConfig.getTripLineById(core.getId()) into the request map and starts the
 * DataAccess instance with its listener. On reply the listener parses a ResultBean and requires
 * the data to be a list of maps. It parses each map into a ProductDetailBean and passes only the
 * first to core.onFinish, or an empty ProductDetailBean when the list is empty. Server and format
 * failures report flag 0 with a null bean.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ProductDetailBean;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.GetTripLineByIdCore;
import com.sv.travel.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTripLineByIdCommand extends BaseCommand {
    private GetTripLineByIdCore core;

    public GetTripLineByIdCommand(GetTripLineByIdCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        try {
            String url = NetConfig.getTripLineById(core.getId());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_url", url);
            // No NetAccess.METHOD entry is put here, unlike the other commands shown, so the
            // request method is whatever DataAccess uses when none is given.
            DataAccess instance = DataAccess.getInstance();
            instance.setRequsetMap(params);
            instance.setOnAccessListener(new MyOnAccessListener());
            instance.start();
        } catch (Exception e) {
            // Setup exceptions are only printed here; core.onError is not called for them.
            e.printStackTrace();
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
            Logger.i("Litest", "获取到的热卖路线为    " + data.toString());
            // 数据访问结束了
            if (!(data instanceof Map)) {
                // 数据访问错误了的情况
                core.onFinish(0, "数据格式不对", null);
                // 结束
                return;
            }
            Map<String, Object> map = (Map<String, Object>) data;
            Log.i("Litest", "获取抢购详情路线   " + map.toString());
            ResultBean resultBean = ResultBean.parse(map);
            // 成功的标识
            int flag = resultBean.getIsSuccess().equals("true") ? 1 : 0;
            if (flag != 1) {
                core.onFinish(flag, resultBean.getMessage(), null);
            } else {
                Object object = resultBean.getData();
                if (!(object instanceof List)) {
                    // 数据格式错误了的情况
                    core.onFinish(0, "数据格式不对", null);
                    // 结束
                    return;
                }
                List<Map<String, Object>> list = (List<Map<String, Object>>) object;
                // Every element is parsed, though only the first is delivered below.
                ArrayList<ProductDetailBean> result = new ArrayList<>();
                if (list != null && list.size() != 0) {
                    for (Map<String, Object> tempMap : list) {
                        result.add(ProductDetailBean.parse(tempMap));
                    }
                }

                // result is never null here, so only its size decides. With three maps in data,
                // core gets the bean parsed from the first. With an empty list, core gets a new
                // ProductDetailBean. Core never receives null on this path.
                core.onFinish(flag, resultBean.getMessage(), result != null ? result.size() != 0 ? result.get(0) : new ProductDetailBean() : new ProductDetailBean());
            }
        }

        /**
         * Forwards the error to core without printing the stack trace first.
         */
        @Override
        public void onError(Exception e) {
            // 数据访问错误了
            core.onError(e);
        }
    }
}
