/*
 * A TextView that counts down a payment window as "minutes : seconds", ticking once a second. The
 * single CountDownTimer is held in a static field, so starting a countdown on any instance cancels
 * the one running on any other. When the countdown ends, it calls the listener and, if an order id
 * is set, sends a release-order request. A listener must be set before the end is reached, or
 * nothing happens at the end at all.
 */
package com.android.galravik.def.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimeClock extends TextView
{
	private TimeOutListener mTimeOut;
	static CountDownTimer Timer;
	/**
	 * Shared by all instances: cleared at the start of setTime and set again when a new CountDown
	 * is built, and onFinish calls onTimeOut only while it is true.
	 */
	static boolean timeOutOn=false;
	String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTimeOutListener(TimeOutListener timeOut)
	{
		mTimeOut = timeOut;
	}

	public TimeClock(Context context)
	{
		super(context);
	}

	public TimeClock(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public TimeClock(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	class CountDown extends CountDownTimer {
		
		public  CountDown(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
			timeOutOn=true;
		}
		/**
		 * Pads the seconds to two digits (5 becomes "05"); the minutes are not padded.
		 */
		DecimalFormat df=new DecimalFormat("#00");
		 
		@Override
		public void onFinish() {
			// Without a listener, the final "0 : 0" text and the order release are both skipped.
			if(mTimeOut!=null){
				if(timeOutOn){
					mTimeOut.onTimeOut();
				}
				
				setText("0"+" : "+"0");
				if(orderId!=null){
					relaseOrder();
				}
			}
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For 754000 ms left: 754000 % 3600000 / 60000 = 12 minutes and 754000 % 60000 / 1000
			// = 34 seconds, shown as "12 : 34". Minutes wrap at one hour, and mills holds whole
			// seconds.
			int minute =(int) (millisUntilFinished % 86400000L) % 3600000 / 60000;
			int mills=(int)(millisUntilFinished % 86400000L) % 3600000 % 60000 / 1000;
			df.format(mills);
			setText(minute+" : "+df.format(mills));
		}
		
	}

	public void setTime(long time)
	{
		timeOutOn=false;
		if(Timer!=null){
			Timer.cancel();
			Timer=null;	
		}
		// The old timer is already cancelled here, so a zero or negative time shows a fixed zero
		// text and leaves no timer running.
		if(time<=0){
			setText("剩余支付时间 0 : 0");
			return;
		}
		Timer = new CountDown(time,1000);
		Timer.start();
	}
	
	/**
	 * Sends one request holding the release parameters for getOrderId(); the success and error
	 * results are ignored, and a cancel only closes the shared dialog.
	 */
	private void relaseOrder(){

		List<Map> properties = new ArrayList<Map>();
		Map relaseOrder = Parameters.ReleaseOrder(getOrderId());
		properties.add(relaseOrder);
		AssemblyInfo payNoWFM=new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			
			@Override
			public void onFinished(GalraVikNetResponse result) {			
			}

			@Override
			public void onException(GalraVikNetException exception) {
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, properties);
		payNoWFM.execute();
		
	}

	public static interface TimeOutListener
	{
		void onTimeOut();
	}
}
