/*
 * Realm-persisted record holding one configuration string, read and written through its plain
 * getter and setter.
 */
package com.free.apps.videoplayer.database.model;

import io.realm.RealmObject;

public class DBUIConfig extends RealmObject {
	private String ConfigString;

	public DBUIConfig() {
	}

	public String getConfigString() {
		return ConfigString;
	}

	public void setConfigString(String configString) {
		ConfigString = configString;
	}
}
