// Stand-in for PhotoView (bundled in uilibrary under a shortened name, not served): listener told
// whether the picture's top edge is showing.
package com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview;

public interface h {
    void a(boolean isTop);
}
