/*
 * Holds four verification strings and carries them across Android Parcel boundaries. writeToParcel
 * writes the four fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so both sides must change together. The no-argument
 * constructor and clear both set every field to an empty string, while the four-argument
 * constructor stores its arguments as given.
 */
package com.mz.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataVerification implements IData, Parcelable {

	/**
	 * Android finds this static field by name to rebuild instances; createFromParcel delegates to
	 * the Parcel constructor, and newArray returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<DataVerification> CREATOR = new Creator<DataVerification>() {

		@Override
		public DataVerification[] newArray(int size) {
			return new DataVerification[size];
		}

		@Override
		public DataVerification createFromParcel(Parcel source) {
			return new DataVerification(source);
		}
	};
	
	private String apiFramework;
	private String vendorKey;
	private String vendorParams;
	private String vendorUrl;

	public DataVerification() {
		this.setApiFramework("");
		this.setVendorKey("");
		this.setVendorParams("");
		this.setVendorUrl("");
	}

	public DataVerification(String apiFramework, String vendorKey, String vendorParams, String vendorUrl) {
		this.setApiFramework(apiFramework);
		this.setVendorKey(vendorKey);
		this.setVendorParams(vendorParams);
		this.setVendorUrl(vendorUrl);
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; swapping any two calls would
	 * put each value into the wrong field.
	 */
	protected DataVerification(Parcel in) {

		this.setApiFramework(in.readString());
		this.setVendorKey(in.readString());
		this.setVendorParams(in.readString());
		this.setVendorUrl(in.readString());
	}


	public String getApiFramework() {
		return apiFramework;
	}

	public String getVendorKey() {
		return vendorKey;
	}

	public String getVendorParams() {
		return vendorParams;
	}

	public String getVendorUrl() {
		return vendorUrl;
	}

	public void setApiFramework(String apiFramework) {
		this.apiFramework = apiFramework;
	}

	public void setVendorKey(String vendorKey) {
		this.vendorKey = vendorKey;
	}

	public void setVendorParams(String vendorParams) {
		this.vendorParams = vendorParams;
	}

	public void setVendorUrl(String vendorUrl) {
		this.vendorUrl = vendorUrl;
	}

	@Override
	public void clear() {
		this.setApiFramework("");
		this.setVendorKey("");
		this.setVendorParams("");
		this.setVendorUrl("");
	}

	@Override
	public String toString() {
		// Builds a tab-indented block: the header and closing brace get two tabs, each field line
		// three.
		StringBuilder sb = new StringBuilder("");
		sb.append("\t\tverification {\n");
		sb.append("\t\t\tapiFramework : " + this.getApiFramework() + "\n");
		sb.append("\t\t\tvendorKey : " + this.getVendorKey() + "\n");
		sb.append("\t\t\tvendorParams : " + this.getVendorParams() + "\n");
		sb.append("\t\t\tvendorUrl : " + this.getVendorUrl() + "\n");
		sb.append("\t\t}\n");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getApiFramework());
		dest.writeString(this.getVendorKey());
		dest.writeString(this.getVendorParams());
		dest.writeString(this.getVendorUrl());
	}
}
