// Stand-in for PhotoView's OnScaleChangedListener (bundled in uilibrary, not served): scale change
// listener. The bundled copy adds a(boolean), which the library has not, so it keeps its short name.
package com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);

    void a(boolean isTop);
}
