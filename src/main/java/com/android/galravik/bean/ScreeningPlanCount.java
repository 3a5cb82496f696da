/*
 * Holds screening counts split into three time bands plus a total, with the reply's success flag
 * and error text, all as unconverted strings. No method checks that the values are numeric or that
 * the three bands add up to SumScreeningPlan, so callers must parse and compare them themselves.
 */
package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 场次信息查询
 * 
 */
public class ScreeningPlanCount implements Serializable {
	private static final long serialVersionUID = 8843406890008481975L;
	/**
	 * Each band count is kept as text exactly as received, so it must be parsed before any sum or
	 * comparison.
	 */
	private String TwoHoursAgo;
	private String TwoToFivebetween;
	private String FiveHoursLater;
	private String SumScreeningPlan;
	private String success;

	private String errorInfo;

	public ScreeningPlanCount() {
		super();
	}

	/**
	 * Assigns six arguments in order. The three band counts and the sum are all String, so a
	 * swapped pair compiles without complaint and silently mislabels a band.
	 */
	public ScreeningPlanCount(String twoHoursAgo, String twoToFivebetween,
			String fiveHoursLater, String sumScreeningPlan, String success,
			String errorInfo) {
		super();
		TwoHoursAgo = twoHoursAgo;
		TwoToFivebetween = twoToFivebetween;
		FiveHoursLater = fiveHoursLater;
		SumScreeningPlan = sumScreeningPlan;
		this.success = success;
		this.errorInfo = errorInfo;
	}

	public String getTwoHoursAgo() {
		return TwoHoursAgo;
	}

	public void setTwoHoursAgo(String twoHoursAgo) {
		TwoHoursAgo = twoHoursAgo;
	}

	public String getTwoToFivebetween() {
		return TwoToFivebetween;
	}

	public void setTwoToFivebetween(String twoToFivebetween) {
		TwoToFivebetween = twoToFivebetween;
	}

	public String getFiveHoursLater() {
		return FiveHoursLater;
	}

	public void setFiveHoursLater(String fiveHoursLater) {
		FiveHoursLater = fiveHoursLater;
	}

	public String getSumScreeningPlan() {
		return SumScreeningPlan;
	}

	public void setSumScreeningPlan(String sumScreeningPlan) {
		SumScreeningPlan = sumScreeningPlan;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
