/*
 * Declares lookups for a package scope by axis and subtypes by qualified name, plus an
 * accessibility check.
 */
package platform;

import model.CoinItemView;
import names.Axis;
import names.FqName;
import names.TypeConstructor;

import java.util.Collection;

public interface DescriptorSource {
   CoinItemView getPackageScope(Axis axis);

   Collection getSubtypes(FqName fqName);

   boolean isAccessible(FqName fqName, TypeConstructor constructor);
}
