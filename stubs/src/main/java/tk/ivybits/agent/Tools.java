// Replacement of the agent-attach library's Tools, written from MagmaEvent's calls.
package tk.ivybits.agent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ServiceLoader;

import com.sun.tools.attach.spi.AttachProvider;

public class Tools {
    static File cacheDir;

    public static void setCacheDir(String path) {
        cacheDir = new File(path);
        cacheDir.mkdirs();
    }

    // From Java 9 on the attach mechanism ships with the JDK's jdk.attach module: nothing is unpacked.
    public static void loadAgentLibrary(ClassLoader loader) throws IOException {
        if (ServiceLoader.load(AttachProvider.class, loader).findFirst().isEmpty()) {
            throw new IOException("No attach provider found");
        }
    }

    public static String getCurrentPID() {
        return String.valueOf(ProcessHandle.current().pid());
    }

    public static byte[] getBytesFromClass(Class<?> clazz) throws IOException {
        try (InputStream in = clazz.getClassLoader().getResourceAsStream(clazz.getName().replace('.', '/') + ".class")) {
            if (in == null) {
                throw new IOException("No class file for " + clazz.getName());
            }
            return in.readAllBytes();
        }
    }
}
