/*
 * Serializable record of one incentive task log entry: points, description, time, source type and
 * name, source app, client platform and a list of extended entries. As in the point log entity,
 * the platform is set as an integer code and stored as its display name, so the setter and getter
 * types differ. All other accessors store and return values as given.
 */
package com.nd.incentive.entity;

import java.io.Serializable;
import java.util.List;

public class NdAwardIncentiveLogInfo implements Serializable {

    /**
     * Keep this value unchanged so that previously serialized instances still deserialize;
     * altering it makes them unreadable.
     */
    private static final long serialVersionUID = -131601007777348722L;
    /**
     * 任务点数
     */
    private int       point;

    /**
     * 任务描述
     */
    private String    operate;

    /**
     * 任务产生时间
     */
    private String    time;

    /**
     * 任务触发来源编号
     */
    private int       type;

    /**
     * 任务触发来源名称，如：系统奖励
     */
    private String    typeName;

    /**
     * 任务触发来源游戏ID
     */
    private int       appId;

    /**
     * 游戏名称
     */
    private String    appName;

    /**
     * 客户端来源，如iOS、Android、PC等
     */
    private String    os;

    /**
     * 扩展日志
     */
    private List<NdIncentiveExInfo> exList;

    /**
     * Codes 0x1 to 0x20 become names, and anything else becomes its decimal string, so 64 yields
     * "64".
     */
    private String toOsName(int osInt) {
        String osStr;
        switch (osInt) {
        case 0x1:
            osStr = "iOS";
            break;
        case 0x2:
            osStr = "WM";
            break;
        case 0x4:
            osStr = "S40";
            break;
        case 0x8:
            osStr = "Android";
            break;
        case 0x10:
            osStr = "WP7";
            break;
        case 0x20:
            osStr = "PC";
            break;
        default:
            osStr = String.valueOf(osInt);
            break;
        }
        return osStr;
    }

    public NdAwardIncentiveLogInfo() {
        // do nothing
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public List<NdIncentiveExInfo> getExList() {
        return exList;
    }

    public String getOperate() {
        return operate;
    }

    public String getOs() {
        return os;
    }

    public int getPoint() {
        return point;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * This stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setExList(List<NdIncentiveExInfo> exList) {
        this.exList = exList;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setOs(int os) {
        this.os = toOsName(os);
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
