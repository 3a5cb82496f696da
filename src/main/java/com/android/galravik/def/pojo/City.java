/*
 * Holds a city's id, names and coordinates, plus two display flags for grouped lists. Coordinates
 * are stored as strings and parsed on read with fixed fallbacks. The first letter is trimmed, with
 * a one-space fallback. Beijing is a shared constant built with the two-argument constructor.
 */
package com.android.galravik.def.pojo;

import android.text.TextUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class City implements Serializable{

    /**
     * A single shared instance; changing its public fields changes it for every user.
     */
    public final static City Beijing = new City("1", "北京");//北京城市编号为1
    public boolean isHead = false;//true:该城市的显示为一个区块的头，false:不是
    public String CityID;/*城市ID*/
    public String CityName;/*城市名称*/
    public String ProvinceName;/*省名称*/
    private String FirstLetter;/*城市名称首字母*/
    private String IsHot;/*是否热门城市*/
    private String Latitude;/*纬度*/
    private String Longitude;/*经度*/
    public boolean isStatusHead;
    public City() {

    }

    public City(String cityID, String cityName) {
        // Delegates with an empty province name, so ProvinceName is "" rather than null.
        this(cityID, cityName, "");
    }

    public City(String cityID, String cityName, String provinceName) {
        CityID = cityID;
        CityName = cityName;
        ProvinceName = provinceName;
    }

    /**
     * Falls back to 116.33236 when the string is null or unparseable, since parseDouble throws and
     * the catch keeps the default.
     */
    public double getLongitude() {
        double p = 116.33236;
        try {
            p = Double.parseDouble(Longitude);
        } catch (Exception ex) {
        }
        return p;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /**
     * Same parsing rule, with 39.97355 as the fallback.
     */
    public double getLatitude() {
        double p = 39.97355;
        try {
            p = Double.parseDouble(Latitude);
        } catch (Exception ex) {
        }
        return p;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getFirstLetter() {
        // Null or empty gives a single space; otherwise surrounding spaces are trimmed, so " B "
        // gives "B".
        return TextUtils.isEmpty(FirstLetter)?" ":FirstLetter.trim();
    }

    public void setFirstLetter(String firstLetter) {
        FirstLetter = firstLetter;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        IsHot = isHot;
    }

    /**
     * isHead and isStatusHead are also public, so they can be set without these accessors.
     */
    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean isHead) {
        this.isHead = isHead;
    }

    public boolean isStatusHead() {
        return isStatusHead;
    }
    public void setStatusHead(boolean isStatusHead) {
        this.isStatusHead = isStatusHead;
    }

	@Override
	public String toString() {
		return "City [CityID=" + CityID + ", CityName=" + CityName
				+ ", FirstLetter=" + FirstLetter + ", IsHot=" + IsHot
				+ ", Latitude=" + Latitude + ", Longitude=" + Longitude
				+ ", ProvinceName=" + ProvinceName + ", isHead=" + isHead
				+ ", isStatusHead=" + isStatusHead + "]";
	}

    
}
