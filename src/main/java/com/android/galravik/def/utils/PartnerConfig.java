/*
 * Static payment settings read as compile-time constants: partner identity, seller account, the
 * private and public RSA key strings, and the payment plugin's package file name.
 */
package com.android.galravik.def.utils;

public class PartnerConfig
{
	//合作身份者id
	public static final String PARTNER = "YOUR_PARTNER_ID";
	//收款支付宝账号
	public static final String SELLER = "YOUR_SELLER_ID";
	//私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	//支付宝插件
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";
	//公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCE4irQgtkC8xm2CvtoS7KxdZ0PkqFAt9D1IMHOi4Y/GQf675cfaMvuF2RQ2EnxvoQxNyyilIVR5QiNyr5j8wBqD84gWhk7dTqN+TsE6S/19pgWB2cXD8SdcEj29U7oij8jEssgdAfKbgkhsY3+gHcayaxcFVt0Vtb+ar2wnkMPswIDAQAB";
}
