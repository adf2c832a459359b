/*
 * Receives the service-ticket response for one menu entry and opens that entry in a web view, with
 * the ticket and the request's UUID built into the URL.
 */
package com.melmelin.irs.ui.activity;

import com.melmelin.irs.newwork.UrlParse;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.MenuDataEntity;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

class MenuLinkListener implements SubscriberOnNextListener<LoginModel> {

    private final MenuItemClickListener clickListener;

    MenuLinkListener(MenuItemClickListener menuItemClickListener, MenuDataEntity menuDataEntity, String uuid) {
        clickListener = menuItemClickListener;
        dataEntity = menuDataEntity;
        this.uuid = uuid;
    }

    final MenuDataEntity dataEntity;
    final String uuid;

    @Override
    public void onNext(LoginModel loginModel) {
        PLOG.jLog().i("请求路径" + "http://taxportal.example/servlet/ClientRedirectServlet?serviceId=FPFW");
        // The uuid must be the one sent with the ticket request; the ticket id comes from the
        // response data.
        String url = UrlParse.buildServiceUrl(dataEntity.getLink(), loginModel.getData().getServiceTicketId(), uuid);
        // The title is a fixed prefix followed by the menu entry's name.
        new OpenWebActivity().
                startWebViewFormMenu(url, false, false, "业务办理-" + dataEntity.getName());
    }
}
