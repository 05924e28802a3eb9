package androidx.appcompat.app;

/** Seen only by kapt, whose classpath lacks the unpacked AAR classes; the app is built with the real one. */
public class AppCompatActivity extends android.app.Activity {
}
