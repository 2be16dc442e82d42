/*
 * Holds a set of string settings: a version, several pkg_target values, conf_period, ab_interval,
 * host names and a browser_for_landing value. It does not extend DataNTCommon, so its version
 * field is separate from that class's field. clear() sets every field to an empty string, and
 * toString() lists them one per line.
 */
package com.mz.common.network.data;

public class DataNTInitInfo implements IData {

    private String version;
    private String pkg_target_use;
    private String pkg_target_info_ver;
    /**
     * Period and interval values are stored as text, and nothing here parses or range-checks them.
     * Readers must handle non-numeric or empty strings, including the empty strings that clear()
     * leaves.
     */
    private String pkg_target_period;
    private String conf_period;
    private String ab_interval;
    /**
     * Kept as one string. Nothing in this class splits it into separate names.
     */
    private String hostNames;
    private String browser_for_landing;

    /**
     * Every field becomes an empty string, not null, so every getter called after clear() returns
     * "".
     */
    @Override
    public void clear() {
        setVersion("");
        setPkg_target_use("");
        setPkg_target_info_ver("");
        setPkg_target_period("");
        setConf_period("");
        setAb_interval("");
        setHostNames("");
        setBrowser_for_landing("");
    }
    
    public String getAb_interval() {
        return ab_interval;
    }

    public String getBrowser_for_landing() {    	
    	return browser_for_landing;
    }

    public String getConf_period() {
        return conf_period;
    }

    public String getHostNames() {
        return hostNames;
    }

    public String getPkg_target_info_ver() {
        return pkg_target_info_ver;
    }

    public String getPkg_target_period() {
        return pkg_target_period;
    }

    public String getPkg_target_use() {
        return pkg_target_use;
    }

    public String getVersion() {
        return version;
    }

    public void setAb_interval(String ab_interval) {
        this.ab_interval = ab_interval;
    }
    
    public void setBrowser_for_landing(String browser_for_landing) {    	
    	this.browser_for_landing = browser_for_landing;
    }

    public void setConf_period(String conf_period) {
        this.conf_period = conf_period;
    }

    public void setHostNames(String hostNames){
        this.hostNames = hostNames;
    }

    public void setPkg_target_info_ver(String pkg_target_info_ver) {
        this.pkg_target_info_ver = pkg_target_info_ver;
    }

    public void setPkg_target_period(String pkg_target_period) {
        this.pkg_target_period = pkg_target_period;
    }

    public void setPkg_target_use(String pkg_target_use) {
        this.pkg_target_use = pkg_target_use;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The header line has no opening brace and there is no closing line, unlike the other
     * toString() methods here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataNTInitInfo\n");

        sb.append("version : "+version+"\n");
        sb.append("pkg_target_use : "+pkg_target_use+"\n");
        sb.append("pkg_target_info_ver : "+pkg_target_info_ver+"\n");
        sb.append("pkg_target_period : "+pkg_target_period+"\n");
        sb.append("conf_period : "+conf_period+"\n");
        sb.append("ab_interval : "+ab_interval+"\n");
        sb.append("hostNames : "+getHostNames()+"\n");
        sb.append("browser_for_landing : "+getBrowser_for_landing()+"\n");

        return sb.toString();
    }
}
