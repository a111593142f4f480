/*
 * Fields only, with no logic. The two times are long while the counters are int, and unset fields
 * stay zero, false or null.
 */
package com.dorderex.sdk.android.code.model;

/**
 * 当前用户信息，由UserInfoStore从本地存储读出；getSelfUserProfile以JSON返回它，字段名即接口
 */
public class UserInfo
{
public boolean guest;
public int uid;
public String accountName;
public String accessToken;
public String refreshToken;
public long time;
public long deadline;
public String nickname;
public String avatar;
public int credit;
public int achievement;
public int won;
public boolean ranked;
public int gender;
public boolean hasRankReward;
public String signature;
}
