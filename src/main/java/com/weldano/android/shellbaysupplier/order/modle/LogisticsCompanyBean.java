package com.weldano.android.shellbaysupplier.order.modle;

/** One courier company, as listed by the company search. */
public class LogisticsCompanyBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
