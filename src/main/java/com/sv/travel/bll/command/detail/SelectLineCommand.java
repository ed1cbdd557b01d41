/*
 * Fetches the selected scenery lines with a parameterless GET request and hands them to a
 * SelectLineCore as SceneryLineBean objects. run sends the request through DataAccess with a
 * listener attached. onFinish validates the response in three stages: the response is a Map,
 * ResultBean reports "true", and its data is a List. Failing any stage ends with flag 0 and a null
 * list. Success always gives flag 1 with a non-null list.
 */
package com.sv.travel.bll.command.detail;

import android.util.Log;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.sv.travel.NetConfig;
import com.sv.travel.bean.ResultBean;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.BaseCommand;
import com.sv.travel.bll.core.SelectLineCore;
import com.sv.travel.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLineCommand extends BaseCommand
{
	private SelectLineCore core;

	public SelectLineCommand(SelectLineCore core)
	{
		this.core = core;
	}

	@Override
	public void run()
	{
		try
		{
			// No core map is read here, so the URL is the same on every call.
			String url = NetConfig.getSelectLine();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("access_url", url);
			map.put(NetAccess.METHOD, NetAccess.Method.GET);
			DataAccess access = DataAccess.getInstance();
			Logger.i("Litest", "获取精选路线的请求数据为   "+map.toString());
			access.setRequsetMap(map);
			access.setOnAccessListener(new MyOnAccessListener());
			access.start();

		} catch (Exception e)
		{
			e.printStackTrace();
			core.onError(e);
		}
	}

	private class MyOnAccessListener implements DataAccess.OnAccessListener
	{

		@Override
		public void onError(Exception exception)
		{
			exception.printStackTrace();
			core.onError(exception);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Object object)
		{
			Logger.i("Litest", "获取到的精选路线为    "+object.toString());
			if (!(object instanceof Map))
			{
				// Each failure path passes null as the list. Callers must check the flag before
				// using the list.
				core.onFinish(0, "数据格式不对",null);
				return;
			}
			
			Map<String, Object> map = (Map<String, Object>) object;
			Log.i("Litest", "获取精选路线   "+map.toString());
			ResultBean bean = ResultBean.parse(map);
			int flag = bean.getIsSuccess().equals("true") ? 1 : 0;
			// A server-side failure forwards the server's message rather than the fixed format
			// message.
			if (flag != 1)
			{
				core.onFinish(flag, bean.getMessage(),null);
				return;
			}
			Object dataObject = bean.getData();
			// The payload under the bean's data must itself be a List. Any other shape counts as
			// bad format.
			if (!(dataObject instanceof List))
			{
				core.onFinish(0, "数据格式不对",null);
				return;
			}
			List<Map<String, Object>> mapList = (List<Map<String, Object>>) dataObject;
			List<SceneryLineBean> list = new ArrayList<SceneryLineBean>();
			// An empty data list still gives an empty list with flag 1, not null.
			if (null != mapList && 0 != mapList.size())
			{
				for (Map<String, Object> tempMap : mapList)
				{
					// Each element is treated as a Map and parsed into one bean, keeping the
					// server's order.
					list.add(SceneryLineBean.parse(tempMap));
				}
			}

			// The flag is always 1 here, because every non-1 flag returned earlier.
			core.onFinish(1, bean.getMessage(),list);

		}

		@Override
		public void onStart(Map<String, Object> map)
		{
			core.onStart(map);
		}

	}
}
