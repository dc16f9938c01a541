/*
 * Groups logistics companies under one letter, holding that letter and a list of
 * LogisticsCompanyBean entries; toString prints both, the list through its own toString, or null
 * when unset.
 */
package com.weldano.android.shellbaysupplier.order.modle;

import java.util.List;

/** 物流公司类型 **/
public class LogisticsCompanyTypeBean {

	private String letter;

	private List<LogisticsCompanyBean> infos;

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public List<LogisticsCompanyBean> getInfos() {
		return infos;
	}

	public void setInfos(List<LogisticsCompanyBean> infos) {
		this.infos = infos;
	}

	@Override
	public String toString() {
		return "LogisticsCompanyTypeBean [letter=" + letter + ", infos=" + infos + "]";
	}

}
