package com.meldanor.speedgo.bean;

/**
 * Home banner entry; only its image address is kept.
 */
public class BannerBean {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
