package com.mz.common.network.data;

/**
 * One video tracking entry: the event, the playback offset it fires at, the listener URL and two
 * status flags.
 */
public class DataTracking implements IData {
	
	private String event;			// 트래킹 이벤트
	/**
	 * Kept as a string; nothing in this class parses it.
	 */
	private String offset;			// 동영상 재생 기준점
	private String event_traking;	// 트래킹 리스너 URL
	private boolean isCheck;		// 트래킹 상태 체크 여부
	private boolean isSend;			// 트래킹 리스너 전송 여부
	
	/**
	 * @return the event
	 */
	public String getEvent() {
		return event;
	}

	/**
	 * @return the offset
	 */
	public String getOffset() {
		return offset;
	}

	/**
	 * @return the event_traking
	 */
	public String getEvent_traking() {
		return event_traking;
	}

	/**
	 * @return the isCheck
	 */
	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * @return the isSend
	 */
	public boolean isSend() {
		return isSend;
	}

	/**
	 * @param isCheck the isCheck to set
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * @param event the event to set
	 */
	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(String offset) {
		this.offset = offset;
	}

	/**
	 * @param event_traking the event_traking to set
	 */
	public void setEvent_traking(String event_traking) {
		this.event_traking = event_traking;
	}

	/**
	 * @param isSend the isSend to set
	 */
	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	/**
	 * Sets the same values as clear(). A new field has to be reset in both places, or a cleared
	 * object will differ from a new one.
	 */
	public DataTracking() {
		this.event = "";
		this.offset = "";
		this.event_traking = "";
		this.isCheck = false;
		this.isSend = false;
	}
	
	@Override
	public void clear() {
		this.event = "";
		this.offset = "";
		this.event_traking = "";
		this.isCheck = false;
		this.isSend = false;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("DataTracking {\n");
		
		sb.append("event" + " : " + event + "\n");
		sb.append("offset" + " : " + offset + "\n");
		sb.append("event_traking" + " : " + event_traking + "\n");
		// Printed as isSend then isCheck, the reverse of their declaration order.
		sb.append("isSend" + " : " + isSend + "\n");
		sb.append("isCheck" + " : " + isCheck + "\n");
		
		sb.append("}\n");
		
		return sb.toString();
	}
}
