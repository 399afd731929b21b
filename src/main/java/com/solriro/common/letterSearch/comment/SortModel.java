/*
 * Plain mutable holder whose setters check nothing. PinyinComparator reads its sortLetters and
 * name, treating a null letter as "#" and a null name as empty text. toString returns the name
 * with null turned into "", so printing a row never shows "null".
 */
package com.solriro.common.letterSearch.comment;

/**
 * One row of a letter-indexed list: the shown name, the group letter it sorts under ("A".."Z" or
 * "#"), the item it stands for and whether it is the chosen row.
 */
public class SortModel<T> {

    private String name;
    private String sortLetters;
    private T data;
    private boolean checked;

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

    /** The row is the chosen one (drawn highlighted). */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
