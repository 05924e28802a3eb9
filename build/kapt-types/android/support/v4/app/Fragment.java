package android.support.v4.app;

/** Seen only by kapt: ARouter's route processor looks this type up; the app is not built with it. */
public class Fragment {
}
