// Stand-in for com.zhihu.matisse.ui.MatisseActivity (Matisse, not served by any registry). The stand-in picks
// through the system's picker (see SelectionCreator.forResult), so this screen is never started; the class
// exists for code that tells it apart from other activities.
package com.zhihu.matisse.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty, unlike Matisse's media grid screen.
 */
public class MatisseActivity extends AppCompatActivity {
}
