package com.calmevan.ui.mineUI;

import com.calmevan.ui.base.BaseActivity;

/**
 * 关于: the screen that MineFragment's unused goToAboutActivity names; the 关于 row itself shows
 * 正在建设中.
 */
public class AboutCalmevanActivity extends BaseActivity {
}
