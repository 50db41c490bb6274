package com.elvatra.oveneducation.ui.activity.tree.video;

import com.elvatra.oveneducation.ui.activity.tree.video.entity.Sentence;

import java.util.ArrayList;

/**
 * One speech-evaluation result as XmlResultParser reads it: the paper's language and category,
 * the overall attributes and the sentences with their words.
 */
public class Result {
	public String language;
	public String category;
	public String content;
	public int time_len;
	public float total_score;
	public boolean is_rejected;
	public String except_info;
	public ArrayList<Sentence> sentences = new ArrayList<Sentence>();
}
