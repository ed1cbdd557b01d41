/*
 * Holds a user's profile and builds it from a user map in parse. parse does more than fill the
 * bean: it also passes the user id, the phone number and, when present, the role id to
 * SharedPreFerencesTools on every call. The role id comes from the first element of the "userMsg"
 * list. The creation and last-update times are converted from text with the pattern "yyyy-MM-dd
 * HH:mm:ss". Map keys differ from field names; for example u_lname fills userAccount and delflag
 * fills deleteflag.
 */
package com.sv.travel.bean;

import com.dralalix.osd.marketaccess.utils.MapUtil;
import com.sv.travel.tools.DateUtil;
import com.sv.travel.tools.SharedPreFerencesTools;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserBean implements Serializable {
    private int id;
    private String userName;
    private String userAccount;
    private String phone_number;
    private String email;
    private String userCode;
    private int userRoleId;
    private long lastupdatetime;
    private long createtime;
    private int deleteflag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(int userRoleId) {
        this.userRoleId = userRoleId;
    }

    public long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    /**
     * Has side effects beyond the returned bean: whichever user the map describes, its id and
     * phone are handed to SharedPreFerencesTools.
     */
    public static UserBean parse(Map<String, Object> map) {
        UserBean bean = new UserBean();
        bean.setId(MapUtil.getInt(map, "u_userId"));
        // Reads the same key as the line above a second time, so the bean and the stored id come
        // from one source value.
        SharedPreFerencesTools.setUserId(MapUtil.getInt(map, "u_userId"));
        SharedPreFerencesTools.setUserPhoneNo(MapUtil.getString(map, "u_phone"));
        bean.setUserName(MapUtil.getString(map, "u_name"));
        bean.setUserAccount(MapUtil.getString(map, "u_lname"));
        bean.setPhone_number(MapUtil.getString(map, "u_phone"));
        bean.setEmail(MapUtil.getString(map, "u_mail"));
        bean.setUserCode(MapUtil.getString(map, "u_code"));
        Object object = map.get("userMsg");
        // When userMsg is missing, not a List or empty, userRoleId keeps its default 0 and
        // SharedPreFerencesTools.setUserRoleId is not called.
        if (object instanceof List) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) object;
            if (list != null && list.size() != 0) {
                // Only the first entry is read; a user with several entries in userMsg gets the
                // role of index 0.
                bean.setUserRoleId(MapUtil.getInt(list.get(0), "um_RoleId"));
                SharedPreFerencesTools.setUserRoleId(MapUtil.getInt(list.get(0), "um_RoleId"));
            }
        }
        bean.setDeleteflag(MapUtil.getInt(map, "delflag"));
        // The text must follow "yyyy-MM-dd HH:mm:ss", a date, then a space, then hours, minutes
        // and seconds; what comes back for other text is up to DateUtil.StringToLong.
        bean.setCreatetime(DateUtil.StringToLong(MapUtil.getString(map, "u_regTime"), "yyyy-MM-dd HH:mm:ss"));
        bean.setLastupdatetime(DateUtil.StringToLong(MapUtil.getString(map, "modifyDate"), "yyyy-MM-dd HH:mm:ss"));
        return bean;
    }
}
