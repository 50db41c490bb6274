/*
 * Result subclass carrying a return code and a total score, printed by toString as one labelled
 * line.
 */
package com.elvatra.oveneducation.ui.activity.tree.video;

public class FinalResult extends Result {

	public int ret;
	public float total_score;

	@Override
	public String toString(){
		return "返回值：" + ret + "，总分：" + total_score;
	}
}
