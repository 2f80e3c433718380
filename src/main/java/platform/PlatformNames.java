/*
 * Holds the fixed qualified name kotlin.internal.PlatformDependent and returns it through a static
 * getter.
 */
package platform;

import names.FqName;

public abstract class PlatformNames {
   private static final FqName platformDependent = new FqName("kotlin.internal.PlatformDependent");

   public static final FqName getPlatformDependent() {
      return platformDependent;
   }
}
