package com.dorderex.android.pay;

class PayUrls {
    private static final String HOST = "api.example";
    private static final String TEST_HOST = "203.0.113.10:11998";
    private static final String CONFIRMATION_URL = "http://%s/pay/confirmation";
    private static final String RECHECK_URL = "http://%s/pay/recheck";
    private static final String DETAIL_URL = "http://%s/pay/detail";

    public static String getConfirmationUrl(DorderexPayConfig config){
        return config.getTestMode() ? String.format(CONFIRMATION_URL, TEST_HOST) : String.format(CONFIRMATION_URL, HOST);
    }
    public static String getRecheckUrl(DorderexPayConfig config){
        return config.getTestMode() ? String.format(RECHECK_URL, TEST_HOST) : String.format(RECHECK_URL, HOST);
    }
    public static String getDetailUrl(DorderexPayConfig config){
        return config.getTestMode() ? String.format(DETAIL_URL, TEST_HOST) : String.format(DETAIL_URL, HOST);
    }
}
