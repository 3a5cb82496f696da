package com.albetor.sdk.utils;

public enum NetworkType {
	NoConnection, Mobile, Wifi
}
