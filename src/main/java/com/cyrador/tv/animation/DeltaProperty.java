/*
 * Property whose animation runs from getStart to getStart plus getDelta, for example start 0 and
 * delta 100 give 0 to 100.
 */
package com.cyrador.tv.animation;

public abstract class DeltaProperty extends PropertyValues {
    public abstract float getStart();

    public DeltaProperty(String name) {
        this.name = name;
    }

    public abstract float getDelta();
}
