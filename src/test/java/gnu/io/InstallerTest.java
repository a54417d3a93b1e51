/*
 * Tests how native library directories reach java.library.path. One test boots the module system
 * with a list of three clusters and checks that the first cluster's modules/lib appears in the
 * path while the second cluster does not. The other test fakes several os.name and os.arch pairs,
 * runs Installer.restored for each, and checks that the path ends with a matching platform
 * subdirectory.
 */
package gnu.io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class InstallerTest {

    @Test
    public void moduleSystemHandsFirstClusterLibOn() throws Exception {
        File first = new File("target/clusters/first");
        File second = new File("target/clusters/second");
        new File(first, "modules/lib").mkdirs();
        new File(second, "modules/lib").mkdirs();
        System.setProperty("netbeans.user", "target/userdir");
        // The "none" cluster is listed first but never created, so the first existing cluster
        // comes second in the list.
        System.setProperty("netbeans.dirs", "target/clusters/none" + File.pathSeparator + first
                + File.pathSeparator + second);
        org.netbeans.core.startup.Main.main(new String[0]);
        String path = System.getProperty("java.library.path");
        String lib = File.separator + "modules" + File.separator + "lib" + File.separator;
        assertTrue(path, path.contains(first + lib));
        assertFalse(path, path.contains(second.getPath()));
    }

    @Test
    public void nativeLibNameFollowsPlatform() {
        String os = System.getProperty("os.name");
        String arch = System.getProperty("os.arch");
        // The finally block puts back the real os.name and os.arch so later tests in the same JVM
        // see the true platform.
        try {
            assertLibName("Mac OS X", "aarch64", "mac" + File.separator + "universal");
            assertLibName("Windows 10", "amd64", "Windows" + File.separator + "i368-mingw32");
            assertLibName("SunOS", "sparc", "solaris" + File.separator);
            assertLibName("Linux", "i386", "Linux" + File.separator + "i686-unknown-linux-gnu");
            assertLibName("Linux", "amd64", "linux" + File.separator + "amd64");
        } finally {
            System.setProperty("os.name", os);
            System.setProperty("os.arch", arch);
        }
    }

    /**
     * Both properties are set before restored runs, and they are left changed, so the caller must
     * restore them.
     */
    private static void assertLibName(String os, String arch, String expected) {
        System.setProperty("os.name", os);
        System.setProperty("os.arch", arch);
        new Installer().restored();
        String path = System.getProperty("java.library.path");
        // endsWith means the expected directory must be the last part of the path, just after a
        // separator.
        assertTrue(path, path.endsWith(File.separator + expected));
    }
}
