/*
 * Opens the menu entry tapped in the second screen's list. Some entries open straight in a web
 * view; the rest first fetch a service ticket, which MenuLinkListener turns into the final URL.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melmelin.irs.newwork.UrlParse;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.MenuDataEntity;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

import java.util.UUID;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    private final SecondActivity activity;

    MenuItemClickListener(SecondActivity secondActivity) {
        this.activity = secondActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the same shared menu list the adapter shows, so position maps to the tapped row.
        MenuDataEntity entity = MenuInstace.getInstance().getMenuDataList().get(position);
        if (entity.getLink().startsWith("http://203.0.113.72:5002")) {
            new OpenWebActivity().startWebViewTrue(entity.getLink());
        } else {
            // A random UUID with its dashes removed (32 hex characters) tags the ticket request
            // and is reused later in the service URL.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            HttpMethods.getInstance().getServiceTicket(UrlParse.buildTicketUrl(entity.getOrginLink(), uuid), new ProgressSubscriber<>(new MenuLinkListener(this, entity, uuid), activity));
        }
    }
}
