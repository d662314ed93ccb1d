/*
 * Describes one order line with identifiers, status and payment text, and recipient and address
 * fields. It also has two member classes: OrderEdit, a separate set of shipping and option fields
 * held in orderEdit, and a nested OptionBean whose instances fill the options list. Every accessor
 * is a direct read or write, and nothing copies or links values between the outer object and
 * OrderEdit. Same-named fields such as no, dmm_id, itemNo, ProductOrderID and
 * IndividualCustomUniqueCode must therefore be set on each separately. Both member classes are
 * non-static, so each of their instances holds a hidden reference to the OrderOptionBean that
 * created it.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable. Both member classes are Serializable inner classes, so writing an OrderEdit or a
 * nested OptionBean also writes its enclosing OrderOptionBean through the hidden outer reference.
 */
public class OrderOptionBean implements Serializable {

        /**
         * Public flag with no accessor; a boolean field starts false, so each new instance is
         * unselected until a caller sets it.
         */
        public boolean isSelected;

        /**
         * Separate from the field of the same name inside OrderEdit; setting one leaves the other
         * unchanged.
         */
        String IndividualCustomUniqueCode;


        public String getIndividualCustomUniqueCode() {
                return IndividualCustomUniqueCode;
        }

        public void setIndividualCustomUniqueCode(String individualCustomUniqueCode) {
                IndividualCustomUniqueCode = individualCustomUniqueCode;
        }


        /**
         * Independent of OrderEdit's Tel2, whose name differs only in case; nothing here keeps the
         * two in step.
         */
        String tel2;

        public String getTel2() {
                return tel2;
        }

        public void setTel2(String tel2) {
                this.tel2 = tel2;
        }


        String no;



        public String getNo() {
                return no;
        }

        public void setNo(String no) {
                this.no = no;
        }


        public String getSellerId() {
                return sellerId;
        }

