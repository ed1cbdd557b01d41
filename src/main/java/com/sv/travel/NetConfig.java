/*
 * Builds the HTTP GET URLs the app sends to the travel server, with one static method per server
 * action. Each URL is made of scheme, host, port and a servlet path such as /baby/orgs/user.do,
 * then KEY and a method parameter naming the action, then that action's own fields as name=value
 * pairs. Map-based builders read their fields through MapUtil, so a missing key becomes 0, 0.0 or
 * an empty value rather than an error. Free text passes through encode, while numbers are appended
 * as they stand. Nothing is sent here; callers only get the string.
 */
package com.sv.travel;

import com.dralalix.osd.marketaccess.utils.MapUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class NetConfig {
    /**
     * Shared query pair included in every URL built here.
     */
    private static final String KEY = "key=10086";
    private static final String HTTP = "http://";
    // the server's address, settable with the system properties travel.host and travel.port
    private static final String HOST = System.getProperty("travel.host", "203.0.113.10");
    /**
     * The colon is part of PORT, so HOST + PORT needs no separator. Both are read once, when the
     * class loads, so system properties set later have no effect.
     */
    private static final String PORT = ":" + System.getProperty("travel.port", "8088");
    private static final String NAMESPACE = "/baby/tripLineAction.do?";
    private static final String ROOT = HTTP + HOST + PORT + NAMESPACE + KEY +"&";

    /**
     * Null becomes an empty value. Otherwise UTF-8 form encoding turns spaces into + and reserved
     * characters into %XX, so "A B&C" becomes "A+B%26C" and cannot split into a second parameter.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    // 登录
    public static String getLoginUrl(String u_lname, String u_pwd) {// 用户登录
        StringBuilder strBuilder = new StringBuilder();
        // Both credentials are encoded, so characters such as & or = stay inside their own
        // parameter.
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/orgs/user.do?")
                .append(KEY)
                .append("&method=login")
                .append("&user.u_lname=").append(encode(u_lname))
                .append("&user.u_pwd=").append(encode(u_pwd));
        return strBuilder.toString();
    }

    // 注册
    public static String getRegisterUrl(Map<String,Object> params){// 用户注册
        StringBuilder strBuilder = new StringBuilder();
        // Text fields come from the map as strings and are encoded. u_gerder, um_RoleId and
        // um_Balance go through getInt, so a value that is missing, a Long or non-numeric is sent
        // as 0.
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/orgs/user.do?")
                .append(KEY)
                .append("&method=addUser")
                .append("&user.u_lname=").append(encode(MapUtil.getString(params, "u_lname")))
                .append("&user.u_pwd=").append(encode(MapUtil.getString(params,"u_pwd")))
                .append("&user.u_name=").append(encode(MapUtil.getString(params, "u_name")))
                .append("&user.u_phone=").append(encode(MapUtil.getString(params, "u_phone")))
                .append("&user.u_mail=").append(encode(MapUtil.getString(params, "u_mail")))
                .append("&user.u_gerder=").append(MapUtil.getInt(params,"u_gerder"))
                .append("&user.userMsg[0].um_RoleId=").append(MapUtil.getInt(params,"um_RoleId"))
                .append("&user.userMsg[0].um_Balance=").append(MapUtil.getInt(params,"um_Balance"));
        return strBuilder.toString();
    }
    //获取热门路线列表信息
    public static String getHotTripLine(){return ROOT + "method=getHotTripLine";}
    //获取定制路线列表信息
    public static String getDayLine() {return ROOT + "method=getDayLine";}
    //获取精选路线信息
    public static String getSelectLine(){return ROOT + "method=getSelectLine";}

    //获取所有的通勤班车路线
    public static String getAllBusLine(){return HTTP + HOST + PORT + "/baby/buslineAction.do?" + KEY + "&method=getAllBusLine";}
    //获取某个通勤班车路线（参数） trip.t_id
    public static String getLineById(int id){return HTTP + HOST + PORT + "/baby/buslineAction.do?" + KEY + "&method=getLineById&trip.t_id=" + id;}

    //订单
    public static String getBusOrdUrl(int o_tiId, int o_uid, double o_price, String pb_startStation, String pb_endStation, String pb_startDate , String pb_endDate){//通勤订单添加
        StringBuilder strBuilder = new StringBuilder();
        // o_price is joined with + inside append, which uses Double.toString, so 12 is sent as
        // 12.0 and 12.5 as 12.5. Station names and dates are encoded.
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/orgs/ord.do?")
                .append(KEY).append("&method=").append("addBusOrd").append("&userOrder.o_TiId=")
                .append(o_tiId).append("&userOrder.o_uid=").append(o_uid).append("&userOrder.o_Price="+o_price)
                .append("&pay.pb_startStation=").append(encode(pb_startStation)).append("&pay.pb_endStation=")
                .append(encode(pb_endStation)).append("&pay.pb_startDate=").append(encode(pb_startDate))
                .append("&pay.pb_endDate=").append(encode(pb_endDate));
        return strBuilder.toString();
    }
    /**
     * Sends the same request as getBusOrdUrl, filled from a map with the keys o_tiId, o_uid,
     * o_price and the pb_ names. o_price goes through getDouble, so an Integer price is sent as
     * 0.0.
     */
    public static String getBusOrderUrl(Map<String,Object> params){//通勤订单添加
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/orgs/ord.do?")
                .append(KEY).append("&method=").append("addBusOrd").append("&userOrder.o_TiId=")
                .append(MapUtil.getInt(params, "o_tiId")).append("&userOrder.o_uid=").append(MapUtil.getInt(params, "o_uid"))
                .append("&userOrder.o_Price=").append(MapUtil.getDouble(params, "o_price"))
                .append("&pay.pb_startStation=").append(encode(MapUtil.getString(params, "pb_startStation"))).append("&pay.pb_endStation=")
                .append(encode(MapUtil.getString(params, "pb_endStation"))).append("&pay.pb_startDate=").append(encode(MapUtil.getString(params, "pb_startDate")))
                .append("&pay.pb_endDate=").append(encode(MapUtil.getString(params, "pb_endDate")));
        return strBuilder.toString();
    }
    public static String getAddOrder(Map<String,Object> params){//添加订单
        StringBuilder strBuilder = new StringBuilder();
        // This builder puts method before KEY and reads o_TiId and o_Price with capitals, unlike
        // getBusOrderUrl, so callers must use these exact key spellings.
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/orgs/ord.do?")
                .append("method=addOrd&").append(KEY).append("&userOrder.o_TiId=")
                .append(MapUtil.getInt(params,"o_TiId")).append("&userOrder.o_uid=").append(MapUtil.getInt(params,"o_uid"))
                .append("&userOrder.o_Sale=").append(MapUtil.getInt(params,"o_Sale"))
                .append("&userOrder.o_Price=").append(MapUtil.getDouble(params, "o_Price"))
                .append("&userOrder.o_status=").append(MapUtil.getInt(params,"o_status"))
                .append("&userOrder.o_Remark=").append(encode(MapUtil.getString(params,"o_Remark")));
        return strBuilder.toString();
    }
    public static String getOrderById(int id){//根据id查询订单
        // The id is an int, so it is appended without encoding. getOrderByUserId and
        // getOrderByStatus below follow the same pattern with o_uid and o_status.
        return HTTP + HOST + PORT + "/baby/orgs/ord.do?" + "method=getOrdById&" + KEY + "&userOrder.o_Id=" + id;
    }
    public static String getOrderByUserId(int id){return HTTP + HOST + PORT + "/baby/orgs/ord.do?" + "method=getOrdByUserId&" + KEY + "&userOrder.o_uid=" + id;}
    public static String getOrderByStatus(int status){return HTTP + HOST + PORT + "/baby/orgs/ord.do?" + "method=getOrdByStat&" + KEY + "&userOrder.o_status=" + status;}


    //二维码
    //乘坐通勤班车(乘客)
    public static String getOnBus(int userId){return HTTP + HOST + PORT + "/baby/qrcodeAction.do?" + KEY + "&method=getQRCodeByUserId&busLineuse.bs_userId=" + userId;}
    //司机扫描
    public static String getDriverScanning(Map<String,Object> params)
    {
        StringBuilder strBuilder = new StringBuilder();
        // bs_userId and bs_payId are sent as 0 when absent from the map; station names are
        // encoded.
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/qrcodeAction.do?")
                .append(KEY).append("&method=updateByQRCode&busLineuse.bs_userId=")
                .append(MapUtil.getInt(params,"bs_userId")).append("&busLineuse.bs_payId=")
                .append(MapUtil.getInt(params,"bs_payId")).append("&busLineuse.bs_startStation=")
                .append(encode(MapUtil.getString(params,"bs_startStation"))).append("&busLineuse.bs_endStation=")
                .append(encode(MapUtil.getString(params,"bs_endStation")));
        return strBuilder.toString();
    }


    //申请开通专线
    public static String getApplyBusLine(Map<String,Object> params)
    {
        StringBuilder strBuilder = new StringBuilder();
        // The method value setAppleLine must match the server's action name exactly as written.
        // ab_userid is read with getInt, and the other fields are encoded text.
        strBuilder.append(HTTP).append(HOST).append(PORT).append("/baby/buslineAction.do?")
                .append(KEY)
                .append("&method=setAppleLine")
                .append("&apply.ab_userid=").append(MapUtil.getInt(params,"ab_userid"))
                .append("&apply.ab_startName=").append(encode(MapUtil.getString(params,"ab_startName")))
                .append("&apply.ab_endName=").append(encode(MapUtil.getString(params,"ab_endName")))
                .append("&apply.ab_startDate=").append(encode(MapUtil.getString(params,"ab_startDate")))
                .append("&apply.ab_endDate=").append(encode(MapUtil.getString(params,"ab_endDate")))
                .append("&apply.ab_phone=").append(encode(MapUtil.getString(params,"ab_phone")));
        return strBuilder.toString();
    }

    //定制路线详情
    //获取单个定制路线实体
    public static String getTripLineById(int id){return HTTP + HOST + PORT + NAMESPACE + KEY + "&method=getTripLineById&trip.t_id=" + id;}
    //获取该定制路线特色亮点
    public static String getTripLineTeseDesc(int id){return HTTP + HOST + PORT + NAMESPACE + KEY + "&method=getTripLineTeseDesc&trip.t_id=" + id;}
    //获取该定制路线详细路线
    public static String getTripLineXLDesc(int id){return HTTP + HOST + PORT + NAMESPACE + KEY + "&method=getTripLineXLDesc&trip.t_id=" + id;}
    //获取该定制路线所有出行日期
    public static String getTripLineDate(int id){return HTTP + HOST + PORT + NAMESPACE + KEY + "&method=getTripLineDate&trip.t_id=" + id;}
    //获取该定制路线费用说明
    public static String getTripLineFeiysmDesc(int id){return HTTP + HOST + PORT + NAMESPACE + KEY + "&method=getTripLineFeiysmDesc&trip.t_id=" + id;}
    //获取该定制路线预定须知
    public static String getTripLineYuDXZDesc(int id){return HTTP + HOST + PORT + NAMESPACE + KEY + "&method=getTripLineYudxzDesc&trip.t_id=" + id;}




    //获取拼（特惠）通勤路线
    //获取所有的拼（特惠）通勤路线
    public static String getQGBusLine(){return HTTP + HOST + PORT + "/baby/buslineAction.do?" + KEY + "&method=getQGBusLine";}
    //获取某个拼（特惠）通勤路线（参数） trip.t_id
    public static String getQGLineById(int id){return HTTP + HOST + PORT + "/baby/buslineAction.do?" + KEY + "&method=getQGLineById&trip.t_id=" + id;}


}
