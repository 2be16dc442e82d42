/*
 * Holds the parsed fields of one video ad as a mutable object: string attributes, a long
 * viewability time, an int flag, two string lists (impression and click tracking) and three object
 * lists (tracking, breakaway and verification entries). Callers fill it through setters and the
 * add methods, read it through getters that return the live lists, and reset it with clear() so
 * the same instance can be reused. toString() renders every field and each list entry for logging.
 */
package com.mz.common.network.data;

import java.util.ArrayList;

public class DataMovieAD implements IData {

    private String id;
    private String sequence;
    private String adsystem_version;
    private String adtitle;
    private String requestid;
    private String error;
    /**
     * Each list is created here and again in the constructor, so a new instance never starts with
     * a null list. clear() depends on that, because it dereferences every list.
     */
    private ArrayList<String> impression = new ArrayList<String>();
    private String offset;
    private String creative_id;
    private String creative_sequence;
    private String skipoffset;
    private String duration;
    private String clickthrough;
    private ArrayList<String> clicktracking = new ArrayList<String>();
    private String delivery;
    private String type;
    private String width;
    private String height;
    private String bitrate;
    /**
     * Breakaway entries use the same DataTracking type as trackingList but have no add, get or
     * remove helpers. Callers work on the list that getBreakaway() returns.
     */
    private ArrayList<DataTracking> breakaway = new ArrayList<DataTracking>();
    private ArrayList<DataTracking> trackingList = new ArrayList<DataTracking>();
    private String linearType;
    /**
     * Held as a long, unlike the string fields. clear() resets it to 0 rather than to an empty
     * string.
     */
    private long viewability_time;
    private String viewability_imp_api;
    private String mediafile_src;

    // omsdk
    private ArrayList<DataVerification> verificationList = new ArrayList<DataVerification>();
    /**
     * Stored exactly as given. It is 0 at construction and after clear(), and nothing here checks
     * its range.
     */
    private int isomsdk = 0;
    // omsdk

    public DataMovieAD() {
        super();
        clicktracking = new ArrayList<String>();
        impression = new ArrayList<String>();
        trackingList = new ArrayList<DataTracking>();
        breakaway = new ArrayList<DataTracking>();
        setVerificationList(new ArrayList<DataVerification>());
    }

    /**
     * Appends to the end of trackingList and returns the new count, so the returned value minus
     * one is the index of the new entry. For example, adding to an empty list returns 1, and
     * getTrack(0) then yields that entry.
     */
    public int addTrack(DataTracking dataTracking){
        trackingList.add(dataTracking);
        return (trackingSize());
    }


    /**
     * Resets the object for reuse. String fields become empty strings rather than null, and the
     * numeric fields become 0. The lists are emptied in place rather than replaced, so any list a
     * caller got from a getter or passed to a setter is emptied as well.
     */
    @Override
    public void clear() {

        setId("");
        setSequence("");
        setAdsystem_version("");
        setAdtitle("");
        setRequestid("");
        setError("");
        getImpression().clear();
        setOffset("");
        setCreative_id("");
        setCreative_sequence("");
        setSkipoffset("");
        setDuration("");
        setClickthrough("");
        getClicktracking().clear();
        setOffset("");
        setDelivery("");
        setType("");
        setWidth("");
        setHeight("");
        setBitrate("");
        // The size checks only skip calls that would have no effect. An empty list ends up the
        // same either way.
        if(breakaway.size() > 0)
            getBreakaway().clear();
        if(trackingSize() > 0)
            trackingList.clear();
        if(getVerificationSize() > 0)
            getVerificationList().clear();

        setLinearType("");
        setViewability_time(0);
        setViewability_imp_api("");
        setMediafile_src("");
        setIsomsdk(0);
    }

