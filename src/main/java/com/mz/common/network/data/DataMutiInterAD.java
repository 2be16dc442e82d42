/*
 * Holds a set of string fields for one ad, covering numbers, image path and name, click and
 * landing settings, size, an end date-time, API strings and HTML. It also carries viewability
 * values, an int flag and a list of verification entries. Setters fill it, getters read it,
 * clear() resets it for reuse, and toString() renders it for logging. Its verification helpers
 * follow the same add, get and size pattern as DataMovieAD but offer no removal by position.
 */
package com.mz.common.network.data;

import java.util.ArrayList;

public class DataMutiInterAD implements IData {

    /**
     * Identifiers, sizes and the end date-time are all kept as strings. Nothing here parses or
     * validates them.
     */
    private String cmp_no;
    private String ad_group_no;
    private String ad_no;
    private String img_path;
    private String img_name;
    private String click_option;
    private String click_action_type;
    private String landing_url;
    private String bg_color;
    private String width;
    private String height;
    private String end_datetime;
    private String impression_api;
    private String click_api;
    private String click_tracking_api;
    private String html;

    // omsdk
    private ArrayList<DataVerification> verificationList = new ArrayList<DataVerification>();
    /**
     * An int flag that is 0 until it is set and again after clear().
     */
    private int isomsdk = 0;
    // omsdk

    private long viewability_time;
    private String viewability_imp_api;

    public String getAd_no() {
        return ad_no;
    }

    public void setAd_no(String ad_no) {
        this.ad_no = ad_no;
    }

    public String getAd_group_no() {
        return ad_group_no;
    }

    public void setAd_group_no(String ad_group_no) {
        this.ad_group_no = ad_group_no;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getClick_action_type() {
        return click_action_type;
    }

    public void setClick_action_type(String click_action_type) {
        this.click_action_type = click_action_type;
    }

    public String getClick_api() {
        return click_api;
    }

    public void setClick_api(String click_api) {
        this.click_api = click_api;
    }

    public String getClick_option() {
        return click_option;
    }

    public void setClick_option(String click_option) {
        this.click_option = click_option;
    }

    public String getClick_tracking_api() {
        return click_tracking_api;
    }

    public void setClick_tracking_api(String click_tracking_api) {
        this.click_tracking_api = click_tracking_api;
    }

    public String getCmp_no() {
        return cmp_no;
    }

    public void setCmp_no(String cmp_no) {
        this.cmp_no = cmp_no;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getImpression_api() {
        return impression_api;
    }

    public void setImpression_api(String impression_api) {
        this.impression_api = impression_api;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Resets every string field to an empty string and viewability_time to 0. It then swaps in a
     * new empty verification list instead of emptying the old one. A list taken earlier from
     * getVerificationList() therefore keeps its entries and is no longer attached to this object,
     * whereas DataMovieAD.clear() empties its lists in place.
     */
    @Override
    public void clear() {
        setCmp_no("");
        setAd_group_no("");
        setAd_no("");
        setImg_path("");
        setImg_name("");
        setClick_option("");
        setClick_action_type("");
        setLanding_url("");
        setBg_color("");
        setWidth("");
        setHeight("");
        setEnd_datetime("");
        setImpression_api("");
        setClick_api("");
        setClick_tracking_api("");
        setHtml("");
        setViewability_time(0L);
        setViewability_imp_api("");

        setViewability_time(0);
        setViewability_imp_api("");
        // Assigning a fresh list also replaces a null left by setVerificationList(null).
        setVerificationList(new ArrayList<DataVerification>());
        setIsomsdk(0);
    }

    // omsdk
    public int addVerification(DataVerification dataVerification){
        // Appends and returns the new count, for example 1 after the first entry, so the count
        // minus one is that entry's index for getVerification.
        getVerificationList().add(dataVerification);
        return (getVerificationSize());
    }
    /**
     * Zero-based. ArrayList throws IndexOutOfBoundsException outside 0 to getVerificationSize()
     * minus 1.
     */
    public DataVerification getVerification(int pos){
        return getVerificationList().get(pos);
    }
    public int getVerificationSize(){
        return (getVerificationList().size());
    }
    public void setIsomsdk(int value) {
        isomsdk = value;
    }
    public int getIsomsdk() {
        return isomsdk;
    }
    /**
     * Stores the reference as given, so later additions also appear in the caller's list. A null
     * list makes the add, get and size helpers throw until clear() or another set replaces it.
     */
    public void setVerificationList(ArrayList<DataVerification> data) {
        verificationList = data;
    }
    public ArrayList<DataVerification> getVerificationList() {
        return verificationList;
    }
    // omsdk

    public void setViewability_time(long viewability_time) {
        this.viewability_time = viewability_time;
    }
    public long getViewability_time() {
        return viewability_time;
    }

    public void setViewability_imp_api(String viewability_imp_api) {
        this.viewability_imp_api = viewability_imp_api;
    }

    public String getViewability_imp_api() {
        return viewability_imp_api;
    }

    /**
     * Writes a header labelled DataInterAD{ and then name : value lines for the ad fields, with
     * the viewability and isomsdk lines indented by two tabs. Each verification entry's toString()
     * follows on its own line with no heading, and null strings print as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataInterAD{\n");
        sb.append("cmp_no : "+cmp_no+"\n");
        sb.append("ad_no : "+ad_no+"\n");
        sb.append("img_path : "+img_path+"\n");
        sb.append("img_name : "+img_name+"\n");
        sb.append("click_option : "+click_option+"\n");
        sb.append("click_action_type : "+click_action_type+"\n");
        sb.append("landing_url : "+landing_url+"\n");
        sb.append("bg_color : "+bg_color+"\n");
        sb.append("width : "+width+"\n");
        sb.append("height : "+height+"\n");
        sb.append("end_datetime : "+end_datetime+"\n");
        sb.append("impression_api : "+impression_api+"\n");
        sb.append("click_api : "+click_api+"\n");
        sb.append("click_tracking_api : "+click_tracking_api+"\n");
        sb.append("html : "+html+"\n");
        sb.append("\t\tviewability_time : "+viewability_time+"\n");
        sb.append("\t\tviewability_imp_api : "+viewability_imp_api+"\n");
        sb.append("\t\tisomsdk : "+isomsdk+"\n");

        if(getVerificationList() != null && getVerificationSize() > 0){
            for(int i = 0; i < getVerificationSize(); i++)
                sb.append(getVerification(i).toString()+"\n");
        }

        sb.append("}\n");

        return sb.toString();
    }

}
