package com.meldanor.speedgo.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the duplicate-send list (getSendRepeat): the shared subject, how many copies were
 * sent, and the copies themselves.
 */
public class SendRepeatBean {
    private String subject;
    private String cnt;
    private List<RepeatProduct> list = new ArrayList<>();

    public String getSubject() {
        return subject;
    }

    public String getCnt() {
        return cnt;
    }

    public List<RepeatProduct> getList() {
        return list;
    }

    public static class RepeatProduct {
        private String itemNo;
        private String productId;
        private String itemName;
        private String imageUrl;
        private String realPrice;
        /**
         * Set while its delete request runs; not part of the server's data.
         */
        private transient boolean deleting;

        public String getItemNo() {
            return itemNo;
        }

        public String getProductId() {
            return productId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public boolean isDeleting() {
            return deleting;
        }

        public void setDeleting(boolean deleting) {
            this.deleting = deleting;
        }
    }
}
