/*
 * Plain data record for a message: eight public String fields, each with a getter and a setter,
 * plus a toString that prints every field. The fields are public, so the accessors add no checks
 * and callers may read or write the fields directly.
 */
package model;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

public class Message2 {
	
	public String code;
	public String recipient;
	public String timestamp;
	public String subtitle;
	public String title;
	public String body;
	public String summary;
	public String sender;
	
	/**
	 * Leaves every field null until the setters or direct assignment fill them.
	 */
	public Message2() {
	}
	
	/**
	 * Sets only the code; the other seven fields stay null until set.
	 */
	public Message2(String code) {
		this.code = code;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getSender() {
		return sender;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public String getRecipient() {
		return recipient;
	}
	
	public String getBody() {
		return body;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	
	@Override
	public String toString() {
		// Appends each field after its own decoded prefix, closes each field with a quote and the
		// whole text with a brace, and prints null fields as null.
		return XorStringDecoder.decode(new byte[]{}, 55) + code + '\'' +
				StringDecoder.decodeString(new byte[]{}, 225) + recipient + '\'' +
				StringDecoder.decodeString(new byte[]{}, 1) + timestamp + '\'' +
				StringDecoder.decodeString(new byte[]{}, 243) + subtitle + '\'' +
				XorStringDecoder.decode(new byte[]{}, 225) + title + '\'' +
				XorStringDecoder.decode(new byte[]{}, 50) + body + '\'' +
				XorStringDecoder.decode(new byte[]{}, 216) + summary + '\'' +
				StringDecoder.decodeString(new byte[]{}, 135) + sender + '\'' +
				'}';
	}
	
}
