// Replacement of the agent-attach library's AgentLoader, written from MagmaEvent's calls.
package tk.ivybits.agent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import com.sun.tools.attach.AgentInitializationException;
import com.sun.tools.attach.AgentLoadException;
import com.sun.tools.attach.AttachNotSupportedException;
import com.sun.tools.attach.VirtualMachine;

public class AgentLoader {
    public static void attachAgentToJVM(String pid, Class<?> agent, Class<?>... resources)
            throws IOException, AttachNotSupportedException, AgentLoadException, AgentInitializationException {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Agent-Class", agent.getName());
        attributes.putValue("Can-Redefine-Classes", "true");
        attributes.putValue("Can-Retransform-Classes", "true");
        File jar = File.createTempFile("agent", ".jar", Tools.cacheDir);
        jar.deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            Class<?>[] classes = Arrays.copyOf(resources, resources.length + 1);
            classes[resources.length] = agent;
            for (Class<?> resource : classes) {
                out.putNextEntry(new JarEntry(resource.getName().replace('.', '/') + ".class"));
                out.write(Tools.getBytesFromClass(resource));
            }
        }
        VirtualMachine vm = VirtualMachine.attach(pid);
        try {
            vm.loadAgent(jar.getAbsolutePath());
        } finally {
            vm.detach();
        }
    }
}
