package com.miui.zeus.mimo.sdk.activate;

import app.popup.presenter.DialogPopupPresenter;
import app.popup.presenter.InlinePopupPresenter;
import app.popup.presenter.PopupPresenter;

/** The install-activation popup's styles: A a dialog, B a floating view; the ad's popStyle names one by its letter. */
public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    public static ActivatePopupStyleType typeOf(String popStyle) {
        return "B".equalsIgnoreCase(popStyle) ? POPUP_B : POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new InlinePopupPresenter() : new DialogPopupPresenter();
    }
}
