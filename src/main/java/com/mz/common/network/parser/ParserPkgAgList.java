/*
 * Turns a JSON package-targeting response into a DataNTPkgAgList. The data has three levels: a
 * pkginfo header, its sections, and each section's ads. One DataNTPkgAgList is created on first
 * use and cleared on each later call. After doParser returns true, getResult hands back that same
 * object. The raw response text is stored before any validation, so even a failed parse keeps it.
 */
package com.mz.common.network.parser;

import android.content.Context;

import com.mz.common.MzLog;
import com.mz.common.network.data.DataAD;
import com.mz.common.network.data.DataListAD;
import com.mz.common.network.data.DataListSection;
import com.mz.common.network.data.DataNTPkgAgList;
import com.mz.common.network.data.DataSection;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserPkgAgList extends ParserNTCommonResponse 
{
	private DataNTPkgAgList data;
	
	/**
	 * json parsing
	 * @param source json data
	 */
	@Override
	public boolean doParser(Context context, InputStream source) throws Exception {
		// Reusing the object means earlier results are wiped here. A caller that kept a reference
		// from the last getResult sees it cleared.
		if (data == null) {
			data = new DataNTPkgAgList();
		} else {
			data.clear();
		}

		String response = ParserNTCommon.convertStreamToString(source);
		MzLog.ntlog("jsonToString : " + response);

		JSONObject jsonObj = new JSONObject(response);
		JSONObject jsonObjPackageInfo = getObject(jsonObj, "pkginfo");

		// The raw JSON is stored before the pkginfo check, so the return of false below still
		// leaves the full response text on the result.
		data.setPackage_info(response);

		if (jsonObjPackageInfo == null || "".equals(jsonObjPackageInfo)) {
			MzLog.datalog(data.toString());
			return false;
		}

		data.setVersion(getString(jsonObjPackageInfo, "version"));
		data.setError_code(getString(jsonObjPackageInfo, "error_code"));
		// section_count is kept as given and never compared with the real length of the section
		// array.
		data.setSection_count(getString(jsonObjPackageInfo, "section_count"));

		JSONArray jsonArraySection = getJSONArray(jsonObjPackageInfo, "section");
		// The list is built even when no section array is present, so a successful parse always
		// sets a possibly empty section list.
		DataListSection mDataListSection = new DataListSection();

		if (jsonArraySection != null) {
			int sectionSize = jsonArraySection.length();
			if (sectionSize > 0) {
				for (int sectionIndex = 0; sectionIndex < sectionSize; sectionIndex++) {
					DataSection mDataSection = new DataSection();
					JSONObject jsonObjSection = getObject(jsonArraySection, sectionIndex);
					mDataSection.setPublisher_no(getString(jsonObjSection, "publisher_no"));
					mDataSection.setMedia_no(getString(jsonObjSection, "media_no"));
					mDataSection.setSection_no(getString(jsonObjSection, "section_no"));
					mDataSection.setAd_count(getString(jsonObjSection, "ad_count"));

					// Each section gets its own ad list, and it is attached even when empty. A
					// section with no "ad" array ends up with zero ads rather than a null list.
					JSONArray jsonArrayAD = getJSONArray(jsonObjSection, "ad");
					DataListAD mDataListAD = new DataListAD();

					if (jsonArrayAD != null) {
						int adSize = jsonArrayAD.length();
						if (adSize > 0) {
							for (int adIndex = 0; adIndex < adSize; adIndex++) {   // ad 반복문
								JSONObject jsonObjAD = getObject(jsonArrayAD, adIndex);
								// Null entries in the ad array are skipped, so the ad list can be
								// shorter than ad_count.
								if (jsonObjAD != null) {
									DataAD mDataAD = new DataAD();
									mDataAD.setAd_group_no(getString(jsonObjAD, "ad_group_no"));
									mDataAD.setPkg_target(getString(jsonObjAD, "pkg_target"));
									mDataAD.setPkg_target_list(getString(jsonObjAD, "pkg_target_list"));
									mDataAD.setPkg_filter(getString(jsonObjAD, "pkg_filter"));
									mDataAD.setPkg_filter_list(getString(jsonObjAD, "pkg_filter_list"));
									
									// Both -1 and 1 set and_yn to true, and any other value sets
									// it to false. For example, and_yn 0 gives false and and_yn 1
									// gives true.
									int andValue = getInt(jsonObjAD, "and_yn");
									if(andValue ==-1){
										mDataAD.setAnd_yn(true);
									}else{
										if (andValue == 1) {
											mDataAD.setAnd_yn(true);
										} else {
											mDataAD.setAnd_yn(false);
										}
									}
									
									mDataListAD.add(mDataAD);
								}
							}

						}

					}
					mDataSection.setListAD(mDataListAD);
					mDataListSection.add(mDataSection);
				}
				
			}
		}
		// The section list is attached only after every section has been built, so the result
		// never holds a half-filled list.
		data.setListSection(mDataListSection);
		MzLog.datalog(data.toString());
		return true;
	}

	@Override
	public Object getResult() {
		return data;
	}

}
