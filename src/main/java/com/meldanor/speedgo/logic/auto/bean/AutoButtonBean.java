package com.meldanor.speedgo.logic.auto.bean;

/**
 * Label, colour ("#RRGGBB") and icon of one automation job type in the weekly schedule.
 */
public class AutoButtonBean {
    private String name;
    private String color;
    private int imageResId;

    public AutoButtonBean(String name, String color, int imageResId) {
        this.name = name;
        this.color = color;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public int getImageResId() {
        return imageResId;
    }
}
