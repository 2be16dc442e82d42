package com.mz.common.network.data;

public class DataNTSSP extends DataNTCommon implements IData {
	
	/** SSP Click 클릭 체크 여부 확인 하는 클래스 */
	public static class SSPCLICK {
		
		/** No */
		public static String NO  = "0";
		/** Yes */
		public static String YES = "1";
	}
	
	/** 상품구분 */
	private String ad_pd_attr;
	/** 광고 형식 */
	private String code_type;
	/** 이미지경로 */
	private String img_path;
	/** 클라이언트 배너클릭 넘어갈 URL */
	private String landing_url;
	/** 이미지 가로사이즈 */
	private String width;
	/** 이미지 세로사이즈 */
	private String height;
	/** 광고노출 이벤트 */
	private String ssp_imp;
	/** SSP Click 클릭 여부 및 URL 여부 */
	private String chk_ssp_click;
	/** SSP 광고클릭시 이벤트 */
	private String ssp_click;
	/** DSP 광고노출 이벤트 */
	private String dsp_imp;
	/** DSP 광고클릭시 이벤트 */
	private String dsp_click;
	/** HTML 전문 */
	private String html;
	/** HTML 바탕색 */
	private String bg_color;
	/** ADM 전문 */
	private String adm;

	
	/**
	 * Every field gets a non-null value except ssp_click, which stays null until its setter or
	 * clear() runs. width and height start as "0", not "", so a fresh object reads as zero size.
	 */
	public DataNTSSP() {
		this.ad_pd_attr = "";
		this.code_type = "";
		this.img_path = "";
		this.landing_url = "";
		this.width = "0";
		this.height = "0";
		this.ssp_imp = "";
		this.chk_ssp_click = SSPCLICK.NO;
		this.dsp_imp = "";
		this.dsp_click = "";
		this.html = "";
		this.bg_color = "";
		this.adm = "";
	}
	
	/* (non-Javadoc)
	 * @see com.mz.common.network.data.IData#clear()
	 */
	@Override
	public void clear() {
		super.clearResponse();
		this.setAd_pd_attr("");  
		this.setCode_type("");  
		this.setImg_path("");  
		this.setLanding_url("");  
		this.setWidth("0");  
		this.setHeight("0");  
		this.setSsp_imp("");
		// Writes the literal "0", the same value as SSPCLICK.NO. If either one changes, change
		// both so clear() and the constructor still agree.
		this.setChk_ssp_click("0"); 
		this.setDsp_imp("");  
		this.setSsp_click("");  
		this.setDsp_click("");  
		this.setHtml("");
		this.setBg_color("");
		this.setAdm("");
	}

	/** 상품구분 */
	public String getAd_pd_attr() {
		return this.ad_pd_attr;
	}

	/** 광고 형식 */
	public String getCode_type() {
		return this.code_type;
	}

	/** 상품구분 */
	public void setAd_pd_attr(String ad_pd_attr) {
		this.ad_pd_attr = ad_pd_attr;
	}

