package com.zensalor.iphone.microfinance.api.utils.ocr;

/**
 * Single recognised text line of an OCR result, held in words.
 */
public class WordsResult {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
