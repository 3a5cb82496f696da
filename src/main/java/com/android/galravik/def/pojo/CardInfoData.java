/*
 * Groups card, city and cinema strings in package-private fields with no accessors or
 * serialization.
 */
package com.android.galravik.def.pojo;

public class CardInfoData {
  
	String Abbreviation;
	String CinemaID;
	String CinemaName;
	String CinemaState;
	String  CardInfo;
	String  CardName;
	String  Descriptionion;	
	String  CityInfo;
	String  CityID;
	String  CityName;
	String  CinemaInfo;

}
