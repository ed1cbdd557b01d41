/*
 * Logs a user in. run() reads "account" and "passW" from the core's map, builds the login URL with
 * NetConfig.getLoginUrl and sends it as GET through DataAccess. On a successful reply, the first
 * user record is parsed into a UserBean and passed to SQLiteDBDeviceModelInfo.updateAllUser before
 * the core is told. The core receives only a flag and a message, never the user object.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bean.UserBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.LoginCore;
import com.sv.travel.data.SQLiteDBDeviceModelInfo;
import com.sv.travel.data.SQLiteDBHelper;
import com.sv.travel.tools.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆的命令
 */
public class LoginCommand extends BaseCommand {

    private LoginCore core;

    public LoginCommand(LoginCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        try {
            // Both keys must be present in core.getMap(). A missing one makes toString() throw,
            // and that exception is caught below and reported through core.onError.
            String url = NetConfig.getLoginUrl(core.getMap().get("account").toString(),
                    core.getMap().get("passW").toString());
            Map<String, Object> map = new HashMap<>();
            map.put("access_url", url);
            map.put(NetAccess.METHOD, NetAccess.Method.GET);
            DataAccess access = DataAccess.getInstance();
            // only the keys are logged, the url carries the password
            Logger.i("TravelLog", "登陆的请求数据为   " + map.keySet().toString());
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
            // the response carries the user's account data, only its shape is logged
            Logger.i("TravelLog", "登陆返回的数据为    " + response.getClass().getSimpleName());
            // A non-Map reply ends with flag 0 and the fixed format-error message. This core's
            // onFinish takes no data argument.
            if (!(response instanceof Map)) {
                core.onFinish(0, "数据格式不对");
            } else {
                Map<String, Object> resMap = (Map) response;
                Log.i("TravelLog", "获取热卖路线   " + resMap.keySet().toString());
                ResultBean bean = ResultBean.parse(resMap);
                // Login succeeds only when isSuccess is exactly "true". Any other value returns
                // the server's message with flag 0.
                boolean isSuccess = bean.getIsSuccess().equals("true");
                int flag = isSuccess ? 1 : 0;
                String message = bean.getMessage();
                if (flag != 1) {
                    core.onFinish(flag, message);
                } else {
                    Object obj = bean.getData();
                    // Even after a reported success, a null or non-List data field is turned into
                    // flag 0 with the format-error message.
                    if (!(obj instanceof List)) {
                        core.onFinish(0, "数据格式不对");
                    } else {
                        List<Map<String, Object>> listMap = (List) obj;
                        // Success needs at least one user record. Only the first is used, wrapped
                        // in a one-element array because updateAllUser takes an array.
                        if (listMap!=null&&listMap.size()!=0){
                            UserBean userBean = UserBean.parse(listMap.get(0));
                            SQLiteDBDeviceModelInfo.updateAllUser(SQLiteDBHelper.getInstance(),
                                    new UserBean[]{userBean});
                        }else{
                            // An empty list turns a server success into flag 0 with a separate
                            // data-error message. The return stops the success call below from
                            // also firing.
                            core.onFinish(0, "数据错误");
                            return;
                        }
                        // Reached only after updateAllUser has returned, so flag 1 reaches the
                        // core after the user record has been handed to the local database.
                        core.onFinish(flag, message);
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
