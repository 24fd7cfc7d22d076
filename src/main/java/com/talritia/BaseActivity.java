package com.talritia;

import android.app.Activity;

/**
 * The base of the game's activities.
 */
public class BaseActivity extends Activity
{
}
