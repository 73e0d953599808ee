/*
 * Holds the full name of the app's custom message permission as a string constant.
 */
package cn.evmerix.babybodyguard;

public final class Manifest {
	
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="cn.evmerix.babybodyguard.permission.JPUSH_MESSAGE";
    }
}
