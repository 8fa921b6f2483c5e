/*
 * Holds the agreement screen's bindable state: checkbox and button flags, three visibility values
 * and the driver id, plus text read from resources. Each setter stores its value and notifies the
 * binding with a property id so bound views refresh.
 */
package com.obvaria.goboxdriver.login.view;

import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.obvaria.goboxdriver.R;

public class AgreementViewModel extends BaseObservable {

    private Resources resources;
    private boolean checkClick;
    private boolean buttonState;
    /**
     * Initial values show the termination step: its button is visible, while the partner button
     * and progress bar are hidden.
     */
    private int progressbarVisibility = View.GONE;
    private int terminationButtonVisibility = View.VISIBLE;
    private int pabButtonVisibility = View.GONE;
    private Long driverId = 0L;

    public AgreementViewModel(Resources resources, Long driverId) {
        this.resources = resources;
        this.driverId = driverId;
    }

    public String title() {
        return this.resources.getString(R.string.text_agreement);
    }

    public Spanned termsconditionmessage() {
        return getHtmlText(R.string.text_accept_agreement);
    }

    private Spanned getHtmlText(int stringId) {
        // The resource string is parsed as HTML so markup in it renders as styled text.
        @SuppressWarnings("deprecation") Spanned html = Html.fromHtml(getString(stringId));
        return html;
    }

    @NonNull
    private String getString(int stringId) {
        return this.resources.getString(stringId);
    }

    public boolean isCheckClick() {
        return checkClick;
    }

    /**
     * buttonState is overwritten with the same value, so the two flags always match after any
     * call.
     */
    public void setCheckClick(boolean checkClick) {
        this.checkClick = checkClick;
        this.buttonState = checkClick;
        notifyPropertyChanged(1);
    }

    public boolean isButtonState() {
        return buttonState;
    }

    public int getProgressbarVisibility() {
        return progressbarVisibility;
    }

    /**
     * Written both by the presenter's wait calls and by the web view's page callbacks, so
     * whichever runs last decides.
     */
    public void setProgressbarVisibility(int progressbarVisibility) {
        this.progressbarVisibility = progressbarVisibility;
        notifyPropertyChanged(4);
    }

    public int getTerminationButtonVisibility() {
        return terminationButtonVisibility;
    }

    public void setTerminationButtonVisibility(int terminationButtonVisibility) {
        this.terminationButtonVisibility = terminationButtonVisibility;
        notifyPropertyChanged(5);
    }

    public int getPabButtonVisibility() {
        return pabButtonVisibility;
    }

    public void setPabButtonVisibility(int pabButtonVisibility) {
        this.pabButtonVisibility = pabButtonVisibility;
        notifyPropertyChanged(2);
    }

    public Long getDriverId() {
        return driverId;
    }
}
