/*
 * Injects a cancellable event hook into the server's magma block class while the server is
 * running. agentmain registers this transformer and then redefines the resolved class, which makes
 * the JVM call transform with its bytes. The callback checks the class loader and the class name,
 * then parses the class with the ASM tree API. It splices the shared insnNodes sequence after the
 * first stack-map frame of the matching b method. The transformer is removed in a finally block,
 * so only this one redefinition passes through it.
 */
package com.zalvorix.magmaevent;

import com.zalvorix.magmaevent.bukkitutils.BukkitReflectionUtils;

import java.io.IOException;
import java.lang.instrument.ClassDefinition;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.lang.instrument.Instrumentation;
import java.lang.instrument.UnmodifiableClassException;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.Label;
import jdk.internal.org.objectweb.asm.Opcodes;
import jdk.internal.org.objectweb.asm.tree.AbstractInsnNode;
import jdk.internal.org.objectweb.asm.tree.ClassNode;
import jdk.internal.org.objectweb.asm.tree.FrameNode;
import jdk.internal.org.objectweb.asm.tree.InsnNode;
import jdk.internal.org.objectweb.asm.tree.JumpInsnNode;
import jdk.internal.org.objectweb.asm.tree.LabelNode;
import jdk.internal.org.objectweb.asm.tree.MethodInsnNode;
import jdk.internal.org.objectweb.asm.tree.MethodNode;
import jdk.internal.org.objectweb.asm.tree.VarInsnNode;

import tk.ivybits.agent.Tools;

public class Agent implements ClassFileTransformer {

    private static Instrumentation instrumentation;
    private static Agent transformer;
    /**
     * Resolved once, when Agent is initialized; both agentmain and transform depend on this value
     * being non-null.
     */
    private static Class<?> classToTransform = BukkitReflectionUtils.getNMSClass("BlockMagma");
    /**
     * The same node objects are spliced directly into the target method's instruction list.
     */
    private static List<AbstractInsnNode> insnNodes = new ArrayList<AbstractInsnNode>();

    // Injected bytecode: call MagmaEvent.callEvent(local 5, local 1) and return early if it yields true
    static {
        // Slot 5 is passed as callEvent's blockPos and slot 1 as its world, because the first
        // value pushed becomes the first argument.
        insnNodes.add(new VarInsnNode(Opcodes.ALOAD, 5));
        insnNodes.add(new VarInsnNode(Opcodes.ALOAD, 1));
        insnNodes.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/zalvorix/magmaevent/MagmaEvent", "callEvent", "(Ljava/lang/Object;Ljava/lang/Object;)Z", false));
        LabelNode labelNode = new LabelNode(new Label());
        // A false result (not cancelled) jumps past the RETURN and continues the original code. A
        // true result leaves the method early.
        insnNodes.add(new JumpInsnNode(Opcodes.IFEQ, labelNode));
        insnNodes.add(new InsnNode(Opcodes.RETURN));
        insnNodes.add(labelNode);
        // A frame is needed at the jump target because COMPUTE_MAXS does not recompute frames.
        // F_SAME holds because IFEQ leaves the stack empty.
        insnNodes.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
    }

    public static void agentmain(String agentArgs, Instrumentation instrument) {
        instrumentation = instrument;
        transformer = new Agent();
        instrumentation.addTransformer(transformer);
        try {
            // The transformer is already registered, so this redefinition passes the class bytes
            // through transform before they replace the class.
            instrumentation.redefineClasses(new ClassDefinition(classToTransform, Tools.getBytesFromClass(classToTransform)));
        } catch (ClassNotFoundException | UnmodifiableClassException | IOException e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not the redefinition succeeded, so no later class load or
            // redefinition is scanned by this agent.
            killAgent();
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class classBeingRedefined, ProtectionDomain protectionDomain, byte[] classBuffer) throws IllegalClassFormatException {
        // Classes from any other loader are returned unchanged.
        if (!loader.equals(ClassLoader.getSystemClassLoader())) {
            return classBuffer;
        }
        // The JVM reports internal names with slashes, so "a.b.BlockMagma" has to become
        // "a/b/BlockMagma" before the comparison.
        if (className.equals(classToTransform.getName().replace(".", "/"))) {
            return transform(className, classBuffer);
        }
        return classBuffer;
    }

    private static byte[] transform(String className, byte[] classBuffer) {
        System.out.println("[MagmaEvent] Transforming: " + className);
        ClassNode classNode = new ClassNode();
        ClassReader classReader = new ClassReader(classBuffer);
        // With flags 0 the existing frames are kept as FrameNodes, which the insertion-point
        // search depends on.
        classReader.accept(classNode, 0);
        transform(classNode);
        // COMPUTE_MAXS: the max stack grows for the two pushed arguments, but frames are not
        // computed.
        ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(classWriter);
        return classWriter.toByteArray();
    }

    private static void transform(ClassNode classNode) {
        for (MethodNode method : classNode.methods) {
            // Matches b(World, BlockPosition, IBlockData, Random) of the NMS magma block
            if (method.name.equals("b") && method.desc.equals("(L" + BukkitReflectionUtils.getNMSVersion().replace(".", "/") +"/World;L" + BukkitReflectionUtils.getNMSVersion().replace(".", "/") +"/BlockPosition;L" + BukkitReflectionUtils.getNMSVersion().replace(".", "/") + "/IBlockData;Ljava/util/Random;)V")) {
                AbstractInsnNode targetNode = null;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    // Only the first frame is used. Placing the hook right after an existing frame
                    // keeps the locals unchanged, which is what makes the injected F_SAME frame
                    // valid.
                    if (instruction instanceof FrameNode && instruction.getOpcode() == -1) {
                        targetNode = instruction;
                        break;
                    }
                }
                if (targetNode != null) {
                    for (AbstractInsnNode instruction : insnNodes) {
                        // insert places the node directly after targetNode. Moving targetNode
                        // forward keeps the list order; otherwise the sequence would be written in
                        // reverse.
                        method.instructions.insert(targetNode, instruction);
                        targetNode = targetNode.getNext();
                    }
                } else {
                    System.out.println("[MagmaEvent] Failed to add Event to Magma Block class!");
                }
            }
        }
    }
    private static void killAgent() {
        instrumentation.removeTransformer(transformer);
    }

}
