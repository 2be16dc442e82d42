/*
 * Carries one end ad's fields as strings, an isomsdk flag, viewability settings, an ordered
 * DataVerification list and a file name taken from the image path. setImg_path keeps pars_filename
 * in step with img_path: a non-empty path is cut after its last '/', and an empty or null path
 * sets the name to "". clear() resets every field to an empty value and installs a new
 * verification list; through setImg_path("") it also empties pars_filename. toString() prints the
 * fields and then each verification's text.
 */
package com.mz.common.network.data;

import java.util.ArrayList;

public class DataEndAD implements IData {

    private String 	cmp_no;				//광고회사번호
    private String 	ad_group_no;		//광고그룹번호
    private String 	ad_no;				//광고번호
    private String 	img_path;			//이미지 경로
    private String 	img_name;			//이미지명
    private String 	click_option;		//생성옵션
    private String 	click_action_type;	//클릭 액션타입
    private String 	landing_url;		//클릭 landingurl
    private String 	bg_color;			//클릭 배경색
    private String 	width;				//넓이
    private String 	height;				//높이
    private String 	end_datetime;		//광고종료일
    private String 	impression_api;	//imp call http(s)://
    private String 	click_api;			//click call http(s)://
    private String 	click_tracking_api;//Landing tracking http(s)://
    private String 	html;				//html 배너

    private String 	viewability_imp_api;				//viewability impression 콜  http(s)://
    private long viewability_time;				//viewability 최소 점유시간
    /**
     * Keeps insertion order, and getVerification(i) reads by that position.
     */
    private ArrayList<DataVerification> verificationList;

    private int isomsdk;


    /*이미지파라서파일명을 넣기 위함*/
    private String pars_filename;

    /**
     * The string fields other than the list stay null until set, whereas clear() makes them empty
     * strings.
     */
    public DataEndAD(){
        verificationList = new ArrayList<>();
        isomsdk = 0;
        setVerificationList(new ArrayList<>());
    }

    public int addVerification(DataVerification data){
        // Appends to the installed list and returns the new count, so the first add on a fresh
        // object returns 1. A null list set through setVerificationList makes this throw
        // NullPointerException.
        getVerificationList().add(data);
        return getVerificationSize();
    }

    /**
     * A fresh list is installed instead of emptying the old one, so a list obtained earlier from
     * getVerificationList() keeps its entries.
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

        setViewability_time(0);
        setViewability_imp_api("");
        setViewability_time(0);
        setViewability_imp_api("");
        setIsomsdk(0);

        setVerificationList(new ArrayList<>());
    }

    public String getAd_group_no() {
        return ad_group_no;
    }

    public String getAd_no() {
        return ad_no;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getClick_action_type() {
        return click_action_type;
    }

    public String getClick_api() {
        return click_api;
    }

    public String getClick_option() {
        return click_option;
    }

    public String getClick_tracking_api() {
        return click_tracking_api;
    }

    public String getCmp_no() {
        return cmp_no;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public String getHeight() {
        return height;
    }

    public String getHtml() {
        return html;
    }

    public String getImg_name() {
        return img_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getImpression_api() {
        return impression_api;
    }

    public int getIsomsdk() {
        return isomsdk;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public String getPars_filename() {
        return pars_filename;
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < getVerificationSize().
     */
    public DataVerification getVerification(int index){ return getVerificationList().get(index); }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<DataVerification> getVerificationList() {
        return verificationList;
    }

    public int getVerificationSize(){
        return getVerificationList().size();
    }

    public String getViewability_imp_api() {
        return viewability_imp_api;
    }

    public long getViewability_time() {
        return viewability_time;
    }

    public String getWidth() {
        return width;
    }

    public void setAd_group_no(String ad_group_no) {
        this.ad_group_no = ad_group_no;
    }

    public void setAd_no(String ad_no) {
        this.ad_no = ad_no;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setClick_action_type(String click_action_type) {
        this.click_action_type = click_action_type;
    }

    public void setClick_api(String click_api) {
        this.click_api = click_api;
    }

    public void setClick_option(String click_option) {
        this.click_option = click_option;
    }

    public void setClick_tracking_api(String click_tracking_api) {
        this.click_tracking_api = click_tracking_api;
    }

    public void setCmp_no(String cmp_no) {
        this.cmp_no = cmp_no;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
        // The empty or null case sets pars_filename directly because setPars_filename ignores such
        // input and would keep the previous name.
        if(img_path != null && !"".equals(img_path)){
            setPars_filename(img_path);
        }else{
            this.pars_filename = "";
        }
    }

    public void setImpression_api(String impression_api) {
        this.impression_api = impression_api;
    }

    public void setIsomsdk(int isomsdk) {
        this.isomsdk = isomsdk;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    /**
     * Public, so it can also be called on its own with any URL, which leaves pars_filename out of
     * step with img_path.
     */
    public void setPars_filename(String url){
        if(url != null && url.length() > 0){
            // The result is the text after the last '/'. For "img/end/ad01.png", lastIndexOf gives
            // 7, the increment makes it 8, and the result is "ad01.png". A path ending in '/'
            // gives "", and a path with no '/' leaves the field unchanged.
            int index = url.lastIndexOf("/");
            if(index != -1){
                index++;
                this.pars_filename = url.substring(index, url.length());
            }
        }
    }

    public void setVerificationList(ArrayList<DataVerification> verificationList) {
        // Stores the reference without copying and accepts null.
        this.verificationList = verificationList;
    }

    public void setViewability_imp_api(String viewability_imp_api) {
        this.viewability_imp_api = viewability_imp_api;
    }

    public void setViewability_time(long viewability_time) {
        this.viewability_time = viewability_time;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * pars_filename is printed next to the image fields, and the verification entries come after
     * the scalar fields. The null check lets a null list print without throwing.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("DataEndAD{\n");
        sb.append("cmp_no : "+ this.cmp_no+"\n");
        sb.append("ad_no : "+ this.ad_no+"\n");
        sb.append("img_path : "+ this.img_path+"\n");
        sb.append("img_name : "+ this.img_name+"\n");
        sb.append("click_option : "+ this.click_option+"\n");
        sb.append("pars_filename : "+ this.pars_filename+"\n");
        sb.append("click_action_type : "+ this.click_action_type+"\n");
        sb.append("landing_url : "+ this.landing_url+"\n");
        sb.append("bg_color : "+ this.bg_color+"\n");
        sb.append("width : "+ this.width+"\n");
        sb.append("height : "+ this.height+"\n");
        sb.append("end_datetime : "+ this.end_datetime+"\n");
        sb.append("impression_api : "+ this.impression_api+"\n");
        sb.append("click_api : "+ this.click_api+"\n");
        sb.append("click_tracking_api : "+ this.click_tracking_api+"\n");
        sb.append("\t\tisomsdk : " + this.isomsdk +"\n");
        sb.append("html : "+ this.html+"\n");

        sb.append("\t\tviewability_time : " + this.viewability_time +"\n");
        sb.append("\t\tviewability_imp_api : " + this.viewability_imp_api +"\n");


        if(getVerificationList() != null) {
            if(getVerificationSize() > 0) {
                for (int i = 0; i < getVerificationSize(); i++) {
                    sb.append(getVerification(i).toString() + "\n");
                }
            }
        }
        sb.append("}\n");
        return sb.toString();
    }
}
