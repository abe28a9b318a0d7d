/*
 * Walks the XML once with a pull parser. It keeps one open object per nesting level (sentence,
 * word, syllable, phone) and a flag for being inside rec_paper. A start tag builds the object from
 * its attributes through readTotal and the create* helpers. The matching end tag appends that
 * object to its parent and clears the slot, so each element is attached only once it closes. The
 * kind of Result comes from a FinalResult element or from a read_* element outside rec_paper.
 * Numeric attributes go through intAttr and floatAttr, which turn missing or unreadable values
 * into 0.
 */
package com.zennolia.app.school.components.iFlyXml;

import android.util.Xml;

import com.zennolia.app.school.components.iFlyXml.entity.Phone;
import com.zennolia.app.school.components.iFlyXml.entity.Sentence;
import com.zennolia.app.school.components.iFlyXml.entity.Syll;
import com.zennolia.app.school.components.iFlyXml.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the speech evaluator's XML result into a Result: the overall scores from the read_*
 * element inside rec_paper, and its sentences with their words, syllables and phones.
 */
public class XmlResultParser {

    /**
     * The parsed result, or null when the XML has no evaluation in it or cannot be read.
     */
    public Result parse(String xml) {
        // Stays null until a FinalResult or an outer read_* element is seen; without one, no
        // sentence is ever collected and null is returned.
        Result result = null;
        boolean inRecPaper = false;
        // One slot per level; a child is created only while its parent slot is set, so a word
        // outside a sentence or a phone outside a syllable is ignored.
        Sentence sentence = null;
        Word word = null;
        Syll syll = null;
        Phone phone = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    // A later FinalResult or outer read_* element replaces the result built so
                    // far, together with the sentences already attached to it.
                    if ("FinalResult".equals(name)) {
                        result = new FinalResult();
                    } else if ("ret".equals(name) && result instanceof FinalResult) {
                        ((FinalResult) result).ret = intAttr(parser, "value");
                    } else if ("total_score".equals(name) && result instanceof FinalResult) {
                        result.total_score = floatAttr(parser, "value");
                    } else if ("rec_paper".equals(name)) {
                        // From here on, read_* elements fill the totals of the current result
                        // instead of starting a new one.
                        inRecPaper = true;
                    } else if (name.startsWith("read_")) {
                        if (!inRecPaper) {
                            // Outside rec_paper, the full element name becomes the category and
                            // its lan attribute the language.
                            result = new ReadSentenceResult();
                            result.category = name;
                            result.language = parser.getAttributeValue(null, "lan");
                        } else if (result != null) {
                            // Each read_* element inside rec_paper overwrites every total, so when
                            // several appear the last one opened wins.
                            readTotal(result, parser);
                        }
                    } else if ("sentence".equals(name) && result != null) {
                        sentence = createSentence(parser);
                    } else if ("word".equals(name) && sentence != null) {
                        word = createWord(parser);
                    } else if ("syll".equals(name) && word != null) {
                        syll = createSyll(parser);
                    } else if ("phone".equals(name) && syll != null) {
                        phone = createPhone(parser);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // End tags attach the closed object to its parent, then clear the slot so a
                    // repeated end tag cannot add it again.
                    if ("phone".equals(name) && phone != null) {
                        syll.phones.add(phone);
                        phone = null;
                    } else if ("syll".equals(name) && syll != null) {
                        word.sylls.add(syll);
                        syll = null;
                    } else if ("word".equals(name) && word != null) {
                        sentence.words.add(word);
                        word = null;
                    } else if ("sentence".equals(name) && sentence != null) {
                        // The list is created lazily on the first closed sentence.
                        if (result.sentences == null) {
                            result.sentences = new ArrayList<>();
                        }
                        result.sentences.add(sentence);
                        sentence = null;
                    } else if ("rec_paper".equals(name)) {
                        inRecPaper = false;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse or attribute failure discards the partial result, so callers get either a
            // whole result or null.
            e.printStackTrace();
            return null;
        }
        // Every returned result has a non-null sentences list, so callers can iterate it without a
        // check.
        if (result != null && result.sentences == null) {
            result.sentences = new ArrayList<>();
        }
        return result;
    }

    /**
     * Missing attributes read as null strings or 0 numbers; is_rejected is true only for the exact
     * text "true".
     */
    private void readTotal(Result result, XmlPullParser parser) {
        result.beg_pos = intAttr(parser, "beg_pos");
        result.end_pos = intAttr(parser, "end_pos");
        result.time_len = intAttr(parser, "time_len");
        result.content = parser.getAttributeValue(null, "content");
        result.except_info = parser.getAttributeValue(null, "except_info");
        result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
        result.total_score = floatAttr(parser, "total_score");
        result.accuracy_score = floatAttr(parser, "accuracy_score");
        result.fluency_score = floatAttr(parser, "fluency_score");
        result.integrity_score = floatAttr(parser, "integrity_score");
        result.phone_score = floatAttr(parser, "phone_score");
        result.tone_score = floatAttr(parser, "tone_score");
        result.emotion_score = floatAttr(parser, "emotion_score");
    }

    /**
     * Sentence, word and syllable builders start an empty child list, which the end-tag handling
     * fills.
     */
    private Sentence createSentence(XmlPullParser parser) {
        Sentence sentence = new Sentence();
        sentence.beg_pos = intAttr(parser, "beg_pos");
        sentence.end_pos = intAttr(parser, "end_pos");
        sentence.time_len = intAttr(parser, "time_len");
        sentence.content = parser.getAttributeValue(null, "content");
        sentence.index = intAttr(parser, "index");
        sentence.word_count = intAttr(parser, "word_count");
        sentence.total_score = floatAttr(parser, "total_score");
        sentence.words = new ArrayList<>();
        return sentence;
    }

    private Word createWord(XmlPullParser parser) {
        Word word = new Word();
        word.beg_pos = intAttr(parser, "beg_pos");
        word.end_pos = intAttr(parser, "end_pos");
        word.time_len = intAttr(parser, "time_len");
        word.content = parser.getAttributeValue(null, "content");
        word.symbol = parser.getAttributeValue(null, "symbol");
        word.dp_message = intAttr(parser, "dp_message");
        word.index = intAttr(parser, "index");
        word.global_index = intAttr(parser, "global_index");
        word.total_score = floatAttr(parser, "total_score");
        word.sylls = new ArrayList<>();
        return word;
    }

    private Syll createSyll(XmlPullParser parser) {
        Syll syll = new Syll();
        syll.beg_pos = intAttr(parser, "beg_pos");
        syll.end_pos = intAttr(parser, "end_pos");
        syll.time_len = intAttr(parser, "time_len");
        syll.content = parser.getAttributeValue(null, "content");
        syll.symbol = parser.getAttributeValue(null, "symbol");
        syll.dp_message = intAttr(parser, "dp_message");
        syll.rec_node_type = parser.getAttributeValue(null, "rec_node_type");
        syll.phones = new ArrayList<>();
        return syll;
    }

    private Phone createPhone(XmlPullParser parser) {
        Phone phone = new Phone();
        phone.rec_node_type = parser.getAttributeValue(null, "rec_node_type");
        phone.perr_msg = intAttr(parser, "perr_msg");
        phone.is_yun = intAttr(parser, "is_yun");
        return phone;
    }

    /**
     * Integer attributes also accept decimals, which are truncated: "85.6" fails parseInt, goes to
     * floatValue and gives 85; " 12 " gives 12 after trimming; a missing or non-numeric value
     * gives 0.
     */
    private static int intAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) floatValue(value);
        }
    }

    private static float floatAttr(XmlPullParser parser, String name) {
        return floatValue(parser.getAttributeValue(null, name));
    }

    /**
     * Null or unparseable text becomes 0, so a bad score never stops the parse.
     */
    private static float floatValue(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
