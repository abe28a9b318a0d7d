package com.zennolia.app.school.components.iFlyXml.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 音素类，用于Xml序列化操作
 */
public class Phone implements Serializable {

	/**
	 * 节点类型（paper 表示属于试卷文本）
	 */
	public String rec_node_type;

	/**
	 * 错误信息（0 正确；韵母上 1 韵母错，2 调型错，3 韵母和调型都错）
	 */
	public int perr_msg;

	/**
	 * 0 声母，1 韵母
	 */
	public int is_yun;

	private static final Map<String, String> STD_SYMBOLS = new HashMap<>();

	static {
		String[] pairs = {"aa", "ɑ:", "ae", "æ", "ah", "ʌ", "ao", "ɔ:", "aw", "aʊ", "ax", "ə", "ay", "aɪ",
				"eh", "e", "er", "ɜ:", "ey", "eɪ", "ih", "ɪ", "iy", "i:", "ow", "əʊ", "oy", "ɔɪ", "uh", "ʊ",
				"uw", "u:", "ch", "tʃ", "dh", "ð", "hh", "h", "jh", "dʒ", "ng", "ŋ", "sh", "ʃ", "th", "θ",
				"y", "j", "zh", "ʒ"};
		for (int i = 0; i < pairs.length; i += 2) {
			STD_SYMBOLS.put(pairs[i], pairs[i + 1]);
		}
	}

	/**
	 * The standard phonetic symbol of one phone as the evaluator spells it; other phones unchanged.
	 */
	public static String getStdSymbol(String symbol) {
		String std = STD_SYMBOLS.get(symbol);
		return std == null ? symbol : std;
	}
}
