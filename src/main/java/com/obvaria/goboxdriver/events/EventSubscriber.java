/*
 * Listens on an EventBus for three event types and forwards each one to the CleverTap wrapper; the
 * handlers share one method name and are told apart by parameter type. With ThreadMode.ASYNC, the
 * bus runs each handler on a background thread instead of the posting thread, so handlers may run
 * in parallel.
 */
package com.obvaria.goboxdriver.events;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventSubscriber {

    private CleverTapClient cleverTapClient;

    public EventSubscriber(CleverTapClient cleverTapClient) {
        this.cleverTapClient = cleverTapClient;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(EventReceiveOrder eventReceiveOrder) {
        cleverTapClient.setLocation(eventReceiveOrder.getLocation());
        cleverTapClient.track(EventReceiveOrder.EVENT_RECEIVE_ORDER_TRACK, eventReceiveOrder.toMap());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(EventLogin eventLogin) {
        cleverTapClient.setUserProperties(eventLogin.getUserProperties());
        cleverTapClient.track(EventLogin.EVENT_LOGIN_TRACK, eventLogin.toMap());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(EventAcceptOrder eventAcceptOrder) {
        cleverTapClient.setUserProperties(eventAcceptOrder.getUserProperties());
        cleverTapClient.track(EventAcceptOrder.EVENT_ACCEPT_ORDER_TRACK, eventAcceptOrder.toMap());
    }

}
