/*
 * Supplies the server endpoint URLs, each a fixed path appended to one host that is chosen when
 * the class loads.
 */
package com.jalririo.yingyudiandu.utils.constant;

/**
 * The server's addresses, all built from one host setting: the system property
 * "yingyudiandu.host", by default the stand-in server on this machine.
 */
public class NetConfig {
    /**
     * Read once at class load, so the property must be set before NetConfig is first used; a later
     * change reaches none of the URLs below.
     */
    public static final String HOST = System.getProperty("yingyudiandu.host", "http://localhost:8765");

    public static final String LOGIN = HOST + "/api/login";
    public static final String GET_USERINFO = HOST + "/api/userinfo";
    public static final String JUBAO_CONFIG = HOST + "/api/jubao_config";
    public static final String TASK_LIST = HOST + "/api/task_list";
    public static final String MAIN_USERINFO_INTEGRALTASK_NEW = HOST + "/api/integral_task";
    public static final String DIANDUSHU_CANADDSELFBOOK = HOST + "/api/can_add_selfbook";
    public static final String APP_UPDATE = HOST + "/api/app_update";
}
