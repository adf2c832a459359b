package com.melmelin.irs.newwork;

/**
 * 业务链接的拼接
 */
public class UrlParse {

    /**
     * 申请 service ticket 用的地址，如 orginLink + "?nsrToken=" + uuid
     */
    public static String buildTicketUrl(String orginLink, String uuid) {
        return orginLink + "?nsrToken=" + uuid;
    }

    /**
     * 打开业务页面的地址，uuid 须与申请票据时的相同
     */
    public static String buildServiceUrl(String link, String serviceTicket, String uuid) {
        return link + "&nsrToken=" + uuid + "&ticket=" + serviceTicket;
    }
}
