package titan.build.config;

public class BuildConfig {
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "2.0.5";
    public static final String BUILD_DATE = "20210129";
}
