/*
 * Builds a Result from one XML string in a single pull pass that acts only on start tags. result,
 * sentence and word hold the current nodes: each sentence joins result, each word the latest
 * sentence and each syll the latest word, so elements must arrive nested in that order. The first
 * read_ tag picks the Result class and language, and a later read_ tag fills the overall scores.
 * The ret and total_score tags cast result to FinalResult, so they need a FinalResult tag before
 * them. Input with neither FinalResult nor a read_ tag returns null.
 */
package com.elvatra.oveneducation.ui.activity.tree.video.xml;

import android.util.Log;
import android.util.Xml;

import com.elvatra.oveneducation.ui.activity.tree.video.FinalResult;
import com.elvatra.oveneducation.ui.activity.tree.video.ReadSentenceResult;
import com.elvatra.oveneducation.ui.activity.tree.video.Result;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.Sentence;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.Syll;
import com.elvatra.oveneducation.ui.activity.tree.video.entity.Word;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the evaluator's XML result. The plain level is {@code <FinalResult>} with ret and
 * total_score; the complete level is {@code <read_xxx lan=..><rec_paper><read_yyy ...>} holding
 * sentence, word and syll elements.
 */
public class XmlResultParser {

    public Result parse(String xml) {
        Result result = null;
        Sentence sentence = null;
        Word word = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Starts from the current event so the first tag is not skipped, and stops at
            // END_DOCUMENT; text and end tags are passed over.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // A FinalResult tag replaces whatever result was built before it.
                if ("FinalResult".equals(tag)) {
                    result = new FinalResult();
                } else if ("ret".equals(tag)) {
                    ((FinalResult) result).ret = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("total_score".equals(tag)) {
                    ((FinalResult) result).total_score = Float.parseFloat(parser.getAttributeValue(null, "value"));
                } else if (tag.startsWith("read_") && result == null) {
                    // the paper: its category and language
                    if ("read_sentence".equals(tag) || "read_chapter".equals(tag)) {
                        // For these two tags the category is not set here.
                        result = new ReadSentenceResult();
                    } else {
                        // Any other tag such as read_xxx becomes a plain Result with the tag name
                        // as its category.
                        result = new Result();
                        result.category = tag;
                    }
                    // A missing lan attribute leaves language null.
                    result.language = parser.getAttributeValue(null, "lan");
                } else if (tag.startsWith("read_")) {
                    // the scored reading inside rec_paper
                    result.content = parser.getAttributeValue(null, "content");
                    // A missing number reads 0 through intValue or floatValue; a non-numeric value
                    // throws NumberFormatException, which neither catch below handles, so it
                    // leaves parse.
                    result.time_len = intValue(parser, "time_len");
                    result.total_score = floatValue(parser, "total_score");
                    // parseBoolean gives false for a missing attribute or for any text other than
                    // true, in any case.
                    result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                    result.except_info = parser.getAttributeValue(null, "except_info");
                } else if ("sentence".equals(tag)) {
                    sentence = new Sentence();
                    sentence.content = parser.getAttributeValue(null, "content");
                    sentence.total_score = floatValue(parser, "total_score");
                    sentence.words = new ArrayList<Word>();
                    // Needs result to exist already, so a read_ or FinalResult tag must come
                    // first.
                    result.sentences.add(sentence);
                } else if ("word".equals(tag)) {
                    word = new Word();
                    word.content = parser.getAttributeValue(null, "content");
                    word.symbol = parser.getAttributeValue(null, "symbol");
                    word.time_len = intValue(parser, "time_len");
                    word.dp_message = intValue(parser, "dp_message");
                    word.total_score = floatValue(parser, "total_score");
                    word.sylls = new ArrayList<Syll>();
                    // Joins the most recent sentence, so a word needs a sentence before it.
                    sentence.words.add(word);
                } else if ("syll".equals(tag)) {
                    Syll syll = new Syll();
                    syll.content = parser.getAttributeValue(null, "content");
                    syll.symbol = parser.getAttributeValue(null, "symbol");
                    syll.dp_message = intValue(parser, "dp_message");
                    // Joins the most recent word, so a syll needs a word before it.
                    word.sylls.add(syll);
                }
            }
        } catch (XmlPullParserException e) {
            // Logged and not rethrown, so the caller gets the result built so far, or null.
            Log.e("XmlResultParser", "bad evaluation result", e);
        } catch (IOException e) {
            Log.e("XmlResultParser", "bad evaluation result", e);
        }
        return result;
    }

    // attributes that a language's result leaves out read as 0
    private static int intValue(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Works like intValue for floats: a missing attribute reads 0.
     */
    private static float floatValue(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0 : Float.parseFloat(value);
    }
}
