/*
 * Empty activity that only inherits BaseHeadActivity's behaviour.
 */
package cn.evmerix.babybodyguard.ui.fragment;

import cn.evmerix.babybodyguard.ui.BaseHeadActivity;

public class ActivtiesDetailActivity extends BaseHeadActivity {
}
