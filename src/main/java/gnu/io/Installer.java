/*
 * When the module is restored, appends to java.library.path a native-library directory under the
 * first netbeans.dirs entry that holds modules/lib. getNativeLibPath picks that base directory,
 * getNativeLibName picks the os/arch subfolder, and restored joins them.
 */
package gnu.io;

import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

import org.openide.modules.ModuleInstall;

public class Installer extends ModuleInstall {

    public static final String RXTX_LIBRARY_VERSION = "rxtx_2-1-7";

    public Installer() {
        Logger.getLogger("Modules").info("Create Installer " + getClass().getName());
    }

    @Override
    public void restored() {
        Logger.getLogger("Modules").info("Restore Installer " + getClass().getName());
        // If no entry matches, the base is "", so the appended path begins with the separator, for
        // example "/modules/lib/mac/universal" on macOS.
        System.setProperty("java.library.path", System.getProperty("java.library.path") + File.pathSeparator
                + getNativeLibPath(System.getProperty("netbeans.dirs", "")) + File.separator + "modules"
                + File.separator + "lib" + File.separator + getNativeLibName());
    }

    // Returns the first entry of the given path list that contains a modules/lib directory, or "" if none does.
    private String getNativeLibPath(String paths) {
        String[] pathArray = paths.split(File.pathSeparator);
        String result = "";
        for (int i = 0; i < pathArray.length; i++) {
            if (new File(pathArray[i] + File.separator + "modules" + File.separator + "lib").exists()) {
                result = pathArray[i];
                break;
            }
        }
        return result;
    }

    // Builds the platform-specific "os/arch" subdirectory name of the native library.
    private String getNativeLibName() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        String arch = System.getProperty("os.arch");
        if (os.startsWith("mac os")) {
            os = "mac";
            arch = "universal";
        } else if (os.startsWith("windows")) {
            os = "Windows";
            arch = "i368-mingw32";
        } else if (os.startsWith("sunos")) {
            os = "solaris";
            // With an empty arch the result ends in a separator, giving "solaris/".
            arch = "";
        }

        // This runs after the chain, so os.arch "x86" or "i386" becomes
        // "Linux/i686-unknown-linux-gnu", while other Linux arches keep lowercase "linux" and the
        // raw arch.
        if (os.startsWith("linux") && arch.endsWith("86")) {
            os = "Linux";
            arch = "i686-unknown-linux-gnu";
        }
        return os + File.separator + arch;
    }
}
