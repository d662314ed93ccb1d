package com.meldanor.speedgo.logic.home.search.bean;

import java.util.List;

/**
 * Banners of the domeme curation home, filled by Gson: the field names are the JSON keys.
 */
public class DomemeMainBean {
    private List<WhatItemBannerBean> whatItemBanner;
    private List<EventBannerBean> eventBanner;
    private CenterBannerBean centerBanner;

    public List<WhatItemBannerBean> getWhatItemBanner() {
        return whatItemBanner;
    }

    public List<EventBannerBean> getEventBanner() {
        return eventBanner;
    }

    public CenterBannerBean getCenterBanner() {
        return centerBanner;
    }

    /**
     * Banner of one product; a tap opens the product.
     */
    public static class WhatItemBannerBean {
        private String itemNo;
        private String imageUrl;

        public String getItemNo() {
            return itemNo;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Banner of one event (기획전); a tap opens the event's products.
     */
    public static class EventBannerBean {
        private String no;
        private String subject;
        private String imageUrl;

        public String getNo() {
            return no;
        }

        public String getSubject() {
            return subject;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Single wide banner; a tap opens url in the browser.
     */
    public static class CenterBannerBean {
        private String imageUrl;
        private String url;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
