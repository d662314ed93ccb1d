/*
 * Carries one category record: string ids, a depth and a name, plus a nested CategoryName with
 * five levels ca1 to ca5. It has only plain get/set accessors with no checks, so any field may be
 * null until set. Unlike AnalyzeBean, neither class implements Serializable.
 */
package com.meldanor.speedgo.logic.products.bean;

public class CategoryNameBean {

    private String ca_id;
    private String no;
    private String id;
    /**
     * Depth is a string, and nothing here ties it to which ca fields are filled.
     */
    private String depth;
    private String ca_name;
    private String seId;
    /**
     * Stored by reference; getCategory returns the same nested object, so changes made through it
     * affect this bean.
     */
    private CategoryName category;

    public String getCa_id() {
        return ca_id;
    }

    public void setCa_id(String ca_id) {
        this.ca_id = ca_id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getCa_name() {
        return ca_name;
    }

    public void setCa_name(String ca_name) {
        this.ca_name = ca_name;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public CategoryName getCategory() {
        return category;
    }

    public void setCategory(CategoryName category) {
        this.category = category;
    }

    /**
     * Static nested class, so it can be built on its own. Its five name slots are declared from
     * ca5 down to ca1, and every one is optional.
     */
    public static class CategoryName {

        private String ca5;
        private String ca4;
        private String ca3;
        private String ca2;
        private String ca1;

        public String getCa5() {
            return ca5;
        }

        public void setCa5(String ca5) {
            this.ca5 = ca5;
        }

        public String getCa4() {
            return ca4;
        }

        public void setCa4(String ca4) {
            this.ca4 = ca4;
        }

        public String getCa3() {
            return ca3;
        }

        public void setCa3(String ca3) {
            this.ca3 = ca3;
        }

        public String getCa2() {
            return ca2;
        }

        public void setCa2(String ca2) {
            this.ca2 = ca2;
        }

        public String getCa1() {
            return ca1;
        }

        public void setCa1(String ca1) {
            this.ca1 = ca1;
        }
    }
}
