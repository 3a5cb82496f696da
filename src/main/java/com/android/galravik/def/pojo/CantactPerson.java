package com.android.galravik.def.pojo;

/**
 * 联系人
 * 
 */
public class CantactPerson {
	/**
	 * 联系人姓名
	 */
	private String name;

	public String getName() {
		return name;
	}
}
