/*
 * Holds app-wide strings: a portal URL, an action name, two key names, and the guest account's ID,
 * name, password and refusal message. None is final, so any code may reassign them.
 */
package com.melmelin.irs.ui.app;

public class Constce {
    public static String   mapUrl = "http://crm2.qq.com/page/portalpage/wpa.php?uin=YOUR_QQ_UIN&cref=http://203.0.113.10:8080&ref=&pt=&f=1&ty=1&ap=&as=";
    public static String openMainActivityAction = "openMainActivity";
    public static String userTgtKey = "USER_TGT";
    public static String userNameKey = "USER_NAME";

    /**
     * BookClickListener compares the current user's new ID against this value to detect a guest.
     */
    public static String guestUserId = "674";
    public static String guestNoPermissionMessage = "游客身份无此权限，请先注册";

    public static String guestUserName = "guest001";
    public static String defaultPassword = "YOUR_GUEST_PASSWORD";
}
