/*
 * Extends the shared version and error_code holder with response strings and an attached
 * DataListBannerAD. clear() resets the inherited fields through clearResponse(), sets its own
 * strings to empty, and asks the attached list to clear itself. toString() puts the inherited dump
 * first and appends the list only when it reports entries.
 */
package com.mz.common.network.data;

public class DataNTBanner extends DataNTCommon implements IData {

    private String rotatetime;
    private String request_id;
    private String ad_type;
    private String use_ssp;
    private String product_type;
    private String product_attr;
    private String product;
    private String ad_count;
    /**
     * Null until setListBannerAD is called. Both clear() and toString() guard against that.
     */
    private DataListBannerAD listBannerAD;

    public DataNTBanner(){
        super();
    }

    @Override
    public void clear() {
        super.clearResponse();
        setRotatetime("");
        setRequest_id("");
        setAd_type("");
        setUse_ssp("");
        setProduct_type("");
        setProduct_attr("");
        setProduct("");
        setAd_count("");

        // The list stays attached after clear(), and only its own clear() runs. A caller holding
        // the same reference therefore sees the reset.
        if(getListBannerAD() != null) {
            if (getListBannerAD() != null)
                getListBannerAD().clear();
        }
    }

    public String getAd_count() {
        return ad_count;
    }

    public String getAd_type() {
        return ad_type;
    }

    public DataListBannerAD getListBannerAD() {
        return listBannerAD;
    }

    public String getProduct() {
        return product;
    }

    public String getProduct_attr() {
        return product_attr;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getRotatetime() {
        return rotatetime;
    }

    public String getUse_ssp() {
        return use_ssp;
    }

    public void setAd_count(String ad_count) {
        this.ad_count = ad_count;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    /**
     * Stores the reference as given, so it is shared with the caller.
     */
    public void setListBannerAD(DataListBannerAD mListBannerAD) {
        this.listBannerAD = mListBannerAD;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProduct_attr(String product_attr) {
        this.product_attr = product_attr;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setRotatetime(String rotatetime) {
        this.rotatetime = rotatetime;
    }

    public void setUse_ssp(String use_ssp) {
        this.use_ssp = use_ssp;
    }

    @Override
    public String toString() {

        // The inherited part from DataNTCommon.toString() already ends in a newline. The extra
        // newline added here leaves a blank line before rotatetime.
        StringBuilder sb = new StringBuilder("DataNTBanner {\n");
        sb.append(super.toString()+"\n");
        sb.append("rotatetime : "+getRotatetime()+"\n");
        sb.append("request_id : "+getRequest_id()+"\n");
        sb.append("ad_type : "+getAd_type()+"\n");
        sb.append("use_ssp : "+getUse_ssp()+"\n");
        sb.append("product_type : "+getProduct_type()+"\n");
        sb.append("product_attr : "+getProduct_attr()+"\n");
        sb.append("product : "+getProduct()+"\n");
        sb.append("ad_count : "+getAd_count()+"\n");

        // A null or empty list adds nothing, not even a heading.
        if(getListBannerAD() != null && getListBannerAD().size() > 0)
            sb.append(getListBannerAD().toString()+"\n");
        sb.append("}\n");

        return sb.toString();
    }
}
