/*
 * Turns parsed sentences into display text, one line per item; every line starts with a newline,
 * so a non-empty result begins with a line break and an empty sentence list gives an empty string.
 */
package com.elvatra.oveneducation.ui.activity.tree.video.util;

import com.elvatra.oveneducation.ui.activity.tree.video.entity.Sentence;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.Syll;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.Word;

import java.util.ArrayList;

/**
 * Detail lines of a reading result: Chinese per syllable, English per word.
 */
public class ResultFormatUtil {

    /**
     * Writes only words and their syllables, leaving sentence content and scores out; a word with
     * two sylls gives three lines, the syll lines marked with └. Needs words and sylls to be
     * non-null, as XmlResultParser sets them.
     */
    public static String formatDetails_CN(ArrayList<Sentence> sentences) {
        StringBuffer sb = new StringBuffer();
        for (Sentence sentence : sentences) {
            for (Word word : sentence.words) {
                sb.append("\n词语[" + word.content + "] " + word.symbol + " 时长：" + word.time_len);
                for (Syll syll : word.sylls) {
                    sb.append("\n└音节[" + syll.content + "] " + syll.symbol + " 朗读：" + dpMessage(syll.dp_message));
                }
            }
        }
        return sb.toString();
    }

    /**
     * One line per sentence followed by one per word, with no syllables; a word whose dp_message
     * is 16 shows 漏读 next to its score.
     */
    public static String formatDetails_EN(ArrayList<Sentence> sentences) {
        StringBuffer sb = new StringBuffer();
        for (Sentence sentence : sentences) {
            sb.append("\n句子[" + sentence.content + "] 得分：" + sentence.total_score);
            for (Word word : sentence.words) {
                sb.append("\n└单词[" + word.content + "] 朗读：" + dpMessage(word.dp_message) + " 得分：" + word.total_score);
            }
        }
        return sb.toString();
    }

    // dp_message: 0 read, 16 left out, 32 added, 64 read again, 128 replaced
    private static String dpMessage(int dp) {
        switch (dp) {
            case 0: return "正常";
            case 16: return "漏读";
            case 32: return "增读";
            case 64: return "回读";
            case 128: return "替换";
            // Any other code, for example 48, is printed as its number.
            default: return String.valueOf(dp);
        }
    }
}
