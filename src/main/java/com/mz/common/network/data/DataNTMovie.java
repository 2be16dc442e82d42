package com.mz.common.network.data;

import java.util.ArrayList;

/**
 * Movie ad response: version, use_ssp, ad_type and an ordered list of DataMovieAD entries.
 */
public class DataNTMovie implements IData {

	private String version;
	private String use_ssp;
	private String ad_type;
	/**
	 * Starts as an empty list, so adListSize and addAdList work before any setter is called. After
	 * setAdList(null), those methods throw NullPointerException.
	 */
	private ArrayList<DataMovieAD> adList = new ArrayList<DataMovieAD>();
	@Override
	public void clear() {

		setVersion("");
		setUse_ssp("");
		setAd_type("");
		// Empties the list in place, so a caller that kept the list from getAdList sees it emptied
		// too.
		getAdList().clear();
	}

	public int adListSize() {

		return getAdList().size();
	}

	/**
	 * Returns the size after adding, so the new item's index is the result minus one.
	 */
	public int addAdList(DataMovieAD obj) {

		getAdList().add(obj);
		return adListSize();
	}

	public DataMovieAD removeAdList(int position) {

		return getAdList().remove(position);
	}

	public DataMovieAD getAd(int position) {

		return getAdList().get(position);
	}

	/**
	 * @return the adList
	 */
	public ArrayList<DataMovieAD> getAdList() {
		return adList;
	}

	/**
	 * @return the ad_type
	 */
	public String getAd_type() {
		return ad_type;
	}

	/**
	 * @return the use_ssp
	 */
	public String getUse_ssp() {
		return use_ssp;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param adList the adList to set
	 */
	public void setAdList(ArrayList<DataMovieAD> adList) {
		this.adList = adList;
	}

	/**
	 * @param ad_type the ad_type to set
	 */
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	/**
	 * @param use_ssp the use_ssp to set
	 */
	public void setUse_ssp(String use_ssp) {
		this.use_ssp = use_ssp;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}


	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder("DataNTMovie {\n");
		sb.append("version : " + version + "\n");
		sb.append("use_ssp : " + use_ssp + "\n");
		sb.append("ad_type : " + ad_type + "\n");
		if (adList != null && adListSize() > 0) {

			for (int i = 0; i < adListSize(); i++) {

				sb.append(getAd(i).toString() + "\n");
			}
		}
		sb.append("}\n");
		return sb.toString();
	}
}
