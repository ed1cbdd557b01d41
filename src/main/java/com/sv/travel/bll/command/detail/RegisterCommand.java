/*
 * Sends a GET request to the register URL and reports the outcome to the RegisterCore. The URL is
 * built from the parameters in core.getMap(). run puts the URL and method into a request map and
 * attaches a listener before starting DataAccess. The listener passes start and error events to
 * the core unchanged. It turns a Map response into a 1/0 flag and a message through ResultBean.
 * Exceptions thrown while setting up the request go to core.onError and do not leave run.
 */
package com.sv.travel.bll.command.detail;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.RegisterCore;
import com.sv.travel.tools.Logger;

import java.util.HashMap;
import java.util.Map;

public class RegisterCommand extends BaseCommand
{
	private RegisterCore core;

	public RegisterCommand(RegisterCore core)
	{
		this.core = core;
	}

	@Override
	public void run()
	{
		try
		{
			// Parameters travel inside the URL, because the request map carries only the URL and
			// the method.
			String url = NetConfig.getRegisterUrl(core.getMap());
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("access_url", url);
			map.put(NetAccess.METHOD, NetAccess.Method.GET);
			DataAccess access = DataAccess.getInstance();
			Logger.i("Litest", "登陆的请求数据为   "+map.toString());

			access.setRequsetMap(map);
			// The listener is attached before start(), so callbacks raised once the access starts
			// reach this command's core.
			access.setOnAccessListener(new MyOnAccessListener());
			access.start();

		} catch (Exception e)
		{
			e.printStackTrace();
			core.onError(e);
		}
	}

	/**
	 * The listener is a non-static inner class, so it reads the enclosing command's core field.
	 */
	private class MyOnAccessListener implements DataAccess.OnAccessListener
	{

		@Override
		public void onError(Exception exception)
		{
			exception.printStackTrace();
			core.onError(exception);
		}

		@Override
		public void onFinish(Object object)
		{
			Logger.i("Litest", "登陆返回的数据为    "+object.toString());
			// A response that is not a Map is reported as flag 0 with a fixed message, not as an
			// error.
			if (!(object instanceof Map))
			{
				core.onFinish(0, "数据格式不对");
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) object;
			ResultBean bean = ResultBean.parse(map);
			// Only the exact string "true" gives 1. For example, "false" or "True" gives 0.
			int flag = bean.getIsSuccess().equals("true") ? 1 : 0;
			core.onFinish(flag, bean.getMessage());

		}

		@Override
		public void onStart(Map<String, Object> map)
		{
			core.onStart(map);
		}

	}
}
