/*
 * Lets a view report whether it can be pulled down or up.
 */
package com.lanrevo.assistant.pulltorefreshview;

public interface Pullable {
    boolean canPullDown();
    boolean canPullUp();
}
