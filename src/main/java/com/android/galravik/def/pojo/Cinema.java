/*
 * Holds one cinema's details as raw strings and converts several of them on read. Flags compare
 * against "0", scores and coordinates parse to numbers with fallbacks, and the name is trimmed.
 * distance is a public field set from outside; nothing here computes it. Flag getters need their
 * field set, while the numeric and name getters absorb null or bad input.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

/**
 * 影院信息
 */
public class Cinema implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String CinemaID;
	private String CityID; 
	private String Disctrict;
	/**
	 * Defaults to "1", so a cinema whose type is never set counts as online; only "2" makes
	 * isOnLineCinema return false.
	 */
	private String IsOnline="1";//影院类型，2：非在线影院
	private String CinemaName;   //影院名称
	
	private String IsPhonePay;//是否支持手机支付
	private String Address;   //地址
	private String CinemabusLine; //公交路线
	private String Description;//说明
	private String Longitude; //影院经度
	private String Scores;   //评分
	private String IsRepast;//是否有饮食
	private String IsMall;//是否有商城
	private String IsIMax;
	private String IsOcular;//是否观影眼镜
	private String IsPark;
	private String SupportProduct;
	private String BusinessCircle;
	private String LTLatitude;
	private String LTLongitude;
	private String SpecialDes;
	private String Latitude;
	private String Mobile;
	
	
	/**
	 * Public, so callers may write it directly or through setDistance; toString includes it.
	 */
	public double distance;
	
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getIsOnline() {
		return IsOnline;
	}
	/**
	 * Any value other than "0" counts as true, including "" and "2", and a null field throws
	 * NullPointerException. The other flag getters follow the same rule.
	 */
	public boolean getIsRepast() {
		return !IsRepast.equals("0");
	}
	public void setIsRepast(String isRepast) {
		IsRepast = isRepast;
	}
	public boolean getIsMall() {
		return !IsMall.equals("0");
	}
	public void setIsMall(String isMall) {
		IsMall = isMall;
	}
	public boolean getIsIMax() {
		return !IsIMax.equals("0");
	}
	public void setIsIMax(String isIMax) {
		IsIMax = isIMax;
	}
	public boolean getIsOcular() {
		return !IsOcular.equals("0");
	}
	public void setIsOcular(String isOcular) {
		IsOcular = isOcular;
	}
	/**
	 * Null or non-numeric scores are caught here and yield 0; for example, "4.5" gives 4.5f and
	 * "n/a" gives 0.
	 */
	public float getScores() {
		float v;
		try {
			v = Float.parseFloat(Scores);
		} catch (Exception ex) {
			v = 0;
		}
		return v;
	}

	public void setScores(String scores) {
		Scores = scores;
	}

	/**
	 * Returns "" instead of null, so callers can compare or concatenate without a null check.
	 */
	public String getCinemaID() {
		return CinemaID == null ? "" : CinemaID;
	}

	public void setCinemaID(String cinemaID) {
		CinemaID = cinemaID;
	}

	/**
	 * Returns the same field as getIsOnline; isOnLineCinema reads through this one.
	 */
	public String getIsonline() {
		return IsOnline;
	}

	public void setIsOnline(String isonline) {
		IsOnline = isonline;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getDisctrict() {
		return Disctrict;
	}

	public void setDisctrict(String disctrict) {
		Disctrict = disctrict;
	}

	/**
	 * Trims surrounding spaces; a null name throws inside the try, and the method returns "".
	 */
	public String getCinemaName() {
		String rs = "";
		try {
			rs = CinemaName.trim();
		} catch (Exception ex) {
		}
		return rs;
	}

	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}

	public String getIsPhonePay() {
		return IsPhonePay;
	}

	public void setIsPhonePay(String isPhonePay) {
		IsPhonePay = isPhonePay;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCinemabusLine() {
		return CinemabusLine;
	}

	public void setCinemabusLine(String cinemabusLine) {
		CinemabusLine = cinemabusLine;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getSpecialDes() {
		return SpecialDes;
	}

	public void setSpecialDes(String specialDes) {
		SpecialDes = specialDes;
	}

	/**
	 * Returns -1 when the value is null, empty or unparseable, so -1 marks an unknown coordinate;
	 * "116.4" gives 116.4. The other coordinate getters follow the same rule.
	 */
	public double getLongitude() {
		double p =-1;
		try {
			if (Longitude != null&&!Longitude.equals(""))
				p = Double.parseDouble(Longitude);
		} catch (Exception ex) {
		}
		return p;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		double p =-1;
		try {
			if (Latitude != null&&!Latitude.equals(""))
				p = Double.parseDouble(Latitude);
		} catch (Exception ex) {
		}
		return p;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public double getLTLongitude() {
		double p = -1;
		try {
			if (LTLongitude != null&&!LTLongitude.equals(""))
				p = Double.parseDouble(LTLongitude);
		} catch (Exception ex) {
		}
		return p;
	}
	public void setLTLongitude(String lTLongitude) {
		LTLongitude = lTLongitude;
	}
	public double getLTLatitude() {
		double p =-1;
		try {
			if (LTLatitude != null&&!LTLatitude.equals(""))
				p = Double.parseDouble(LTLatitude);
		} catch (Exception ex) {
		}
		return p;
	}
	public void setLTLatitude(String lTLatitude) {
		LTLatitude = lTLatitude;
	}
	public String getBusinessCircle() {
		try{
    		// Cuts the text to its first five characters, so "Central Plaza" becomes "Centr"; a
    		// null field makes length() throw, and the catch returns null.
    		if(BusinessCircle.length()>5){
    			return BusinessCircle.substring(0, 5);
    		}
        }catch(Exception e){
        	return BusinessCircle;
        }
		return BusinessCircle;
	}
	public void setBusinessCircle(String businessCircle) {
		BusinessCircle = businessCircle;
	}
	public boolean getIsPark() {
		return !IsPark.equals("0");
	}
	public void setIsPark(String isPark) {
		IsPark = isPark;
	}
	
	public String getSupportProduct() {
		return SupportProduct;
	}
	public void setSupportProduct(String supportProduct) {
		SupportProduct = supportProduct;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	/**
	 * Compares against "2" only, so a null value throws and any other value, including "", means
	 * online.
	 */
	public boolean isOnLineCinema() {
		if(getIsonline().equals("2")) return false;
		return true;
	}
	
	/**
	 * Prints the raw stored strings, not the converted getter values.
	 */
	@Override
	public String toString() {
		return "Cinema [Address=" + Address + ", BusinessCircle="
				+ BusinessCircle + ", CinemaID=" + CinemaID + ", CinemaName="
				+ CinemaName + ", CinemabusLine=" + CinemabusLine + ", CityID="
				+ CityID + ", Description=" + Description + ", Disctrict="
				+ Disctrict + ", IsIMax=" + IsIMax + ", IsMall=" + IsMall
				+ ", IsOcular=" + IsOcular + ", IsOnline=" + IsOnline
				+ ", IsPark=" + IsPark + ", IsPhonePay=" + IsPhonePay
				+ ", IsRepast=" + IsRepast + ", LTLatitude=" + LTLatitude
				+ ", LTLongitude=" + LTLongitude + ", Latitude=" + Latitude
				+ ", Longitude=" + Longitude + ", Mobile=" + Mobile
				+ ", Scores=" + Scores + ", SpecialDes=" + SpecialDes
				+ ", SupportProduct=" + SupportProduct + ", distance="
				+ distance + "]";
	}
}
