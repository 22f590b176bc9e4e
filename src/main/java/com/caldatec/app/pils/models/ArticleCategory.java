/*
 * Read-only value holding a category title, a single-character index and the article type it
 * belongs to, all set once in the constructor.
 */
package com.caldatec.app.pils.models;

public class ArticleCategory {
    private String mTitle;
    private char mIndex;
    private ArticleType mArticleType;

    public ArticleCategory(String title, char index, ArticleType articleType) {
        mTitle = title;
        mIndex = index;
        mArticleType = articleType;
    }

    public String getTitle() {
        return mTitle;
    }

    public char getIndex() {
        return mIndex;
    }

    public ArticleType getArticleType() {
        return mArticleType;
    }
}
