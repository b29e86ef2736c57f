/*
 * Plain holder for one listing row: its row number, id and title.
 */
package com.velvotor.jdf.board;

/**
 * Entity Bean
 */
public class TestTblEntity {

	public long rownum;
	public long idx;
	public String title;

}
