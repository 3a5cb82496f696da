package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 常去影院
 */
public class ConcernCinemaInfo implements Serializable{
	private static final long serialVersionUID = 8843406890008481975L;
}