        public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
        }

        String sellerId;


        String dmm_id;

        public String getDmm_id() {
                return dmm_id;
        }

        public void setDmm_id(String dmm_id) {
                this.dmm_id = dmm_id;
        }


        /**
         * The setter assigns this capitalized field without this., which works only while its
         * parameter name differs in case. Renaming the parameter to match would make the setter
         * assign the parameter to itself and leave the field null.
         */
        String RequestTimestamp;

        public String getRequestTimestamp() {
                return RequestTimestamp;
        }

        public void setRequestTimestamp(String requestTimestamp) {
                RequestTimestamp = requestTimestamp;
        }

        /**
         * Two fields in one declaration whose setters use the same case-only naming as
         * RequestTimestamp; OrderID is separate from orderNo further down.
         */
        String OrderID, ProductOrderID;

        public String getOrderID() {
                return OrderID;
        }

        public void setOrderID(String orderID) {
                OrderID = orderID;
        }

        public String getProductOrderID() {
                return ProductOrderID;
        }

        public void setProductOrderID(String productOrderID) {
                ProductOrderID = productOrderID;
        }


       public String getItemName() {
                return itemName;
        }

        public void setItemName(String itemName) {
                this.itemName = itemName;
        }

        String itemName;


        public String getItemNo() {
                return itemNo;
        }

        public void setItemNo(String itemNo) {
                this.itemNo = itemNo;
        }

        String itemNo;

        public String getDmmSellerId() {
                return dmmSellerId;
        }

        public void setDmmSellerId(String dmmSellerId) {
                this.dmmSellerId = dmmSellerId;
        }

        /**
         * Stored apart from sellerId above; this class never derives one from the other.
         */
        String dmmSellerId ;




        public String getDmm_status() {
                return dmm_status;
        }

        public void setDmm_status(String dmm_status) {
                this.dmm_status = dmm_status;
        }

  String dmm_status ;


        public String getGeneralPaymentAmount() {
                return GeneralPaymentAmount;
        }

        public void setGeneralPaymentAmount(String generalPaymentAmount) {
                GeneralPaymentAmount = generalPaymentAmount;
        }

        /**
         * The payment amount is kept as text with no numeric check, so callers must parse it and
         * allow for null.
         */
        String GeneralPaymentAmount ;

        public String getGiftReceivingStatus() {
                return GiftReceivingStatus;
        }

        public void setGiftReceivingStatus(String giftReceivingStatus) {
                GiftReceivingStatus = giftReceivingStatus;
        }

        String GiftReceivingStatus;


        public String getUse_type() {
                return use_type;
        }

        public void setUse_type(String use_type) {
                this.use_type = use_type;
        }

        String use_type;

        public String getQuantity() {
                return Quantity;
        }

        public void setQuantity(String quantity) {
                Quantity = quantity;
        }

        String Quantity;

        public String getHideYN() {
                return hideYN;
        }

        public void setHideYN(String hideYN) {
                this.hideYN = hideYN;
        }

        String hideYN;


        public String getB2bStatus() {
                return b2bStatus;
        }

        public void setB2bStatus(String b2bStatus) {
                this.b2bStatus = b2bStatus;
        }

       String b2bStatus;


        public String getSearchDate() {
                return searchDate;
        }

        public void setSearchDate(String searchDate) {
                this.searchDate = searchDate;
        }

        String searchDate;


        /**
         * Returns the stored instance itself, so changes made through it alter this bean's data.
         * It is null until setOrderEdit runs, since this class never creates one.
         */
        public OrderEdit getOrderEdit() {
                return orderEdit;
        }

        /**
         * Keeps the reference passed in, so the caller and this bean share one OrderEdit. That
         * instance may belong to a different outer OrderOptionBean than this one.
         */
        public void setOrderEdit(OrderEdit orderEdit) {
                this.orderEdit = orderEdit;
        }

        OrderEdit orderEdit;

        /**
         * A non-static inner class: code creates it from an existing outer instance, as outer.new
         * OrderEdit(), and each instance keeps a reference to that outer object. Its fields echo
         * several outer ones by name but are separate storage, and its accessors do no conversion.
         */
        public class OrderEdit implements Serializable{


                public String getShippingName() {
                        return ShippingName;
                }
                public void setShippingName(String shippingName) {
                        ShippingName = shippingName;
                }
                /**
                 * Each capitalized field in this class is set by a setter whose parameter differs
                 * only in case, which keeps the unqualified assignment pointing at the field.
                 */
                String ShippingName ;

                public String getTel1() {
                        return Tel1;
                }

                public void setTel1(String tel1) {
                        Tel1 = tel1;
                }

                String Tel1;


                public String getTel2() {
                        return Tel2;
                }

                public void setTel2(String tel2) {
                        Tel2 = tel2;
                }

                String Tel2;


                public String getZipCode() {
                        return ZipCode;
                }

                public void setZipCode(String zipCode) {
                        ZipCode = zipCode;
                }

                String ZipCode;

                public String getBaseAddress() {
                        return BaseAddress;
                }

                public void setBaseAddress(String baseAddress) {
                        BaseAddress = baseAddress;
                }

                String BaseAddress;

                public String getDetailedAddress() {
                        return DetailedAddress;
                }

                public void setDetailedAddress(String detailedAddress) {
                        DetailedAddress = detailedAddress;
                }

                String DetailedAddress;


                public String getIndividualCustomUniqueCode() {
                        return IndividualCustomUniqueCode;
                }

                public void setIndividualCustomUniqueCode(String individualCustomUniqueCode) {
                        IndividualCustomUniqueCode = individualCustomUniqueCode;
                }

                /**
                 * Matches the outer IndividualCustomUniqueCode by name only; editing this one does
                 * not touch the outer field.
                 */
                String IndividualCustomUniqueCode ;


                public String getDmm_id() {
                        return dmm_id;
                }

                public void setDmm_id(String dmm_id) {
                        this.dmm_id = dmm_id;
                }

                /**
                 * Separate from the outer dmm_id, so code that reads both must set both.
                 */
                String dmm_id;

                public String getMallID() {
                        return MallID;
                }

                public void setMallID(String mallID) {
                        MallID = mallID;
                }


                String MallID ;

                public String getNo() {
                        return no;
                }

                public void setNo(String no) {
                        this.no = no;
                }


                String no;

                public String getProductOrderID() {
                        return ProductOrderID;
                }

                public void setProductOrderID(String productOrderID) {
                        ProductOrderID = productOrderID;
                }

                /**
                 * Shares its name with the outer ProductOrderID but is a separate field, so
                 * reading one after setting only the other returns null.
                 */
                String ProductOrderID;

                public String getItemNo() {
                        return itemNo;
                }

                public void setItemNo(String itemNo) {
                        this.itemNo = itemNo;
                }

                String itemNo;

                public String getOptionName() {
                        return optionName;
                }

                public void setOptionName(String optionName) {
                        this.optionName = optionName;
                }

                String optionName;

                public String getOptionValue() {
                        return optionValue;
                }

                public void setOptionValue(String optionValue) {
                        this.optionValue = optionValue;
                }

                String optionValue;

                public String getQuantity() {
                        return quantity;
                }

                public void setQuantity(String quantity) {
                        this.quantity = quantity;
                }

                /**
                 * A text quantity, kept apart from the outer Quantity and from the qty strings in
                 * each nested OptionBean; nothing here checks that they agree.
                 */
                String quantity;
        }


        public String getOrderDate() {
                return orderDate;
        }

        public void setOrderDate(String orderDate) {
                this.orderDate = orderDate;
        }

        /**
         * Dates are plain strings; no format is parsed or checked, so whatever text is supplied
         * comes back unchanged.
         */
        String orderDate;

        public String getOrderPayDate() {
                return orderPayDate;
        }

        public void setOrderPayDate(String orderPayDate) {
                this.orderPayDate = orderPayDate;
        }

        String orderPayDate;

        public String getOrder_name() {
                return order_name;
        }

        public void setOrder_name(String order_name) {
                this.order_name = order_name;
        }

        String order_name;

        public String getReceiver_name() {
                return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
        }

        /**
         * Separate from OrderEdit's ShippingName; the class does not copy one into the other.
         */
        String receiver_name;

        public String getTel() {
                return tel;
        }

        public void setTel(String tel) {
                this.tel = tel;
        }

        String tel;

        public String getZipcode() {
                return zipcode;
        }

        public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
        }

        /**
         * Differs from OrderEdit's ZipCode only in case and is separate storage.
         */
        String zipcode;

        public String getReceiver_addr1() {
                return receiver_addr1;
        }

        public void setReceiver_addr1(String receiver_addr1) {
                this.receiver_addr1 = receiver_addr1;
        }

        String receiver_addr1;

        public String getReceiver_addr2() {
                return receiver_addr2;
        }

        public void setReceiver_addr2(String receiver_addr2) {
                this.receiver_addr2 = receiver_addr2;
        }

        String receiver_addr2;

        public String getSupplyPrice() {
                return supplyPrice;
        }

        public void setSupplyPrice(String supplyPrice) {
                this.supplyPrice = supplyPrice;
        }

        /**
         * Text, like every price here, so arithmetic needs parsing by the caller and fails on null
         * or non-numeric values.
         */
        String supplyPrice;

        public String getDmmOptCode() {
                return dmmOptCode;
        }

        public void setDmmOptCode(String dmmOptCode) {
                this.dmmOptCode = dmmOptCode;
        }

        String dmmOptCode;



        public String getOrderNo() {
                return orderNo;
        }

        public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
        }

        /**
         * Separate from OrderID and ProductOrderID; this class keeps no link between them.
         */
        String orderNo ; //에그돔 오더넘버

        public String getTotalDomemePay() {
                return totalDomemePay;
        }

        public void setTotalDomemePay(String totalDomemePay) {
                this.totalDomemePay = totalDomemePay;
        }

        String totalDomemePay;


        /**
         * Returns the live list, not a copy, so adding or removing entries through the result
         * changes this bean. It stays null until setOptions stores a list.
         */
        public ArrayList<OptionBean> getOptions() {
                return options;
        }

        /**
         * Stores the reference passed in, so later changes to the caller's list show through here;
         * passing null clears the options.
         */
        public void setOptions(ArrayList<OptionBean> options) {
                this.options = options;
        }

       /**
        * The element type is the nested OrderOptionBean.OptionBean declared below, not
        * com.meldanor.speedgo.bean.OptionBean, because the simple name resolves to the member
        * class here. A list of the top-level type does not compile in this place.
        */
       ArrayList<OptionBean>options;

        /**
         * An inner class that shares its simple name with the top-level OptionBean, so code
         * elsewhere must name it as OrderOptionBean.OptionBean or import it. Each instance needs
         * an outer instance to create it, as outer.new OptionBean(). It has id where the top-level
         * class has code, and no product_price field, so the two are not interchangeable.
         */
        public class OptionBean implements Serializable{

                public String getId() {
                        return id;
                }

                public void setId(String id) {
                        this.id = id;
                }

                /**
                 * Takes the place of the top-level class's code field; no conversion between the
                 * two exists here.
                 */
                String id;

                public String getName() {
                        return name;
                }

                public void setName(String name) {
                        this.name = name;
                }

                String name;

                /**
                 * Nine text fields in one statement; dom, sam and sup each have a matching Price
                 * field. The prices and qty are strings, so callers must parse them.
                 */
                String dom,domPrice,sam,samPrice,sup,supPrice,qty,hid,hash;

                public String getDom() {
                        return dom;
                }

                public void setDom(String dom) {
                        this.dom = dom;
                }

                public String getDomPrice() {
                        return domPrice;
                }

                public void setDomPrice(String domPrice) {
                        this.domPrice = domPrice;
                }

                public String getSam() {
                        return sam;
                }

                public void setSam(String sam) {
                        this.sam = sam;
                }

                public String getSamPrice() {
                        return samPrice;
                }

                public void setSamPrice(String samPrice) {
                        this.samPrice = samPrice;
                }

                public String getSup() {
                        return sup;
                }

                public void setSup(String sup) {
                        this.sup = sup;
                }

                public String getSupPrice() {
                        return supPrice;
                }

                public void setSupPrice(String supPrice) {
                        this.supPrice = supPrice;
                }

                public String getQty() {
                        return qty;
                }

                public void setQty(String qty) {
                        this.qty = qty;
                }

                public String getHid() {
                        return hid;
                }

                public void setHid(String hid) {
                        this.hid = hid;
                }

                public String getHash() {
                        return hash;
                }

                public void setHash(String hash) {
                        this.hash = hash;
                }

        }

        public String getOpt_name_selected() {
                return opt_name_selected;
        }

        public void setOpt_name_selected(String opt_name_selected) {
                this.opt_name_selected = opt_name_selected;
        }

        /**
         * Kept apart from OrderEdit's optionName and from the names in the options list; nothing
         * here keeps them in step.
         */
        String opt_name_selected ;//옵션 명
}
