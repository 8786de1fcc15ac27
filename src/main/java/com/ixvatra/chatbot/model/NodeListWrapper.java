/*
 * Presents a DOM NodeList as a read-only java.util.List, reading size and items from the NodeList
 * on every call.
 */
package com.ixvatra.chatbot.model;

import java.io.Serializable;
import java.util.AbstractList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListWrapper<T extends Node> extends AbstractList<T> implements Serializable {
	private NodeList nodeList;
	
	public NodeListWrapper(NodeList nodeList) {
		this.nodeList = nodeList;
	}
	
	@Override
	public T get(int index) {
		// Unchecked cast: a node of another type fails only where the caller uses it as T.
		return  (T) nodeList.item(index);
	}
	
	@Override
	public int size() {
		return nodeList.getLength();
	}
}
