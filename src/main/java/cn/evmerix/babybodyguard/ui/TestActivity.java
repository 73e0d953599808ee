/*
 * Empty activity with no behaviour beyond the Activity base class.
 */
package cn.evmerix.babybodyguard.ui;

import android.app.Activity;

public class TestActivity extends Activity {

}
