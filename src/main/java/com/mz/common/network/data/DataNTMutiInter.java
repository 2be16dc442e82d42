package com.mz.common.network.data;

/**
 * Multi-interstitial ad response. It extends DataNTCommon, so clear() also resets the inherited
 * response fields through clearResponse.
 */
public class DataNTMutiInter extends DataNTCommon implements IData {

	private String request_id;    //요청아이디
	private String ad_type;    //광고타입
	private String use_ssp;    //ssp내부광고 사용여부
	private String product_type;    //상품구분
	private String product_attr;    //상품구분_배너영역규격
	private String product;    //상품명
	/**
	 * Kept as the string that was received. Nothing here checks it against the number of entries
	 * in listInterAD.
	 */
	private String ad_count;    //광고수
	private String close_location;    //닫기 버튼 위치
	private String logo_location;    //로고 위치
	private String response_time;    //응답시간 (광고시스템에서 응답하기까지 걸린시간)
	private DataListMutiInterAD listInterAD;    //광고응답데이터


	/**
	 * All fields stay null until the setters or clear() run; toString then prints "null" for them.
	 */
	public DataNTMutiInter() {
	}


	/* (non-Javadoc)
	 * @see com.mz.common.network.data.IData#clear()
	 */
	@Override
	public void clear() {
		super.clearResponse();
		this.request_id = "";
		this.ad_type = "";
		this.use_ssp = "";
		this.product_type = "";
		this.product_attr = "";
		this.product = "";
		this.ad_count = "";
		this.setClose_location("");
		this.setLogo_location("");
		this.setResponse_time("");
		// listInterAD is never created here. clear() empties an existing list in place and leaves
		// a null one null.
		if (this.listInterAD != null) {
			this.listInterAD.clear();
		}
	}

	/**
	 * @return the request_id
	 */
	public String getRequest_id() {
		return request_id;
	}

	/**
	 * @param request_id the request_id to set
	 */
	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	/**
	 * @return the ad_type
	 */
	public String getAd_type() {
		return ad_type;
	}

	/**
	 * @param ad_type the ad_type to set
	 */
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	/**
	 * @return the use_ssp
	 */
	public String getUse_ssp() {
		return use_ssp;
	}

	/**
	 * @param use_ssp the use_ssp to set
	 */
	public void setUse_ssp(String use_ssp) {
		this.use_ssp = use_ssp;
	}

	/**
	 * @return the product_type
	 */
	public String getProduct_type() {
		return product_type;
	}

	/**
	 * @param product_type the product_type to set
	 */
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	/**
	 * @return the product_attr
	 */
	public String getProduct_attr() {
		return product_attr;
	}

	/**
	 * @param product_attr the product_attr to set
	 */
	public void setProduct_attr(String product_attr) {
		this.product_attr = product_attr;
	}

	/**
	 * @return the product
	 */
	public String getProduct() {
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * @return the ad_count
	 */
	public String getAd_count() {
		return ad_count;
	}

	/**
	 * @param ad_count the ad_count to set
	 */
	public void setAd_count(String ad_count) {
		this.ad_count = ad_count;
	}

	/**
	 * @return the listInterAD
	 */
	public DataListMutiInterAD getListInterAD() {
		return listInterAD;
	}

	/**
	 * @param listInterAD the listInterAD to set
	 */
	public void setListInterAD(DataListMutiInterAD listInterAD) {
		this.listInterAD = listInterAD;
	}


	public String getClose_location() {
		return close_location;
	}


	public void setClose_location(String close_location) {
		this.close_location = close_location;
	}


	public String getLogo_location() {
		return logo_location;
	}


	public void setLogo_location(String logo_location) {
		this.logo_location = logo_location;
	}


	public String getResponse_time() {
		return response_time;
	}


	public void setResponse_time(String response_time) {
		this.response_time = response_time;
	}


	@Override
	public String toString() {
		// The header label is DataNTInterstitial, not this class name, so log output for this
		// class shows that label.
		StringBuilder sb = new StringBuilder("DataNTInterstitial {\n");
		sb.append(super.toString() + "\n");
		sb.append("request_id" + " : " + request_id + "\n");
		sb.append("ad_type" + " : " + ad_type + "\n");
		sb.append("use_ssp" + " : " + use_ssp + "\n");
		sb.append("product_type" + " : " + product_type + "\n");
		sb.append("product_attr" + " : " + product_attr + "\n");
		sb.append("product" + " : " + product + "\n");
		sb.append("ad_count" + " : " + ad_count + "\n");
		sb.append("close_location" + " : " + getClose_location() + "\n");
		sb.append("logo_location" + " : " + getLogo_location() + "\n");
		sb.append("response_time" + " : " + getResponse_time() + "\n");

		// The ad list is printed only when it is present and not empty.
		if (this.listInterAD != null && this.listInterAD.size() > 0) {
			sb.append(this.listInterAD.toString() + "\n");
		}

		sb.append("}\n");
		return sb.toString();
	}
}
