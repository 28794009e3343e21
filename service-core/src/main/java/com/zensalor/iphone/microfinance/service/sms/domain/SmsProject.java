/*
 * Plain holder for two text values, register and auth, read and written through getters and
 * setters.
 */
package com.zensalor.iphone.microfinance.service.sms.domain;

public class SmsProject {

	private String register;
	private String auth;
	public String getRegister() {
		return register;
	}
	public void setRegister(String register) {
		this.register = register;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	
}
