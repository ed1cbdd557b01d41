/*
 * Declares the command contract: string constants naming each supported operation, run to perform
 * it, and isEnable and isVisiable to report its state. The implementations shown extend
 * BaseCommand, which answers true for isEnable and false for isVisiable, and start a network
 * request from run.
 */
package com.sv.travel.bll.command;

public interface Command {
    // 登录命令
    String LOGIN = "login";

    // 注册命令
    String REGISTER = "register";

    // 获取快巴所有路线
    String LOADALLBUSLINE = "load_all_bus_line";

    // 获取快巴某一路线
    String LOADDETAILBUSLINE = "load_detail_bus_line";

    // 获取快巴所有特别路线
    String LOADQGALLBUSLINE = "load_qg_all_bus_line";

    // 获取快巴某一特别路线
    String LOADQGDETAILBUSLINE = "load_qg_detail_bus_line";

    // 获取热卖路线
    String HOTTRIPLINE = "hot_trip_line";

    // 获取今日推荐路线
    String DAYLINE = "day_line";

    // 获取拼团景点线路(参数id)
    String GETTRIPLINEBYID = "get_trip_line_by_id";

    // 选择线路
    String SELECTLINE = "select_line";

    // 提交订单
    String SUBMMITORDER = "submmit_order";

    // 登上汽车
    String ONBUS = "on_bus";

    // 司机扫描
    String DRIVERSCANNING = "driver_scanning";

    // 申请开通专线
    String APPLYBUSLINE = "apply_bus_line";

    /**
     * 执行命令
     */
    void run();

    /**
     * 判定命令是否可执行
     */
    boolean isEnable();

    /**
     * 判定命令是否可用
     */
    boolean isVisiable();
}
