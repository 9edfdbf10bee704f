/*
 * Plain holder for a property name and its float or int values, read by the animator builders.
 * Both factories store the varargs array they receive, and the getters return that same array.
 */
package com.cyrador.tv.animation;

public class PropertyValues {
    protected String name;
    protected float[] floats;
    protected int[] ints;

    public static PropertyValues ofFloat(String name, float... floats) {
        PropertyValues values = new PropertyValues();
        values.name = name;
        values.floats = floats;
        return values;
    }

    /**
     * Only the ints are set and name stays null, so ValueAnimatorBuilder uses these while
     * ObjectAnimatorBuilder skips them.
     */
    public static PropertyValues ofInt(int... ints) {
        PropertyValues values = new PropertyValues();
        values.ints = ints;
        return values;
    }

    public final String getName() {
        return this.name;
    }

    public final float[] getFloats() {
        return this.floats;
    }

    public final int[] getInts() {
        return this.ints;
    }
}
