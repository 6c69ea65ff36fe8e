/*
 * Describes one payment method offered by the backend: a channel value, a button label and icon
 * URL, and whether it is selected.
 */
package com.torvenix.cloudphone.data.pay;

/**
 * A way to pay, as the backend offers it.
 */
public class PayChannelBean {
    private String channel;
    private String payButtonName;
    private String payButtonIconUrl;
    /**
     * Unlike the transient selection flags of CloudPhoneInfo.ContentBean, this is an ordinary
     * field, so a Gson mapping reads and writes it with the others.
     */
    private boolean checked;

    public String getChannel() {
        return channel;
    }

    public String getPayButtonName() {
        return payButtonName;
    }

    public String getPayButtonIconUrl() {
        return payButtonIconUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
