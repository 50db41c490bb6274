/*
 * Result for a read-sentence evaluation, tagged "read_sentence" at construction, whose toString
 * builds a readable report. The "cn" language gets content, reading duration, total score and
 * details from formatDetails_CN; any other language gets content, total score and formatDetails_EN
 * details, prefixed by a rejection notice with except_info when is_rejected is set.
 */
package com.elvatra.oveneducation.ui.activity.tree.video;

import com.elvatra.oveneducation.ui.activity.tree.video.util.ResultFormatUtil;

public class ReadSentenceResult extends Result {

    public ReadSentenceResult() {
        this.category = "read_sentence";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Comparing from the literal sends a null language to the English layout instead of
        // throwing.
        if ("cn".equals(this.language)) {
            sb.append("[总体结果]\n").append("评测内容：" + this.content + "\n")
                    .append("朗读时长：" + this.time_len + "\n")
                    .append("总分：" + this.total_score + "\n\n")
                    .append("[朗读详情]")
                    .append(ResultFormatUtil.formatDetails_CN(this.sentences) );
        } else {
            if(this.is_rejected) {
                sb.append("检测到乱读，").append("except_info:" + this.except_info + "\n\n");
            }
            sb.append("[总体结果]\n").append("评测内容：" + this.content + "\n")
                    .append("总分：" + this.total_score + "\n\n")
                    .append("[朗读详情]")
                    .append(ResultFormatUtil.formatDetails_EN(this.sentences) );
        }
        return sb.toString();
    }
}
