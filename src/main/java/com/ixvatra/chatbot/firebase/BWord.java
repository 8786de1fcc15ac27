/*
 * Holds a word and its integer level, set through the constructor or the public fields and read
 * through getters.
 */
package com.ixvatra.chatbot.firebase;

public class BWord {
	public Integer level;
	public String word;

	public BWord() {}
	public BWord(Integer level, String word) {
		this.level = level;
		this.word = word;
	}
	public Integer getLevel() {
		return level;
	}
	public String getWord() {
		return word;
	}
}
