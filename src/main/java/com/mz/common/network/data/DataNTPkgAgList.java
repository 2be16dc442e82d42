package com.mz.common.network.data;

/**
 * Package response that groups ad sections. section_count is a plain string and is not checked
 * against the size of listSection.
 */
public class DataNTPkgAgList implements IData{
	private String version; 			//응답버전
	private String error_code; 			//응답코드
	private String package_info; 		//그룹광고정보
	private String section_count; 		//영역그룹수
	private DataListSection listSection;  // 인터페이스영역 응답

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @return the error_code
	 */
	public String getError_code() {
		return error_code;
	}
	/**
	 * @return the package_info
	 */
	public String getPackage_info() {
		return package_info;
	}
	/**
	 * @return the section_count
	 */
	public String getSection_count() {
		return section_count;
	}
	/**
	 * @return the listSection
	 */
	public DataListSection getListSection() {
		return listSection;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @param error_code the error_code to set
	 */
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	/**
	 * @param package_info the package_info to set
	 */
	public void setPackage_info(String package_info) {
		this.package_info = package_info;
	}
	/**
	 * @param section_count the section_count to set
	 */
	public void setSection_count(String section_count) {
		this.section_count = section_count;
	}
	/**
	 * @param listSection the listSection to set
	 */
	public void setListSection(DataListSection listSection) {
		this.listSection = listSection;
	}
	
	/**
	 * Leaves every field null. clear() later sets the strings to "" but never creates listSection.
	 */
	public DataNTPkgAgList() { }
	
	/**
	 * Keeps the caller's listSection object itself. Later changes by the caller show up here, and
	 * clear() calls clear on that same shared object.
	 */
	public DataNTPkgAgList(String version, String error_code, 
			String package_info, String section_count, DataListSection listSection) {
		
		setVersion(version);
		setError_code(error_code);
		setPackage_info(package_info);
		setSection_count(section_count);
		setListSection(listSection);	
	}
	
	@Override
	public void clear() {
		setVersion("");
		setError_code("");
		setPackage_info("");
		setSection_count("");
		if (getListSection() != null) {
			getListSection().clear();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("DataNTPkgAgList {\n");
		sb.append("version : " + version + "\n");
		sb.append("error_code : " + error_code + "\n");
		sb.append("package_info : " + package_info + "\n");
		sb.append("section_count : " + section_count + "\n");
		
		// listSection is left out of the output entirely when it is null.
		if (listSection != null) {
			sb.append("listSection : " + listSection.toString() + "\n");		
		}
		
		sb.append("}\n");
		return sb.toString();
	}
}
