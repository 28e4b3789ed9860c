package com.mirono.mirono.mirono.model;

/**
 * One row of the draw_item table: the points to trace for a word.
 */
public class DrawItem {
    private long id;
    private long wordId;
    private String description;
    private String name;

    public DrawItem(long id, long wordId, String description, String name) {
        this.id = id;
        this.wordId = wordId;
        this.description = description;
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
