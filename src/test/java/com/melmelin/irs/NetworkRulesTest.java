package com.melmelin.irs;

import com.melmelin.irs.newwork.UrlParse;
import com.melmelin.irs.newwork.http.HttpMethods;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The network rules the jobs rest on: the server setting and the service-ticket URL forms. */
public class NetworkRulesTest {

    @After
    public void restoreSetting() {
        Server.start();
    }

    @Test
    public void settingRedirectsAbsoluteSsoAndApiUrlsOnly() {
        System.setProperty(HttpMethods.SERVER_PROPERTY, "http://127.0.0.1:8099/");
        assertEquals("http://127.0.0.1:8099/ssoserver/v1/tickets/TGT-1",
                HttpMethods.redirect("http://sso.example:7004/ssoserver/v1/tickets/TGT-1"));
        assertEquals("http://127.0.0.1:8099/gsj/api/getMapInfo?lng=1&lat=2",
                HttpMethods.redirect("https://203.0.113.10:5002/gsj/api/getMapInfo?lng=1&lat=2"));
        assertEquals("http://127.0.0.1:8099?x=1", HttpMethods.redirect("http://203.0.113.10?x=1"));
        assertEquals("/gsj/api/calendarQuery", HttpMethods.redirect("/gsj/api/calendarQuery"));
        assertEquals("a/b?u=http://x/y", HttpMethods.redirect("a/b?u=http://x/y"));

        System.clearProperty(HttpMethods.SERVER_PROPERTY);
        assertEquals("http://sso.example:7004/ssoserver/api/getRsaPublicKey",
                HttpMethods.redirect("http://sso.example:7004/ssoserver/api/getRsaPublicKey"));
    }

    @Test
    public void ticketAndServiceUrlsCarryTheSameToken() {
        assertEquals("http://203.0.113.72:5002/sb?nsrToken=u-1",
                UrlParse.buildTicketUrl("http://203.0.113.72:5002/sb", "u-1"));
        assertEquals("http://203.0.113.72:5002/sb?serviceId=7&nsrToken=u-1&ticket=ST-9",
                UrlParse.buildServiceUrl("http://203.0.113.72:5002/sb?serviceId=7", "ST-9", "u-1"));
    }
}
