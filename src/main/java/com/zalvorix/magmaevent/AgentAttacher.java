/*
 * Attaches Agent to the server's own JVM, using the current process id, after setting a cache
 * directory under the plugin folder and loading the attach library through the given class loader.
 */
package com.zalvorix.magmaevent;

import com.zalvorix.magmaevent.bukkitutils.BukkitReflectionUtils;
import com.sun.tools.attach.AgentInitializationException;
import com.sun.tools.attach.AgentLoadException;
import com.sun.tools.attach.AttachNotSupportedException;

import java.io.File;
import java.io.IOException;

import tk.ivybits.agent.AgentLoader;
import tk.ivybits.agent.Tools;

public class AgentAttacher {

    public static void attachAgent(ClassLoader loader) {
        try {
            Tools.setCacheDir("plugins" + File.separator + "MagmaEvent" + File.separator + "tmp");
            Tools.loadAgentLibrary(loader);
            // Agent needs these classes: Tools and BukkitReflectionUtils it calls directly, and
            // MagmaEvent through the injected call.
            AgentLoader.attachAgentToJVM(Tools.getCurrentPID(), Agent.class, Tools.class, MagmaEvent.class, BukkitReflectionUtils.class);
        } catch (IOException | AttachNotSupportedException | AgentLoadException | AgentInitializationException e) {
            // A failure is only printed, so the plugin continues without the hook.
            e.printStackTrace();
        }
    }
}
