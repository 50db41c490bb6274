package com.elvatra.oveneducation.ui.activity.tree.video.entity;

/**
 * Plain data holder with public fields: one syllable of a Word.
 */
public class Syll {
	public String content;
	public String symbol;
	public int dp_message;
}
