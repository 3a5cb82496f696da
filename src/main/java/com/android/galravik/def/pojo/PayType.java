/*
 * Pairs a payment option's index, name, price and unit with the View that shows it, its background
 * resource id and an optional unselected-state Drawable.
 */
package com.android.galravik.def.pojo;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

public class PayType implements Serializable {

	private int backgroundResource;
	private View view;

	private int index;

	/**
	 * name, price and unit are public and read directly; the other fields go through accessors.
	 */
	public String name;

	public double price;

	public String unit;

	private Drawable unselectBg = null;

	public PayType() {
		super();
	}

	/**
	 * resource is stored as backgroundResource. The no-argument constructor leaves index, price
	 * and backgroundResource at 0 and the references null.
	 */
	public PayType(int index, String name, double price, String unit, View view,
			int resource) {
		super();
		this.index = index;
		this.name = name;
		this.price = price;
		this.unit = unit;
		this.view = view;
		this.backgroundResource = resource;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Drawable getUnselectBg() {
		return unselectBg;
	}

	public void setUnselectBg(Drawable unselectBg) {
		this.unselectBg = unselectBg;
	}

}
