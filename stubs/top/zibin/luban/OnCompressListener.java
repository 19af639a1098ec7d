// Stand-in for the Luban image compression library (not served by any registry here): only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Progress of one {@link Luban} compression; every callback comes on the main thread. */
public interface OnCompressListener {

    /** The compression is about to start. */
    void onStart();

    /** @param file the compressed JPEG in the app's cache folder */
    void onSuccess(File file);

    void onError(Throwable e);
}