	/** 광고 형식 */
	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}
	
	/**
	 * @return the img_path
	 */
	public String getImg_path() {
		return img_path;
	}

	/**
	 * @param img_path the img_path to set
	 */
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	/** 클라이언트 배너클릭 넘어갈 URL */
	public String getLanding_url() {
		return this.landing_url;
	}

	/** 이미지 가로사이즈 */
	public String getWidth() {
		return this.width;
	}

	/** 이미지 세로사이즈 */
	public String getHeight() {
		return this.height;
	}

	/** 클라이언트 배너클릭 넘어갈 URL */
	public void setLanding_url(String landing_url) {
		this.landing_url = landing_url;
	}

	/** 이미지 가로사이즈 */
	public void setWidth(String width) {
		this.width = width;
	}

	/** 이미지 세로사이즈 */
	public void setHeight(String height) {
		this.height = height;
	}

	/** 광고노출 이벤트 */
	public String getSsp_imp() {
		return this.ssp_imp;
	}

	/** DSP 광고노출 이벤트 */
	public String getDsp_imp() {
		return this.dsp_imp;
	}

	/** 광고노출 이벤트 */
	public void setSsp_imp(String ssp_imp) {
		this.ssp_imp = ssp_imp;
	}

	/** DSP 광고노출 이벤트 */
	public void setDsp_imp(String dsp_imp) {
		this.dsp_imp = dsp_imp;
	}

	/** SSP Click 클릭 여부 및 URL 여부 */
	public String getChk_ssp_click() {
		return this.chk_ssp_click;
	}

	/** SSP Click 클릭 여부 및 URL 여부 */
	public void setChk_ssp_click(String chk_ssp_click) {
		this.chk_ssp_click = chk_ssp_click;
	}
	
	/** SSP 광고클릭시 이벤트 */
	public String getSsp_click() {
		return this.ssp_click;
	}

	/** DSP 광고클릭시 이벤트 */
	public String getDsp_click() {
		return this.dsp_click;
	}

	/** SSP 광고클릭시 이벤트 */
	public void setSsp_click(String ssp_click) {
		this.ssp_click = ssp_click;
	}

	/** DSP 광고클릭시 이벤트 */
	public void setDsp_click(String dsp_click) {
		this.dsp_click = dsp_click;
	}

	/**
	 * @return HTML 전문
	 */
	public String getHtml() {
		return html;
	}

	/**
	 * @return HTML 바탕색
	 */
	public String getBg_color() {
		return bg_color;
	}

	/**
	 * @param html HTML 전문
	 */
	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * @param bg_color HTML 바탕색
	 */
	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	/**
	 * @return ADM 전문
	 */
	public String getAdm() {
		return adm;
	}

	/**
	 * @param adm ADM 전문
	 */
	public void setAdm(String adm) {
		this.adm = adm;
	}

	@Override
	public String toString() {
		// Builds on DataNTCommon.toString() with no header or closing brace of its own. Each field
		// line starts with a space.
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(" ad_pd_attr" + " : " + ad_pd_attr + "\n");
		sb.append(" code_type"  + " : " + code_type + "\n");
		sb.append(" img_path"   + " : " + img_path + "\n");
		sb.append(" landing_url" + " : " + landing_url + "\n");
		sb.append(" width"      + " : " + width + "\n");
		sb.append(" height"     + " : " + height + "\n");
		sb.append(" ssp_imp"    + " : " + ssp_imp + "\n");
		sb.append(" chk_ssp_click" + " : " + getChk_ssp_click() + "\n");
		sb.append(" dsp_imp"    + " : " + dsp_imp + "\n");
		sb.append(" ssp_click"  + " : " + ssp_click + "\n");
		sb.append(" dsp_click"  + " : " + dsp_click + "\n");
		sb.append(" html"       + " : " + html + "\n");
		sb.append(" bg_color"   + " : " + bg_color + "\n");
		sb.append(" adm"        + " : " + adm + "\n");
		return sb.toString();
	}

	/**
	 * The argument order is not the field order: dsp_imp comes before ssp_click, and ssp_click
	 * before chk_ssp_click. Every parameter is a String, so swapped arguments still compile.
	 */
	public DataNTSSP(String code, String msg, String ad_pd_attr, String code_type, String img_path, String landing_url, 
						String width, String height, String ssp_imp, String dsp_imp, String ssp_click, 
						String chk_ssp_click, String dsp_click, String html, String bg_color, String adm) {
		// Passes code and msg to DataNTCommon; the rest are stored through the setters exactly as
		// given, nulls included.
		super(code, msg);
		this.setAd_pd_attr(ad_pd_attr);
		this.setCode_type(code_type);
		this.setImg_path(img_path);
		this.setLanding_url(landing_url);
		this.setWidth(width);
		this.setHeight(height);
		this.setSsp_imp(ssp_imp);
		this.setDsp_imp(dsp_imp);
		this.setSsp_click(ssp_click);
		this.setChk_ssp_click(chk_ssp_click);
		this.setDsp_click(dsp_click);
		this.setHtml(html);
		this.setBg_color(bg_color);
		this.setAdm(adm);
	}
}
