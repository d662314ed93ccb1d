package com.meldanor.speedgo.bean;

import com.meldanor.speedgo.logic.products.bean.CategoryNameBean;

/**
 * Market category node of a category spinner or list. It is the same entry the category search
 * returns (no, id, depth, ca_name, seId), plus the row's selection state.
 */
public class CategoryBean extends CategoryNameBean {
    public boolean isSelected;
}
