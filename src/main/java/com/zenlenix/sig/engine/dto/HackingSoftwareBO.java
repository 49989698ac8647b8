/*
 * Pairs a software name with an integer version, both private and reached through plain getters
 * and setters.
 */
package com.zenlenix.sig.engine.dto;

public class HackingSoftwareBO {
	
	private String softwareName;
	private int version;

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
