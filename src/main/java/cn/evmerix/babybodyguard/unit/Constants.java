package cn.evmerix.babybodyguard.unit;

/**
 * <pre>
 *     desc   : 普通常量，保存全局的固定数据
 * </pre>
 */
public class Constants {

    /**
     * Boolean 类型的常量
     */
    public static final boolean DEBUG_LOG = false; // 是否开启logcat输出，调试用

    /**
     * 图片保存的文件夹
     */
    public static final String IMAGE_SAVE_PATH = "/BBGuard/Photo";

    /**
     * SharedPreferences相关常量
     */
    public static final class SharedPreferences {
        /**
         * These names are stored with saved data. Renaming one leaves values saved under the old
         * name unreadable.
         */
        public static final String NAME = "babybodyguard"; // 保存的参数名 默认
        public static final String USER = "user"; // 保存的参数名 user
        public static final String PHotoKey = "photokey"; // 保存的参数名 photo
        public static final String HideKey = "hidekey"; // 保存的参数名 hide
        public static final String LANGUAGE = "language"; // 保存的参数名 语言
    }
}
