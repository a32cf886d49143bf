/*
 * Checks that the mod's mixins were applied when their targets loaded. It finds the compiled
 * classes under the mixins resource folder beside this test's package and reads each one's @Mixin
 * annotation with ASM. It then loads each target class listed in that annotation's value and looks
 * for a declared method carrying @MixinMerged that names the mixin, the annotation Mixin puts on
 * methods it merges in.
 */
package net.mehvahdjukaar.veilbonk;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.util.Annotations;

import static org.junit.jupiter.api.Assertions.*;

class MixinConfigTest {
    @Test
    void everyMixinOfTheModIsAppliedToItsTargets() throws Exception {
        List<Path> mixins;
        try (Stream<Path> files = Files.walk(Path.of(getClass().getResource("mixins").toURI()))) {
            mixins = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        // A fixed count, so adding or removing a mixin class means changing it.
        assertEquals(9, mixins.size());
        for (Path file : mixins) {
            ClassNode mixin = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(mixin, ClassReader.SKIP_CODE);
            String name = Type.getObjectType(mixin.name).getClassName();
            // @Mixin is not kept at runtime, so it is read from the class file's invisible
            // annotations.
            for (Type target : Annotations.<List<Type>>getValue(Annotations.getInvisible(mixin, Mixin.class), "value")) {
                assertTrue(Arrays.stream(Class.forName(target.getClassName()).getDeclaredMethods())
                        .map(method -> method.getAnnotation(MixinMerged.class))
                        .anyMatch(merged -> merged != null && merged.mixin().equals(name)), name + " not applied to " + target);
            }
        }
    }
}
