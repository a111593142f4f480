/*
 * Builds the three payment endpoint URLs over plain HTTP. Each URL uses the system property
 * dorderex.pay.host when it is set. Otherwise it uses the test host when the config's test mode is
 * on, and the production host when it is off.
 */
package com.dorderex.android.pay;

class PayUrls {
    private static final String HOST = "api.example";
    private static final String TEST_HOST = "203.0.113.10:11998";
    private static final String CONFIRMATION_URL = "http://%s/pay/confirmation";
    private static final String RECHECK_URL = "http://%s/pay/recheck";
    private static final String DETAIL_URL = "http://%s/pay/detail";

    public static String getConfirmationUrl(DorderexPayConfig config){
        return String.format(CONFIRMATION_URL, System.getProperty("dorderex.pay.host", config.getTestMode() ? TEST_HOST : HOST));
    }
    public static String getRecheckUrl(DorderexPayConfig config){
        return String.format(RECHECK_URL, System.getProperty("dorderex.pay.host", config.getTestMode() ? TEST_HOST : HOST));
    }
    public static String getDetailUrl(DorderexPayConfig config){
        return String.format(DETAIL_URL, System.getProperty("dorderex.pay.host", config.getTestMode() ? TEST_HOST : HOST));
    }
}
