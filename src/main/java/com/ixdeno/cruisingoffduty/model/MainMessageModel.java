/*
 * Wraps the message list, which starts empty; callers change it through the list the getter
 * returns.
 */
package com.ixdeno.cruisingoffduty.model;

import java.util.ArrayList;
import java.util.List;

public class MainMessageModel {
	List<MessageModel> list_messages = new ArrayList<MessageModel>();

	public List<MessageModel> getList_messages() {
		return list_messages;
	}
}
