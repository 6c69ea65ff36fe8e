package com.torvenix.cloudphone.data.pay;

import com.torvenix.cloudphone.data.DataObject;

import java.util.List;

/**
 * What can be bought: phone models, billing cycles with their price, systems, and the ways to pay.
 */
public class PurchaseOptionsInfo extends DataObject<PurchaseOptionsInfo.ContentBean> {

    public static class ContentBean {
        private List<OptionBean> models;
        private List<OptionBean> cycles;
        private List<OptionBean> systems;
        private List<PayChannelBean> payChannels;

        public List<OptionBean> getModels() {
            return models;
        }

        public List<OptionBean> getCycles() {
            return cycles;
        }

        public List<OptionBean> getSystems() {
            return systems;
        }

        public List<PayChannelBean> getPayChannels() {
            return payChannels;
        }
    }

    /** A choice; price (in yuan, per phone) is set for cycles. */
    public static class OptionBean {
        private int id;
        private String name;
        private double price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
