package com.weldano.android.shellbaysupplier.order.modle;

/** One step of a parcel's tracking trace. */
public class LogisticsBean {

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}
