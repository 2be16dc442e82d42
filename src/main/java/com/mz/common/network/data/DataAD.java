/*
 * Holds one ad group's package-targeting data: raw target and filter strings, plus caret-separated
 * package lists that are split into arrays as they are set. The six-argument constructor sends
 * every value through the setters, so both arrays are built during construction. clear() empties
 * the strings, sets and_yn back to true and nulls both arrays. getPkgTargetList() and
 * getPkgFilterList() return those arrays and give null when no non-empty list was ever set.
 */
package com.mz.common.network.data;

/**
 * 기기 패키지명 기반 광고 데이터
 */
public class DataAD implements IData{

    private String ad_group_no;
    private String pkg_target;
    private String pkg_target_list;
    private String pkg_filter;
    private String pkg_filter_list;

    /**
     * Passed to String.split as a regex, so the caret is escaped; a bare '^' is an anchor and
     * would not split on the character. For example, "a.b^c.d" gives ["a.b", "c.d"].
     */
    private String gubun = "\\^";   // 리스트 구분자 (정규식 '^')
    /**
     * Starts as true, and clear() restores that value.
     */
    private boolean and_yn = true;

    /**
     * Parsed forms of pkg_target_list and pkg_filter_list. Each stays null until a non-empty list
     * string is set.
     */
    private String[] pkgTargetList;
    private String[] pkgFilterList;

    public DataAD(){

    }

    public DataAD(String ad_group_no, String pkg_target, String pkg_target_list, String pkg_filter, String pkg_filter_list, boolean and_yn){
        setAd_group_no(ad_group_no);
        setPkg_target(pkg_target);
        setPkg_target_list(pkg_target_list);
        setPkg_filter(pkg_filter);
        setPkg_filter_list(pkg_filter_list);
        setAnd_yn(and_yn);
    }

    /**
     * Both arrays are nulled here because the list setters skip parsing on an empty string and
     * would otherwise keep the previous arrays.
     */
    @Override
    public void clear() {
        setAd_group_no("");
        setPkg_target("");
        setPkg_target_list("");
        setPkg_filter("");
        setPkg_filter_list("");
        setAnd_yn(true);
        setPkgTargetList(null);
        setPkgFilterList(null);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // getter
    ///////////////////////////////////////////////////////////////////////////////////

    public String getAd_group_no() {
        return ad_group_no;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements are seen by every
     * later reader.
     */
    public String[] getPkgFilterList() {
        return pkgFilterList;
    }

    public String[] getPkgTargetList() {
        return pkgTargetList;
    }

    public String getPkg_filter() {
        return pkg_filter;
    }

    public String getPkg_filter_list() {
        return pkg_filter_list;
    }

    public String getPkg_target() {
        return pkg_target;
    }

    public String getPkg_target_list() {
        return pkg_target_list;
    }

    public boolean isAnd_yn() {
        return and_yn;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // setter
    ///////////////////////////////////////////////////////////////////////////////////

    public void setAd_group_no(String ad_group_no) {
        this.ad_group_no = ad_group_no;
    }

    public void setAnd_yn(boolean and_yn) {
        this.and_yn = and_yn;
    }

    public void setPkgFilterList(String[] pkgFilterList) {
        this.pkgFilterList = pkgFilterList;
    }

    public void setPkgTargetList(String[] pkgTargetList) {
        this.pkgTargetList = pkgTargetList;
    }

    public void setPkg_filter(String pkg_filter) {
        this.pkg_filter = pkg_filter;
    }

    public void setPkg_filter_list(String pkg_filter_list) {
        this.pkg_filter_list = pkg_filter_list;
        // Parsing only runs for non-null, non-empty input. String.split drops trailing empty
        // entries, so "a^b^" yields ["a", "b"], while "^a" yields ["", "a"].
        if(pkg_filter_list != null && !"".equals(pkg_filter_list)){
            // 문자열 파서
            String[] filter_list = pkg_filter_list.split(this.gubun);
            setPkgFilterList(filter_list);
        }
    }

    public void setPkg_target(String pkg_target) {
        this.pkg_target = pkg_target;
    }

    public void setPkg_target_list(String pkg_target_list) {
        this.pkg_target_list = pkg_target_list;
        // Same parsing as setPkg_filter_list, but writing pkgTargetList. An empty or null string
        // leaves the earlier array in place.
        if(pkg_target_list != null && !"".equals(pkg_target_list)) {
            // 문자열 파서
            String[] target_list = pkg_target_list.split(this.gubun);
            setPkgTargetList(target_list);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // override
    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("DataAD{\n");
        sb.append( "ad_group_no : " + this.ad_group_no+"\n" );
        sb.append( "pkg_target : " + this.pkg_target+"\n" );
        sb.append( "pkg_target_list : " + this.pkg_target_list+"\n" );
        sb.append( "pkg_filter : " + this.pkg_filter+"\n" );
        sb.append( "pkg_filter_list : " + this.pkg_filter_list+"\n" );
        sb.append( "and_yn : " + this.and_yn +"\n" );
        sb.append( "}\n" );
        return sb.toString();
    }
}
