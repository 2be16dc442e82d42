package com.mz.common.network.data;

/**
 * One ad section of a package response: its publisher, media and section numbers plus the ads for
 * it.
 */
public class DataSection implements IData {
	
	private String publisher_no; // 출판사 고유번호
	private String media_no; // 매체 고유번호
	private String section_no; // 영역 고유번호
	private String ad_count; // 광고수
	private DataListAD listAD; // 광고객체
	
	/**
	 * @return the publisher_no
	 */
	public String getPublisher_no() {
		return publisher_no;
	}

	/**
	 * @return the media_no
	 */
	public String getMedia_no() {
		return media_no;
	}

	/**
	 * @return the section_no
	 */
	public String getSection_no() {
		return section_no;
	}

	/**
	 * @return the ad_count
	 */
	public String getAd_count() {
		return ad_count;
	}

	/**
	 * @return the listAD
	 */
	public DataListAD getListAD() {
		return listAD;
	}

	/**
	 * @param publisher_no the publisher_no to set
	 */
	public void setPublisher_no(String publisher_no) {
		this.publisher_no = publisher_no;
	}

	/**
	 * @param media_no the media_no to set
	 */
	public void setMedia_no(String media_no) {
		this.media_no = media_no;
	}

	/**
	 * @param section_no the section_no to set
	 */
	public void setSection_no(String section_no) {
		this.section_no = section_no;
	}

	/**
	 * @param ad_count the ad_count to set
	 */
	public void setAd_count(String ad_count) {
		this.ad_count = ad_count;
	}

	/**
	 * @param listAD the listAD to set
	 */
	public void setListAD(DataListAD listAD) {
		this.listAD = listAD;
	}

	/**
	 * Leaves every field null, including listAD.
	 */
	public  DataSection () {

	}

	/**
	 * Keeps the caller's listAD object itself, so clear() here also clears the caller's list.
	 */
	public DataSection(String publisher_no, String media_no, String section_no,
			String ad_count, DataListAD listAD) {

		setPublisher_no(publisher_no);
		setMedia_no(media_no);
		setSection_no(section_no);
		setAd_count(ad_count);
		setListAD(listAD);
	}

	@Override
	public void clear() {
		setPublisher_no("");
		setMedia_no("");
		setSection_no("");
		setAd_count("");
		// A null listAD stays null; clear() never creates one.
		if (getListAD() != null) {
			getListAD().clear();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("DataSection {\n");
		sb.append("publisher_no : " + publisher_no + "\n");
		sb.append("media_no : " + media_no + "\n");
		sb.append("section_no : " + section_no + "\n");
		sb.append("ad_count : " + ad_count + "\n");
		
		// listAD is left out of the output when it is null.
		if (getListAD() != null) {
			sb.append("listAD : " + getListAD().toString() + "\n");		
		}
		
		sb.append("}\n");
		return sb.toString();
	}
}
