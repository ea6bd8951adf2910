/*
 * Plain holder pairing a name with a date string.
 */
package com.minovel.register.bean;

public class LookBean {
	public String name;
	public String date;

	public LookBean(String name, String date) {
		this.name = name;
		this.date = date;
	}

}
