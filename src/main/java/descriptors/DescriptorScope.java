/*
 * Declares a scope that lists contributed descriptors filtered by kind and by name, and that
 * returns a member scope for a type constructor and refiner. DefaultImpls holds the
 * default-argument entry point: it fills unset filters with DescriptorKindFilter.ALL and an
 * accept-all name filter, then forwards the call to the scope.
 */
package descriptors;

import functions.Function1;
import model.MemberScope;
import names.TypeConstructor;
import typing.KotlinTypeRefiner;

import java.util.Collection;

public interface DescriptorScope {
   Collection getContributedDescriptors(DescriptorKindFilter kindFilter, Function1 nameFilter);

   MemberScope getMemberScope(TypeConstructor constructor, KotlinTypeRefiner refiner);

   abstract class DefaultImpls {
      // Bit 0 of defaultMask selects the default kind filter, bit 1 the default name filter.
      public static Collection getContributedDescriptors$default(DescriptorScope scope, DescriptorKindFilter kindFilter, Function1 nameFilter, int defaultMask, Object superCall) {
         // A non-null superCall marks a super call with defaults, which this entry point rejects
         // with UnsupportedOperationException.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
         } else {
            if ((defaultMask & 1) != 0) {
               kindFilter = DescriptorKindFilter.ALL;
            }

            if ((defaultMask & 2) != 0) {
               nameFilter = NameFilters.Companion.getAcceptAll();
            }

            return scope.getContributedDescriptors(kindFilter, nameFilter);
         }
      }
   }
}
