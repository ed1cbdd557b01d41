/*
 * Keeps the local "user" table in step with lists of UserBean objects and reads them back. The
 * updateAllUser overloads walk the input and, for each bean, use judgeUser to pick between
 * updateUser and addUser, so a user id already stored is overwritten rather than added twice.
 * getUserList builds a raw SELECT, maps each cursor row back into a UserBean and returns the list
 * ordered by creation time. All database access goes through the SQLiteDBHelper passed in.
 */
package com.sv.travel.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.sv.travel.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDBDeviceModelInfo {


	/**
	 * check whether a user with the given id exists in db
	 * @param db
	 * @param id
	 * @return
	 */
	private static boolean judgeUser(SQLiteDBHelper db,
			int id) {
		// Counts rows whose id matches; the id is an int, so concatenating it into the selection
		// cannot add other SQL. The cursor is closed before returning.
		Cursor c = db.queryTheCursor("user", null, "id=" + id, null, null, null,
				null);
		boolean exists = c.getCount() > 0;
		c.close();
		return exists;
	}
	
	/**
	 * Upsert per bean: ids already present are updated, others inserted. A null or empty list does
	 * nothing.
	 */
	public static void updateAllUser(SQLiteDBHelper db,List<UserBean> list){
		if(list == null || list.size() == 0){
			return ;
		}
		for (UserBean modelBean : list) {
			if(judgeUser(db, modelBean.getId())){
				updateUser(db, modelBean);
			}else{
				addUser(db, modelBean);
			}
		}
	}
	
	/**
	 * Array form of the list overload above, with the same upsert rule and the same early return
	 * on null or empty input.
	 */
	public static void updateAllUser(SQLiteDBHelper db,UserBean[] list){
		if(list == null || list.length == 0){
			return ;
		}
		for (UserBean modelBean : list) {
			if(judgeUser(db, modelBean.getId())){
				updateUser(db, modelBean);
			}else{
				addUser(db, modelBean);
			}
		}
	}
	
	public static void updateUser(SQLiteDBHelper db,
			UserBean modelBean) {
		//update the existing user's data
		ContentValues values = new ContentValues();
		// The id is written too, but it equals the row matched by the where clause, so it stays
		// unchanged.
		values.put("id", modelBean.getId());
		values.put("userName", modelBean.getUserName());
		values.put("userAccount", modelBean.getUserAccount());
		values.put("phone_number", modelBean.getPhone_number());
		values.put("email", modelBean.getEmail());
		values.put("userCode", modelBean.getUserCode());
		values.put("userRoleId", modelBean.getUserRoleId());
		// SQLite matches column names regardless of case, so "createTime" here reaches the table's
		// "createtime" column.
		values.put("createTime", modelBean.getCreatetime());
		values.put("lastUpdateTime", modelBean.getLastupdatetime());
		values.put("deleteFlag", modelBean.getDeleteflag());
		db.update("user", values, "id=?",
				new String[] { modelBean.getId() + "" });
	}

	public static void addUser(SQLiteDBHelper db,
			UserBean modelBean) {
		ContentValues values = new ContentValues();
		values.put("id", modelBean.getId());
		values.put("userName", modelBean.getUserName());
		values.put("userAccount", modelBean.getUserAccount());
		values.put("phone_number", modelBean.getPhone_number());
		values.put("email", modelBean.getEmail());
		values.put("userCode", modelBean.getUserCode());
		values.put("userRoleId", modelBean.getUserRoleId());
		values.put("createTime", modelBean.getCreatetime());
		values.put("lastUpdateTime", modelBean.getLastupdatetime());
		values.put("deleteFlag", modelBean.getDeleteflag());
		// The table declares no key on id, so insert alone would accept a duplicate id; callers
		// that must avoid duplicates go through updateAllUser.
		db.insert("user", null, values);
	}

	/**
	 * get the user list
	 * @param db
	 * @param where
	 * @return
	 */
	public static List<UserBean> getUserList(SQLiteDBHelper db,
			String where) {

		// The caller's text is placed after "select * from user " as-is, so it must carry its own
		// keyword: "where deleteflag=0" gives "select * from user where deleteflag=0 order by
		// createTime asc". Null means no filter, returning every row.
		String s = where;
		if (s == null) {
			s = "";
		}
		List<UserBean> list = new ArrayList<UserBean>();
		String strSQL = "select * from user "
				+ s + " order by createTime asc";

		Cursor c = db.queryTheCursor(strSQL);

		// No rows yields an empty list, never null.
		if (c.getCount() <= 0) {
			c.close();
			return list;
		}
		while(c.moveToNext()){
			UserBean bean = new UserBean();
			//set the value
			bean.setId(c.getInt(c.getColumnIndex("id")));
			bean.setUserName(c.getString(c.getColumnIndex("userName")));
			bean.setUserAccount(c.getString(c.getColumnIndex("userAccount")));
			bean.setPhone_number(c.getString(c.getColumnIndex("phone_number")));
			bean.setEmail(c.getString(c.getColumnIndex("email")));
			bean.setUserCode(c.getString(c.getColumnIndex("userCode")));
			bean.setUserRoleId(c.getInt(c.getColumnIndex("userRoleId")));
			bean.setCreatetime(c.getLong(c.getColumnIndex("createtime")));
			bean.setLastupdatetime(c.getLong(c.getColumnIndex("lastupdatetime")));
			bean.setDeleteflag(c.getInt(c.getColumnIndex("deleteflag")));
			list.add(bean);
		}
		c.close();
		return list;
	}

	
}
