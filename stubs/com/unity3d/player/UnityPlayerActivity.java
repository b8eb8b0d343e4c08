package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity, so that the game's
 * activities that extend it start without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
