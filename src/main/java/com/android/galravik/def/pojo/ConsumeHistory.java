/*
 * Represents either a consumption record (order, type, time, price, description) or a list title
 * row, marked by isTitle and title. The title fields default to false and "", so a new object is a
 * plain record.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class ConsumeHistory implements Serializable{
	private static final long serialVersionUID = 1L;
	private boolean isTitle=false;
    private String title="";
    /**
     * Package-private like the record fields below; set through setUIName or directly from the
     * same package.
     */
    String UIName;

    public String getUIName() {
        return UIName;
    }

    public void setUIName(String UIName) {
        this.UIName = UIName;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Sets the boolean flag; the lowercase settitle sets the title text.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    /**
     * Record fields are package-private and stored as strings exactly as given; nothing here
     * parses time or price.
     */
    String OrderID;/*      //订单ID         */
    String ConsumpType;/*	//消费类型		*/
    String ConsumpTime;/*	//消费时间		*/
    String ConsumpPrice;/*    	//交易金额     */
    String Discription;/* 	//消费说明*/

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getConsumpType() {
        return ConsumpType;
    }

    public void setConsumpType(String consumpType) {
        ConsumpType = consumpType;
    }

    public String getConsumpTime() {
        return ConsumpTime;
    }

    public void setConsumpTime(String consumpTime) {
        ConsumpTime = consumpTime;
    }

    public String getConsumpPrice() {
        return ConsumpPrice;
    }

    public void setConsumpPrice(String consumpPrice) {
        ConsumpPrice = consumpPrice;
    }

    public String getDiscription() {
        return Discription;
    }

    public void setDiscription(String discription) {
        Discription = discription;
    }
    
}
