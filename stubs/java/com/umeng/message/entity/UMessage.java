// Stand-in for Umeng push (not served by any registry): a push message as its handler gets it.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String text;
    public Map<String, String> extra;
}
