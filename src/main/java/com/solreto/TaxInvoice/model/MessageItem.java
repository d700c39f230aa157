/*
 * Holds one message-box entry. Identity rests on the integer id alone: two items with the same id
 * are equal and hash alike, whatever their text, state or time.
 */
package com.solreto.TaxInvoice.model;

/**
 * 消息盒子中的一条消息(表message的一行)
 */
public class MessageItem {
	private int id;
	private String info;
	private String source;
	private String link;
	private String state;
	private String time;
	private String title;
	private String clerkCode;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClerkCode(String clerkCode) {
		this.clerkCode = clerkCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** 消息编号(m_id)由服务器给出,同一编号即同一条消息 */
	@Override
	public boolean equals(Object o) {
		// The instanceof test also rejects null, so equals(null) returns false.
		return o instanceof MessageItem && ((MessageItem) o).id == id;
	}

	@Override
	public int hashCode() {
		// Using id as the hash keeps hashCode consistent with equals. Two items that differ only
		// in title or state collapse into one entry in a HashSet.
		return id;
	}
}
