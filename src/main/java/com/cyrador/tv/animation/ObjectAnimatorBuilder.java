/*
 * Builds an ObjectAnimator on a view from named property values. Each supported name becomes a
 * PropertyValuesHolder, and unsupported ones are dropped. DeltaProperty values give explicit start
 * and end points, while plain values are resolved against the view's current translation or scale
 * when createAnimator runs. The remaining holders are packed into one animator that uses the
 * builder's duration.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.Arrays;

public final class ObjectAnimatorBuilder extends AbstractAnimation {
    /**
     * Stores the view and the varargs array as given. properties should be non-empty to produce an
     * animator.
     */
    public static ObjectAnimatorBuilder of(View view, PropertyValues... properties) {
        ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder();
        builder.view = view;
        builder.properties = properties;
        return builder;
    }

    @Override
    public final Animator createAnimator() {
        // length counts every supplied property, while count counts only the holders actually
        // made, so unsupported names leave gaps at the array's end.
        int length = this.properties.length;
        ObjectAnimator animator = null;
        if(this.properties != null) {
            if(length != 0) {
                PropertyValuesHolder[] holders = new PropertyValuesHolder[length];
                int index = 0;
                int count = 0;

                while(index < length) {
                    PropertyValuesHolder holder = null;
                    PropertyValues property = this.properties[index];
                    String name = property.getName();
                    // A DeltaProperty runs from its start value by its delta; plain values start from the view's current state.
                    if(property instanceof DeltaProperty) {
                        DeltaProperty delta = (DeltaProperty)property;
                        if("translationX".equals(name)) {
                            holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{delta.getStart(), delta.getStart() + delta.getDelta()});
                        } else if("translationY".equals(name)) {
                            holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{delta.getStart(), delta.getStart() + delta.getDelta()});
                        } else if("scaleX".equals(name)) {
                            holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{delta.getStart(), delta.getStart() + delta.getDelta()});
                        } else {
                            holder = "scaleY".equals(name)?PropertyValuesHolder.ofFloat(property.getName(), new float[]{delta.getStart(), delta.getStart() + delta.getDelta()}):holder;
                        }
                    } else if(property instanceof PropertyValues) {
                        if("translationX".equals(name)) {
                            // A zero value animates translation back to 0 from wherever the view
                            // is. Otherwise the value is added to the current offset, for example
                            // current 20 and value 50 animate 20→70.
                            if(property.getFloats()[0] == 0.0F) {
                                holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{this.view.getTranslationX(), 0.0F});
                            } else {
                                holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{this.view.getTranslationX(), this.view.getTranslationX() + property.getFloats()[0]});
                            }
                        } else if("translationY".equals(name)) {
                            if(property.getFloats()[0] == 0.0F) {
                                holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{this.view.getTranslationY(), 0.0F});
                            } else {
                                holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{this.view.getTranslationY(), this.view.getTranslationY() + property.getFloats()[0]});
                            }
                        } else if("scaleX".equals(name)) {
                            // For scale, floats[0] is an absolute target reached from the view's
                            // current scale, for example 1.0→1.2 for value 1.2.
                            holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{this.view.getScaleX(), property.getFloats()[0]});
                        } else if("scaleY".equals(name)) {
                            holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{this.view.getScaleY(), property.getFloats()[0]});
                        } else if("alpha".equals(name)) {
                            // alpha ignores the view's current alpha and needs two floats, from
                            // and to.
                            holder = PropertyValuesHolder.ofFloat(property.getName(), new float[]{property.getFloats()[0], property.getFloats()[1]});
                        } else {
                            // Unknown names, and PropertyValues made by ofInt whose name is null,
                            // produce no holder and are skipped.
                            holder = null;
                        }
                    }

                    int next = count;
                    if(holder != null) {
                        holders[count] = holder;
                        next = count + 1;
                    }

                    ++index;
                    count = next;
                }

                // If no property produced a holder, the method returns null.
                if(count != 0) {
                    if(count != length) {
                        // With 3 properties of which 1 was skipped, count is 2, and copyOf trims
                        // the trailing null slot before the animator is built.
                        PropertyValuesHolder[] trimmed = Arrays.copyOf(holders, count);
                        animator = ObjectAnimator.ofPropertyValuesHolder(this.view, trimmed);
                    } else {
                        animator = ObjectAnimator.ofPropertyValuesHolder(this.view, holders);
                    }

                    animator.setDuration(this.duration);
                }
            }
        }

        return animator;
    }
}
