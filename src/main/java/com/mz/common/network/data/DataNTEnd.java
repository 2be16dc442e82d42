/*
 * Extends DataNTCommon with request, ad type, product, count, close location, logo location and
 * response time strings, plus an attached DataListEndAD. clear() resets the inherited and own
 * strings to empty and clears the list in place. toString() puts the inherited dump first and
 * appends the list only when it has entries.
 */
package com.mz.common.network.data;

public class DataNTEnd extends DataNTCommon implements IData {

    private String request_id;
    private String ad_type;
    private String use_ssp;
    private String product_type;
    private String product_attr;
    private String product;
    private String ad_count;
    /**
     * Null until setListEndAD is called. Both clear() and toString() skip it in that case.
     */
    private DataListEndAD listEndAD;
    private String close_location;
    private String logo_location;
    private String response_time;

    public DataNTEnd(){
        super();
    }

    /**
     * Resets the inherited fields first through clearResponse(). Every own string then becomes an
     * empty string, never null, whether it is assigned directly or through a setter.
     */
    @Override
    public void clear() {
        super.clearResponse();

        request_id = "";
        ad_type = "";
        use_ssp = "";
        product_type = "";
        product_attr = "";
        product = "";
        ad_count = "";
        setClose_location("");
        setLogo_location("");
        setResponse_time("");

        // Keeps the list object and empties it through its own clear(), so references held
        // elsewhere see the reset.
        if(listEndAD != null)
            listEndAD.clear();
    }

    public String getAd_count() {
        return ad_count;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getClose_location() {
		return close_location;
	}
    public DataListEndAD getListEndAD() {
        return listEndAD;
    }
    public String getLogo_location() {
		return logo_location;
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
    public String getResponse_time() {
		return response_time;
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
    public void setClose_location(String close_location) {
		this.close_location = close_location;
	}
    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setListEndAD(DataListEndAD mListEndAD) {
        this.listEndAD = mListEndAD;
    }
    public void setLogo_location(String logo_location) {
		this.logo_location = logo_location;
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
    public void setResponse_time(String response_time) {
		this.response_time = response_time;
	}
    public void setUse_ssp(String use_ssp) {
        this.use_ssp = use_ssp;
    }

    /**
     * As in DataNTBanner, the inherited dump ends in a newline and one more is appended, which
     * leaves a blank line before request_id.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder("DataNTEnd {\n");
        sb.append(super.toString()+"\n");
        sb.append("request_id : "+request_id+"\n");
        sb.append("ad_type : "+ad_type+"\n");
        sb.append("use_ssp : "+use_ssp+"\n");
        sb.append("product_type : "+product_type+"\n");
        sb.append("product_attr : "+product_attr+"\n");
        sb.append("product : "+product+"\n");
        sb.append("ad_count : "+ad_count+"\n");
        sb.append("close_location : "+getClose_location()+"\n");
		sb.append("logo_location : "+getLogo_location()+"\n");
		sb.append("response_time : "+getResponse_time()+"\n");

        // A null or empty list contributes no lines.
        if(listEndAD != null && listEndAD.size() > 0)
            sb.append(listEndAD.toString()+"\n");
        sb.append("}\n");

        return sb.toString();
    }
}
