/*
 * Groups the SDK's shared constants. Top-level names cover modes, types, levels, states, indices,
 * numbers, string prefixes and a file extension, and nested interfaces hold result codes, request
 * codes and user field keys. As interface fields they are implicitly public, static and final.
 * Being compile-time constants, they are copied into each class that reads them, so a changed
 * value only takes effect once those classes are recompiled.
 */
package com.dorderex.sdk.android.code.util;

public interface Constants {

	String DEFAULT_NAME = "default";
	
	int MODE_ZERO = 0;
	int MODE_ONE = 1;
	int MODE_TWO = 2;
	int MODE_THREE = 3;

	String DRAWABLE_PREFIX = "drawable://";
	String FILE_PREFIX = "file://";

	int TYPE_ZERO = 0;
	int TYPE_ONE = 1;
	int TYPE_TWO = 2;
	int LEVEL_ONE = 1;
	int LEVEL_TWO = 2;
	int LEVEL_THREE = 3;
	int STATE_ZERO = 0;
	int STATE_ONE = 1;
	int STATE_TWO = 2;
	int COUNT_TWO = 2;
	int OPTION_ZERO = 0;
	int OPTION_ONE = 1;
	int INDEX_ZERO = 0;
	int INDEX_ONE = 1;
	int INDEX_TWO = 2;
	int ORDER_ONE = 1;
	int ORDER_TWO = 2;
	int NUMBER_33 = 33;
	int NUMBER_2 = 2;
	int NUMBER_16 = 16;
	int NUMBER_6 = 6;
	/**
	 * Same value as NUMBER_16, so the two can't both appear as case labels in one switch.
	 */
	int NUMBER_16_ALT = 16;
	int NUMBER_26 = 26;

	/**
	 * Most codes come in pairs whose 1xxx and 2xxx values share their last three digits. The
	 * exceptions: CODE_1001 pairs with CODE_2000_ALT and CODE_1003 with CODE_2001, while
	 * CODE_1005, CODE_1035 to CODE_1039 and CODE_2005 stand alone.
	 */
	interface ResultCodes {
		int CODE_1011 = 1011;
		int CODE_2011 = 2011;

		int CODE_1016 = 1016;
		int CODE_2016 = 2016;

		int CODE_1012 = 1012;
		int CODE_2012 = 2012;

		int CODE_1019 = 1019;
		int CODE_2019 = 2019;

		int CODE_1015 = 1015;
		int CODE_2015 = 2015;

		int CODE_1021 = 1021;
		int CODE_2021 = 2021;

		int CODE_1032 = 1032;
		int CODE_2032 = 2032;

		int CODE_1022 = 1022;
		int CODE_2022 = 2022;

		int CODE_1024 = 1024;
		int CODE_2024 = 2024;

		int CODE_1025 = 1025;
		int CODE_2025 = 2025;

		int CODE_1026 = 1026;
		int CODE_2026 = 2026;

		int CODE_1000 = 1000;
		int CODE_2000 = 2000;

		int CODE_1001 = 1001;
		/**
		 * Equal to CODE_2000, so a switch can list only one of the two.
		 */
		int CODE_2000_ALT = 2000;

		int CODE_1005 = 1005;

		int CODE_1027 = 1027;
		int CODE_2027 = 2027;

		int CODE_1028 = 1028;
		int CODE_2028 = 2028;

		int CODE_1029 = 1029;
		int CODE_2029 = 2029;

		int CODE_1035 = 1035;

		int CODE_1036 = 1036;

		int CODE_1037 = 1037;

		int CODE_1038 = 1038;

		int CODE_1039 = 1039;

		int CODE_2005 = 2005;

		int CODE_1031 = 1031;
		int CODE_2031 = 2031;

		int CODE_1006 = 1006;
		int CODE_2006 = 2006;

		int CODE_1013 = 1013;
		int CODE_2013 = 2013;

		int CODE_1007 = 1007;
		int CODE_2007 = 2007;

		int CODE_1008 = 1008;
		int CODE_2008 = 2008;

		int CODE_1002 = 1002;
		int CODE_2002 = 2002;

		int CODE_1003 = 1003;
		int CODE_2001 = 2001;

		int CODE_1033 = 1033;
		int CODE_2033 = 2033;

		int CODE_1018 = 1018;
		int CODE_2018 = 2018;

		int CODE_1004 = 1004;
		int CODE_2004 = 2004;

		int CODE_1030 = 1030;
		int CODE_2030 = 2030;

		int CODE_1009 = 1009;
		int CODE_2009 = 2009;

	}

	String JPG_EXTENSION = "jpg";

	interface RequestCodes {
		int CODE_100 = 100;

		int CODE_104 = 104;

		int CODE_203 = 203;
		int CODE_204 = 204;

		int CODE_206 = 206;

		int CODE_210 = 210;
	}

	/**
	 * Each key's value is its constant name in lower case without the _KEY suffix.
	 */
	interface UserKeys {
		String PLATFORM_KEY = "platform";
		String ACCOUNT_KEY = "account";
		String AVATAR_KEY = "avatar";
		String PASSWORD_KEY = "password";
		String SEX_KEY = "sex";
		String NICKNAME_KEY = "nickname";
		String IDENTITY_VERIFY_KEY = "identity_verify";
	}

}
