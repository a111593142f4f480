// Stand-in for the Cocos2d-x engine's activity: a plain Activity (the game engine is not served).
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * No engine view or native libraries, unlike Cocos2d-x's activity.
 */
public class Cocos2dxActivity extends Activity {
}
