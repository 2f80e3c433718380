/*
 * Defines flag masks as singleton subclasses with private constructors. DefaultFlags computes its
 * mask once in a static block, NoFlags always returns 0, and toString prints the subclass's simple
 * name.
 */
package descriptors;

public abstract class FlagSet {
   public abstract int getFlags();

   @Override
   public String toString() {
      return this.getClass().getSimpleName();
   }

   public static final class DefaultFlags extends FlagSet {
      public static final DefaultFlags INSTANCE = new DefaultFlags();
      private static final int flags;

      private DefaultFlags() {
      }

      static {
         DescriptorKindFilter.Companion companion = DescriptorKindFilter.Companion;
         // Keeps the bits of all kinds that belong to neither the non-singleton mask nor the
         // singleton mask.
         flags = companion.getAllKindsMask() & ~(companion.getNonSingletonKindsMask() | companion.getSingletonKindsMask());
      }

      @Override
      public int getFlags() {
         return flags;
      }
   }

   public static final class NoFlags extends FlagSet {
      public static final NoFlags INSTANCE = new NoFlags();

      private NoFlags() {
      }

      @Override
      public int getFlags() {
         return 0;
      }
   }
}
