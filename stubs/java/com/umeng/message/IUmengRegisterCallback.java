// Stand-in for Umeng push (not served by any registry): called back once a registration id is made.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
