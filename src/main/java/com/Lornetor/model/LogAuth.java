/*
 * Holds an auth log entry with a user and app versions, plus LogStack entries in a list created on
 * first add.
 */
package com.Lornetor.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class LogAuth {
	private String userId;			//회원ID
	private String osVersion;		//OS 버전
	private String appVersion;		//어플 버전	
	private List<LogStack> stacks;

	public void addStack(LogStack stack) {
		if (stacks == null) {
			stacks = new ArrayList<>();
		}

		stacks.add(stack);
	}

	public void clearStack() {
		// The list object is kept and only emptied, and a list never created stays null.
		if (stacks != null) {
			stacks.clear();
		}
	}
}
