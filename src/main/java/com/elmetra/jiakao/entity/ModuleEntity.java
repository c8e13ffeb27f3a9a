/*
 * A chapter id and name, as filled by DbQuestions.getChapters.
 */
package com.elmetra.jiakao.entity;

/** 章节 */
public class ModuleEntity {
	private int id;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
