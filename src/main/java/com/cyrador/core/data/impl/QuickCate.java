/*
 * Holds a category's id and name and compares categories by value over both fields.
 */
package com.cyrador.core.data.impl;

import java.util.Objects;

/**
 * A category of the sort page, as the server lists it: {"id":1,"name":"..."}. Equal id and name
 * count as the same category, so an unchanged list is not shown again.
 */
public class QuickCate {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuickCate && ((QuickCate) o).id == id && Objects.equals(((QuickCate) o).name, name);
    }

    @Override
    public int hashCode() {
        // Hashes on id alone, which stays consistent with equals: equal categories share an id,
        // and two names under one id only collide.
        return id;
    }
}
