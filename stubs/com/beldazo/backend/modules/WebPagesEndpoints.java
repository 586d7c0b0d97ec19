package com.beldazo.backend.modules;

import com.beldazo.backend.BackendModule;
import com.beldazo.backend.BackendServer;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's H5 server (its address: the setting app.server.url + "h5/"): the web
 * pages the app opens. The sign-in event page uses the web page's bridge as the app's pages do:
 * it asks for a title-bar button with a link (evmebex://showRightButton) and closes itself through
 * the JS API (_dsbridge.call("close")).
 */
public class WebPagesEndpoints implements BackendModule {
    public static final String SIGN_IN_PAGE = "/h5/event/signin.html";
    public static final String RULES_PAGE = "/h5/event/rules.html";

    @Override
    public void register(Routes routes) {
    }

    @Override
    public void started(BackendServer server) {
        String rules = server.url() + RULES_PAGE.substring(1);
        page(server, RULES_PAGE, "签到规则", "<p>每天签到一次，连续签到有奖励。</p>");
        page(server, SIGN_IN_PAGE, "每日签到", "<p>今日已签到</p>"
                + "<a id=\"rules\" href='evmebex://showRightButton?result={\"buttonTitle\":\"规则\",\"url\":\"" + rules
                + "\",\"loadCurrentWindow\":\"1\",\"title\":\"签到规则\"}'>规则</a>"
                + "<button onclick=\"window._dsbridge.call('close','{}')\">关闭</button>"
                + "<script>location.href=document.getElementById('rules').href;</script>");
    }

    private static void page(BackendServer server, String path, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        server.publish(path, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
