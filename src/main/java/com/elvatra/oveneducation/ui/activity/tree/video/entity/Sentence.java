/*
 * Holds one scored sentence: its text, total score, word count, timing span and per-word results.
 */
package com.elvatra.oveneducation.ui.activity.tree.video.entity;

import java.util.ArrayList;

public class Sentence {
	public int index;
	public float total_score;
	public String content;
	public int word_count;
	public int time_len;
	public int beg_pos;
	public int end_pos;
	public ArrayList<Word> words;
}
