/*
 * Plain fields with no constructor or logic; each stays zero or null until filled.
 */
package com.dorderex.sdk.android.code.model;

/**
 * 服务器在gRPC状态描述中返回的JSON错误
 */
public class ErrorMessage
{
public int code;
public String status;
public String detail;
public String cause;
}
