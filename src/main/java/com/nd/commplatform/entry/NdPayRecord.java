/*
 * A plain mutable holder for one record that the caller fills through setters. Nothing is
 * validated or derived, and unset fields read as null or 0.
 */
package com.nd.commplatform.entry;

/**
 * One pay record: order serial, app, time, product, count and the 91 beans paid.
 */
public class NdPayRecord {

	private String serial;
	private String appName;
	private String time;
	private String productName;
	private int count;
	/**
	 * A double, so an amount with a fraction is kept as given; time above stays unparsed text.
	 */
	private double pay91Bean;

	public String getSerial() {
		return serial;
	}

	public String getAppName() {
		return appName;
	}

	public String getTime() {
		return time;
	}

	public String getProductName() {
		return productName;
	}

	public int getCount() {
		return count;
	}

	public double getPay91Bean() {
		return pay91Bean;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPay91Bean(double pay91Bean) {
		this.pay91Bean = pay91Bean;
	}
}
