// Stand-in for PhotoView (bundled in uilibrary under a shortened name, not served): scale change
// listener.
package com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview;

public interface g {
    void a(float scaleFactor, float focusX, float focusY);

    void a(boolean isTop);
}
