/*
 * Links the history view to the interactor. Page requests go to the interactor together with this
 * presenter. Responses are unpacked into an array and a total for the view. Errors either log the
 * user out or close the progress and show a message.
 */
package com.obvaria.goboxdriver.history.presenter;

import com.obvaria.goboxdriver.history.interactor.HistoryInteractor;
import com.obvaria.goboxdriver.history.view.HistoryView;
import com.obvaria.goboxdriver.model.History;
import com.obvaria.goboxdriver.model.HistoryResponse;
import com.obvaria.goboxdriver.utils.ErrorUtil;

public class HistoryPresenterImpl implements HistoryPresenter {

  private HistoryView historyView;
  private HistoryInteractor historyInteractor;

  public HistoryPresenterImpl(HistoryView historyView, HistoryInteractor historyInteractor) {
    this.historyView = historyView;
    this.historyInteractor = historyInteractor;
  }

  /**
   * A null response becomes an empty array with total 0, which the view handles as an empty page
   * that only closes the progress.
   */
  @Override public void showDataHistory(HistoryResponse historyResponse) {
    History[] histories = new History[0];
    int total = 0;
    if (historyResponse != null) {
      histories = historyResponse.getOrders();
      total = historyResponse.getTotal();
    }
    handleHistoryResponse(histories, total);
  }

  private void handleHistoryResponse(History[] histories, int total) {
    historyView.setAdapter(histories, total);
  }

  /**
   * Hands this presenter to the interactor along with the one-based page number the view tracks.
   */
  @Override public void getDataHistory(int page) {
    historyInteractor.fetchData(this, page);
  }

  /**
   * A refresh-token error logs out; any other error closes the progress and shows the error
   * message.
   */
  @Override public void getErrorMessage(Throwable throwable) {
    if (ErrorUtil.isRefreshTokenError(throwable)) {
      historyView.logoutUsers();
    } else {
      throwable.printStackTrace();
      historyView.dismissProgressDialog();
      historyView.showErrorMessage();
    }
  }

  /**
   * Only delegates; the fragment calls this from onDetach.
   */
  @Override public void stop() {
    historyInteractor.stop();
  }
}
