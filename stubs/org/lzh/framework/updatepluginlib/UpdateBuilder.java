package LiLlL1i1li1.llLi1L11.llLi1L11.llLi1L11;

import java.io.File;

/** Replacement for the update library's update run: it holds the downloaded APK and the install step. */
public class UpdateBuilder {
    private File apkFile;

    public File getApkFile() {
        return apkFile;
    }

    public InstallStrategy LIIiiiLlIL() {
        return new InstallStrategy(this);
    }
}
