/*
 * Pairs an error code with its message; the constructor sets both.
 */
package com.dorderex.sdk.android.code.model;

/**
 * 网络错误，以JSON交给监听器的onError
 */
public class NetworkError
{
public int code;
public String message;

public NetworkError(int code, String message)
{
	this.code = code;
	this.message = message;
}
}
