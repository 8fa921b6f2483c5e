/*
 * Drives the two-step agreement screen: accepting the termination step only swaps the view to the
 * partner agreement, while accepting that one sends the driver id to the network layer. A wait
 * indicator is shown before the request and removed on both outcomes before the view is told the
 * result.
 */
package com.obvaria.goboxdriver.login.presenter;

import com.obvaria.goboxdriver.login.view.AcceptAgreementCallback;
import com.obvaria.goboxdriver.login.view.AgreementView;
import com.obvaria.goboxdriver.network.NetworkManager;

public class AgreementPresenter {
    private AgreementView view;
    private NetworkManager networkManager;

    public AgreementPresenter(AgreementView view, NetworkManager networkManager){
        this.view = view;
        this.networkManager = networkManager;
    }

    public void onClickTerminationAccept(){
        view.showPABAgreement();
    }

    public void onClickPabAccept(Long driverId){
        view.showWait();
        networkManager.acceptAgreement(driverId, new AcceptAgreementCallback() {
            @Override
            public void onAgreementAccepted() {
                view.removeWait();
                view.onAgreementAccepted();
            }

            @Override
            public void onFailure(String messageBody) {
                view.removeWait();
                view.onAgreementAcceptFailure(messageBody);
            }
        });
    }
}
