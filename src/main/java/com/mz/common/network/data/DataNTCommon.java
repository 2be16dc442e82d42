/*
 * Base holder for the version and error_code strings that DataNTBanner and DataNTEnd inherit. It
 * provides a reset, a text dump, and helpers that move the two values through an Android Parcel.
 */
package com.mz.common.network.data;

import android.os.Parcel;

public class DataNTCommon {
    private String version;
    private String error_code;

    public DataNTCommon() {
    }

    public DataNTCommon(String version, String error_code){
        setVersion(version);
        setError_code(error_code);
    }

    public String getError_code() {
        return error_code;
    }

    public String getVersion() {
        return version;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void clearResponse(){
        setVersion("");
        setError_code("");
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" version : " + version + "\n");
        sb.append(" error_code : " + error_code + "\n");
        return sb.toString();
    }

    /**
     * Reads version and then error_code, the same order commonWriteToParcel writes them. Parcel
     * values are read in sequence, so changing one order without the other swaps the two fields.
     */
    protected void commonReadFromParcel(Parcel in) {
        setVersion(in.readString());
        setError_code(in.readString());
    }

    protected void commonWriteToParcel(Parcel out) {
        out.writeString(version);
        out.writeString(error_code);
    }

}