    public String getAdsystem_version() {
        return adsystem_version;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public String getBitrate() {
        return bitrate;
    }

    /**
     * Returns the live list, not a copy. Changes made through it change this object and show up in
     * toString().
     */
    public ArrayList<DataTracking> getBreakaway() {
        return breakaway;
    }

    public String getClickthrough() {
        return clickthrough;
    }

    public ArrayList<String> getClicktracking() {
        return clicktracking;
    }

    public String getCreative_id() {
        return creative_id;
    }

    public String getCreative_sequence() {
        return creative_sequence;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getDuration() {
        return duration;
    }

    public String getError() {
        return error;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImpression() {
        return impression;
    }

    public String getLinearType() {
        return linearType;
    }

    public String getOffset() {
        return offset;
    }

    public String getRequestid() {
        return requestid;
    }

    public String getSequence() {
        return sequence;
    }

    public String getSkipoffset() {
        return skipoffset;
    }

    /**
     * Reads by zero-based position. ArrayList throws IndexOutOfBoundsException when pos is below 0
     * or at or above trackingSize().
     */
    public DataTracking getTrack(int pos){
        return (trackingList.get(pos));
    }

    public String getType() {
        return type;
    }

    public String getMediafile_src() {
        return mediafile_src;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Removes and returns the entry at pos and shifts later entries down by one. For example,
     * after removeTrack(0) on three entries, the former index 2 is at index 1. The bounds rule is
     * the same as in getTrack.
     */
    public DataTracking removeTrack(int pos){
        return (trackingList.remove(pos));
    }

    public void setAdsystem_version(String adsystem_version) {
        this.adsystem_version = adsystem_version;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Replaces the list reference itself, so a later clear() empties the caller's own list. If
     * null is passed, clear() throws NullPointerException, while toString() handles it.
     */
    public void setBreakaway(ArrayList<DataTracking> breakaway) {
        this.breakaway = breakaway;
    }

    public void setClickthrough(String clickthrough) {
        this.clickthrough = clickthrough;
    }

    public void setClicktracking(ArrayList<String> clicktracking) {
        this.clicktracking = clicktracking;
    }

    public void setCreative_id(String creative_id) {
        this.creative_id = creative_id;
    }

    public void setCreative_sequence(String creative_sequence) {
        this.creative_sequence = creative_sequence;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImpression(ArrayList<String> impression) {
        this.impression = impression;
    }

    public void setLinearType(String value) {
        linearType = value;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSkipoffset(String skipoffset) {
        this.skipoffset = skipoffset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }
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

    public void setMediafile_src(String src) {
        mediafile_src = src;
    }

    /**
     * Serves as the loop bound in toString() and as the return value of addTrack.
     */
    public int trackingSize(){
        return (trackingList.size());
    }

    // omsdk
    public int addVerification(DataVerification dataVerification){
        getVerificationList().add(dataVerification);
        return (getVerificationSize());
    }
    public DataVerification getVerification(int pos){
        return getVerificationList().get(pos);
    }
    public DataVerification removeVerification(int pos){
        return getVerificationList().remove(pos);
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
     * Installs the given list as it is. clear() later empties it in place, and a null list makes
     * clear() and the verification helpers throw NullPointerException.
     */
    public void setVerificationList(ArrayList<DataVerification> data) {
        verificationList = data;
    }
    public ArrayList<DataVerification> getVerificationList() {
        return verificationList;
    }
    // omsdk

    @Override
    public String toString() {

        // Builds a multi-line dump. It writes a header, then one name : value line per scalar
        // field, then the string lists in ArrayList's bracketed form such as [a, b]. Each object
        // list follows as a heading with one line per entry's own toString(). Null scalars print
        // as the text null, and a null object list prints only its heading.
        StringBuilder sb = new StringBuilder("DataMovieAD {\n");

        sb.append("id : "+id+"\n");
        sb.append("sequence : "+sequence+"\n");
        sb.append("adsystem_version : "+adsystem_version+"\n");
        sb.append("adtitle : "+adtitle+"\n");
        sb.append("requestid : "+requestid+"\n");
        sb.append("error : "+error+"\n");
        sb.append("impression : "+impression+"\n");
        sb.append("creative_id : "+creative_id+"\n");
        sb.append("creative_sequence : "+creative_sequence+"\n");
        sb.append("skipoffset : "+skipoffset+"\n");
        sb.append("duration : "+duration+"\n");
        sb.append("clickthrough : "+clickthrough+"\n");
        sb.append("clicktracking : "+clicktracking+"\n");
        sb.append("offset : "+offset+"\n");
        sb.append("delivery : "+delivery+"\n");
        sb.append("type : "+type+"\n");
        sb.append("width : "+width+"\n");
        sb.append("height : "+height+"\n");
        sb.append("bitrate : "+bitrate+"\n");
        sb.append("mediafile_src : "+mediafile_src+"\n");
        sb.append("linearType : "+linearType+"\n");
        sb.append("viewability_time : "+viewability_time+"\n");
        sb.append("viewability_imp_api : "+viewability_imp_api+"\n");
        sb.append("isomsdk : "+isomsdk+"\n");

        sb.append("breakaway : \n");
        if(breakaway != null && breakaway.size() > 0 ){
            for(int i = 0; i < breakaway.size(); i++)
                sb.append(breakaway.get(i).toString()+"\n");
        }
        sb.append("trackingList : \n");
        if(trackingList != null && trackingSize() > 0){
            for(int i = 0; i < trackingSize(); i++)
                sb.append(getTrack(i).toString()+"\n");
        }

        sb.append("verificationList : \n");
        if(getVerificationList() != null && getVerificationSize() > 0){
            for(int i = 0; i < getVerificationSize(); i++)
                sb.append(getVerification(i).toString()+"\n");
        }

        sb.append("}\n");

        return sb.toString();
    }
}
