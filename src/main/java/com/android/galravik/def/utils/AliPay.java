package com.android.galravik.def.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.android.app.Payer;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.VIPOrder;
import com.android.galravik.def.pojo.VSCodeOrder;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：用订单拼出订单信息，以PartnerConfig的私钥签名后交给支付宝付款，
 * 付款结果在主线程回调AliPayListener.notifyResult(resultStatus, memo)，9000为支付成功。
 */
public class AliPay {
	private static final String TAG = "AliPay";
	// 订单支付失败（签名失败时本地返回）
	private static final String RESULT_FAIL = "4000";

	private AliPayListener listener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AliPay(Activity activity, AliPayListener listener) {
		this.listener = listener;
	}

	/**
	 * 影票订单支付
	 */
	public void pay(Order order, Activity activity) {
		toPay(order.getPayContent(), order.getOrderID(), order.getFilmName(), order.getPayPrice(), order.getAuthToken(), activity);
	}

	/**
	 * 观影码订单支付
	 */
	public void payVsdoy(VSCodeOrder order, Activity activity) {
		toPay(order.getPayContent(), order.getOrderID(), order.getProductName(), order.getOrderPrice(), order.getAuthToken(), activity);
	}

	/**
	 * VIP账户充值
	 */
	public void vipRecharge(VIPOrder order, Activity activity) {
		toPay(order.getPayContent(), order.getOrderID(), order.getDiscription(), order.getRealityPrice(), order.getAuthToken(), activity);
	}

	private void toPay(String payContent, String orderId, String subject, String price, String authToken, Activity activity) {
		// 合作身份者id和收款账号，后接服务器生成的支付信息（PayContent）；没有时由订单号、名称和金额拼出
		String orderInfo = "partner=\"" + PartnerConfig.PARTNER + "\"&seller=\"" + PartnerConfig.SELLER + "\"&";
		if (!TextUtils.isEmpty(payContent)) {
			orderInfo += payContent;
		} else {
			orderInfo += "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"";
		}
		// 支付宝用户登录后取得的授权令牌
		if (!TextUtils.isEmpty(authToken)) {
			orderInfo += "&extern_token=\"" + authToken + "\"";
		}
		String sign = sign(orderInfo);
		if (sign == null) {
			notifyResult(RESULT_FAIL, "订单签名失败");
			return;
		}
		orderInfo += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		Payer.pay(activity, orderInfo, new Payer.Callback() {
			@Override
			public void onResult(String resultStatus, String memo) {
				notifyResult(resultStatus, memo);
			}
		});
	}

	// 结果一律交回主线程
	private void notifyResult(final String resultStatus, final String memo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.notifyResult(resultStatus, memo);
			}
		});
	}

	/**
	 * 用PartnerConfig.RSA_PRIVATE（PKCS8，base64）做SHA1WithRSA签名，返回url编码后的签名；私钥无效时返回null
	 */
	private static String sign(String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(PartnerConfig.RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "sign failed", e);
			return null;
		}
	}
}
