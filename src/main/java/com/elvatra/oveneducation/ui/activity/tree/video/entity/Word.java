/*
 * Holds one scored word: its text, total score, timing span, positions, symbol, message code and
 * syllable list.
 */
package com.elvatra.oveneducation.ui.activity.tree.video.entity;

import java.util.ArrayList;

public class Word {
	public float total_score;
	public int time_len;
	public int beg_pos;
	public int end_pos;
	public int index;
	public int dp_message;
	public String symbol;
	public int global_index;
	public String content;
	public ArrayList<Syll> sylls;
}
