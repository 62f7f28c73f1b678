/*
 * Holds a category's name and id. Both are set once in the constructor and are only read through
 * getters.
 */
package com.fensabex.recipe.model;

/**
 * One recipe category: its name is the tab title and the asset/query name; the id goes to the page's fragment.
 */
public class Category {
    private String name;
    private int id;

    public Category(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
