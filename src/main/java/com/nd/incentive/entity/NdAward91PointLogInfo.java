/*
 * Records one points-change log entry: time, text, client platform, source app and the point
 * delta. The platform arrives as an integer code and is turned into a readable name when set, so
 * setOs takes an int while getOs returns a String.
 */
package com.nd.incentive.entity;

public class NdAward91PointLogInfo {
	/**
	 * 日志创建时间
	 */
	private String	time;

	/**
	 * 日志描述，一段文本信息
	 */
	private String	operate;

	/**
	 * 客户端来源，如iOS、Android、PC等
	 */
	private String	os;

	/**
	 * 任务触发来源游戏ID
	 */
	private int		appId;

	/**
	 * 游戏名称
	 */
	private String	appName;
	/**
	 * 此条日志改变的积分数
	 */
	private int point;

	/**
	 * Maps single-bit platform codes to names. Any other value, including combined bits such as
	 * 0x3, falls through to its decimal text, so 3 gives "3".
	 */
	private String toOsName(int osInt) {
		switch (osInt) {
		case 0x1:
			return "iOS";
		case 0x2:
			return "WM";
		case 0x4:
			return "S40";
		case 0x8:
			return "Android";
		case 0x10:
			return "WP7";
		case 0x20:
			return "PC";
		}
		return String.valueOf(osInt);
	}

	public NdAward91PointLogInfo() {
	}

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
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

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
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
}
