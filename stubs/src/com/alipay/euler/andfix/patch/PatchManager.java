// Stand-in for AndFix's PatchManager (no runtime patching here): added patch files are kept in
// <filesDir>/apatch/ and can all be removed; loading lists them and applies none.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PatchManager {

    private final File patchDir;
    private String appVersion;

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), "apatch");
    }

    public void init(String appVersion) {
        // Stored only; AndFix drops old patches on a version change.
        this.appVersion = appVersion;
        patchDir.mkdirs();
    }

    /** Lists the kept patches; none is applied. */
    public void loadPatch() {
        patchDir.listFiles();
    }

    public void addPatch(String path) throws IOException {
        File src = new File(path);
        patchDir.mkdirs();
        // Only copies; AndFix's addPatch also loads it.
        Files.copy(src.toPath(), new File(patchDir, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public void removeAllPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
