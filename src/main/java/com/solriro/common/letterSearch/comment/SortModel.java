package com.solriro.common.letterSearch.comment;

/**
 * One row of a letter-indexed list: the shown name, the group letter it sorts under ("A".."Z" or
 * "#") and the item it stands for.
 */
public class SortModel<T> {

    private String name;
    private String sortLetters;
    private T data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
