package com.ixdeno.cruisingoffduty.utils;

/**
 * The two buttons of the dialog that Utils.showAlert builds.
 */
public interface AlertPopupListener {
    public void positiveButtonClick();

    public void nagativeButtonClick();
}
