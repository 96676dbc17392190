package com.lorrono.operations;

/**
 * One line of the subjects file: a topic title (level 1 = top) or,
 * at level 100, the ayat line of the topic before it
 */
public class SubjectNote {
	private String value;
	private int level;
	private int index;

	public SubjectNote(String value, int level, int index) {
		this.value = value;
		this.level = level;
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public int getLevel() {
		return level;
	}

	public int getIndex() {
		return index;
	}
}
