// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (not served): the player
// interface, with only the members the tree calls.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public interface IMediaPlayer {
    void setSurface(Surface surface);
}
