/*
 * Contract for a draggable view to react to drag position and its end states.
 */
package com.privetix.uilibrary.view.draggableview;

public interface DraggableListener {

    void onPositionChanged(int top);

    void expand();

    void close();

    void reset();

    boolean isAtTop();

}
