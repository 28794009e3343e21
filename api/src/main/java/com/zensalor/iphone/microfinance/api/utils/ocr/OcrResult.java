/*
 * Bean for an OCR response: a log id, the number of recognised lines and the list of those lines.
 * The underscored property names let a JSON mapper bind keys with the same spelling.
 */
package com.zensalor.iphone.microfinance.api.utils.ocr;

import java.util.List;

public class OcrResult {
    private long log_id;
    /**
     * Count of entries in words_result as reported, kept apart from the list's own size.
     */
    private int words_result_num;
    private List<WordsResult> words_result;

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public List<WordsResult> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResult> words_result) {
        this.words_result = words_result;
    }
}
