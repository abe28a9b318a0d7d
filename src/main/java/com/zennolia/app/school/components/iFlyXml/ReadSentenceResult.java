/*
 * Result for the read_sentence category, whose toString builds a readable report and picks the
 * detail formatter by language.
 */
package com.zennolia.app.school.components.iFlyXml;

import com.zennolia.app.school.components.iFlyXml.util.ResultFormatUtil;

public class ReadSentenceResult extends Result {
	
	public ReadSentenceResult(){
		category = "read_sentence";
	}
	
	@Override
	public String toString() {
		
		StringBuffer builder = new StringBuffer();
		// Only "cn" prints the reading duration and uses the CN formatter. Any other value,
		// including null, takes the English branch, which also reports rejection info.
		if("cn".equals(language)){
			builder.append("[总体结果]\n");
			builder.append("评测内容："+content+"\n");
			builder.append("朗读时长："+time_len+"\n");
			builder.append("总分："+total_score+"\n\n");
			builder.append("[朗读详情]");
			
			builder.append(ResultFormatUtil.formatDetails_CN(sentences));
			
		}else{
			if(is_rejected){
				builder.append("检测到乱读，");
				builder.append("except_info:"+except_info+"\n\n");
			}
			builder.append("[总体结果]\n");
			builder.append("评测内容："+content+"\n");
			builder.append("总分："+total_score+"\n\n");
			builder.append("[朗读详情]");
			builder.append(ResultFormatUtil.formatDetails_EN(sentences));
		}
		return builder.toString();
	}
}
