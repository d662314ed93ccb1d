package com.meldanor.speedgo.logic.products.bean;

/**
 * One ranking entry of the keyword analysis: a name, an optional value, and whether its row is
 * selected.
 */
public class RankBean {
    private String name;
    private String value;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
