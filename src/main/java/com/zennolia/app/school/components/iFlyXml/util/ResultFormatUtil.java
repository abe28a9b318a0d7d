/*
 * Both formatters walk the sentences, then their words and, in the Chinese form, each word's
 * syllables. They append one line per entry to a StringBuilder and a newline after each sentence.
 * Entries whose content is "sil" or "silv" are left out. A fault label from dpMessageCN or
 * dpMessageEN is appended only when the code maps to one.
 */
package com.zennolia.app.school.components.iFlyXml.util;

import com.zennolia.app.school.components.iFlyXml.entity.Sentence;
import com.zennolia.app.school.components.iFlyXml.entity.Syll;
import com.zennolia.app.school.components.iFlyXml.entity.Word;

import java.util.ArrayList;

/**
 * Writes the sentence, word and syllable details of an evaluation as readable text.
 */
public class ResultFormatUtil {

    /**
     * Chinese reading: each word with its syllables, pinyin and reading faults.
     */
    public static String formatDetails_CN(ArrayList<Sentence> sentences) {
        StringBuilder buffer = new StringBuilder();
        // A null list gives an empty string rather than null.
        if (sentences == null) {
            return buffer.toString();
        }
        for (Sentence sentence : sentences) {
            // Skipping here also skips that sentence's closing newline.
            if (sentence.words == null) continue;
            for (Word word : sentence.words) {
                if ("sil".equals(word.content) || "silv".equals(word.content)) continue;
                buffer.append("\n词语[").append(word.content).append("] ").append(word.symbol == null ? "" : word.symbol)
                        .append(" 时长：").append(word.time_len);
                // The word line is already written, so a word without syllables still appears,
                // just with no syllable lines under it.
                if (word.sylls == null) continue;
                for (Syll syll : word.sylls) {
                    if ("sil".equals(syll.content) || "silv".equals(syll.content)) continue;
                    buffer.append("\n└音节[").append(syll.content).append("] ").append(syll.symbol == null ? "" : syll.symbol)
                            .append(" 时长：").append(syll.time_len);
                    // Empty when the code has no label, so no trailing space is added.
                    String fault = dpMessageCN(syll.dp_message);
                    if (!fault.isEmpty()) {
                        buffer.append(" ").append(fault);
                    }
                }
            }
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * English reading: each word with its score and reading faults.
     */
    public static String formatDetails_EN(ArrayList<Sentence> sentences) {
        StringBuilder buffer = new StringBuilder();
        if (sentences == null) {
            return buffer.toString();
        }
        for (Sentence sentence : sentences) {
            // Unlike the Chinese form, each sentence gets its own header line with its index, text
            // and score.
            buffer.append("\n句子[").append(sentence.index).append("] ").append(sentence.content == null ? "" : sentence.content)
                    .append(" 得分：").append(sentence.total_score);
            if (sentence.words == null) continue;
            for (Word word : sentence.words) {
                if ("sil".equals(word.content) || "silv".equals(word.content)) continue;
                buffer.append("\n└单词[").append(word.content).append("] 得分：").append(word.total_score);
                String fault = dpMessageEN(word.dp_message);
                if (!fault.isEmpty()) {
                    buffer.append(" ").append(fault);
                }
            }
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Only the exact values 16, 32, 64 and 128 have labels; a combined value such as 48 matches no
     * case and gives an empty string.
     */
    private static String dpMessageCN(int dpMessage) {
        switch (dpMessage) {
            case 16:
                return "漏读";
            case 32:
                return "增读";
            case 64:
                return "回读";
            case 128:
                return "替换";
            default:
                return "";
        }
    }

    private static String dpMessageEN(int dpMessage) {
        // The English form adds a label for 1 and otherwise uses the same labels as the Chinese
        // form.
        return dpMessage == 1 ? "不参与评分" : dpMessageCN(dpMessage);
    }
}
