/*
 * Holds one survey's ID, joinability flag and url. They default to empty strings and false until
 * the setters run.
 */
package com.weldatra.paysdk.bean;

/**
 * @Description:  问卷类
 */
public class Qustionnaire {
	String id = "";
	private boolean isCanJoinQustionnaire = false;
	String url = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isCanJoinQustionnaire() {
		return isCanJoinQustionnaire;
	}

	public void setCanJoinQustionnaire(boolean canJoinQustionnaire) {
		isCanJoinQustionnaire = canJoinQustionnaire;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
